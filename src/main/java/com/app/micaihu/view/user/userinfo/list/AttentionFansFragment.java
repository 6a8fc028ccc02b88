/*
 * Lists either the users someone follows or their fans for the uid in the second argument; the
 * type argument chooses which, with "1" for following and "2" for fans. onCreate derives the title
 * from that type and from whether the uid is the current user. loadData sends the page request
 * whose reply AttentionListCallback applies, building the adapter with this fragment as its follow
 * listener. Tapping a row opens that user's home page.
 */
package com.app.micaihu.view.user.userinfo.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansListActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AttentionFansFragment extends BaseListFragment<AttentionAndFansBean> implements View.OnClickListener {
    /**
     * The title stays empty when type is neither "1" nor "2". getTitle returns "" in that case and
     * also for null.
     */
    protected String title = "";

    String type;

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public static AttentionFansFragment newInstance(String type, String toUid) {
        AttentionFansFragment fragment = new AttentionFansFragment();
        Bundle args = new Bundle();
        args.putString("parameter1", type);
        args.putString("parameter2", toUid);
        fragment.setArguments(args);
        return fragment;
    }

    private String toUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("parameter1");
        toUid = getArguments().getString("parameter2");
        // Titles for your own lists read "关注" (following) and "粉丝" (fans). Another user's lists
        // get the "TA的" prefix, meaning theirs.
        if (UserInfoManager.getInstance().hasTask() && TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), toUid)) {
            if (TextUtils.equals(type, "1")) {
                title = "关注";
            } else if (TextUtils.equals(type, "2")) {
                title = "粉丝";
            }
        } else {
            if (TextUtils.equals(type, "1")) {
                title = "TA的关注";
            } else if (TextUtils.equals(type, "2")) {
                title = "TA的粉丝";
            }
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // When no task is reported, the request still carries uid "0".
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }
        params.put("toUid", toUid);
        params.put("type", type);
        params.put("page", "" + currentPage);
        String url = "http://api.app.example/my/myAttention";
        Type callbackType = new AttentionListTypeToken(this).getType();
        AttentionListCallback callback = new AttentionListCallback(this, refresh);
        requestPost(url, callbackType, params, callback);
    }

    /**
     * Returns false only when a task is reported and the viewed uid equals the current user's uid.
     */
    final boolean isOtherUser() {
        if (UserInfoManager.getInstance().hasTask() && TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), toUid)) {
            return false;
        }
        return true;
    }

    /** The follow buttons of the rows follow or unfollow as in AttentionAndFansListActivity. */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        AttentionAndFansListActivity.onFollowClick(v, activity, adapter, TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions: with one header, a tap at position 1 is item 0.
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) position -= ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        // Returning here avoids items.get on an empty list, where the clamp below would otherwise
        // produce index -1.
        if (items.isEmpty()) return;
        // keep the position inside the item list
        if (position >= items.size())
            position = items.size() - 1;
        else if (position < 0) position = 0;
        AttentionAndFansBean fansBean = items.get(position);
        if (fansBean != null) {
            String uid = fansBean.getUid();
            Intent intent = new Intent();
            // The tapped user's uid is passed as "parameter1" to MyHomepageDynamicActivity.
            intent.putExtra("parameter1", uid);
            intent.setClass(activity, MyHomepageDynamicActivity.class);
            startActivity(intent);
        }
    }
}
