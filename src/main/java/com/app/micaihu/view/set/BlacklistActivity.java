/*
 * Lists the users on the current user's blacklist through BaseListActivity's paging. loadData
 * builds the request parameters: uid, or "0" when UserInfoManager.hasTask() is false, plus the
 * page and getAll set to "0". It signs them with RequestSigner and posts them with a
 * BlacklistCallback that carries the refresh flag. Tapping a row maps the list position to an
 * index in items, clamps it into range and opens MyHomepageDynamicActivity with that entry's uid
 * as "parameter1".
 */
package com.app.micaihu.view.set;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.infor.BlacklistBean;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

public class BlacklistActivity extends BaseListActivity<BlacklistBean> {
    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        setTitle(getResources().getString(R.string.set_blacklist));
        // Identifies this screen to the base list class.
        tag = "BlacklistActivity";
    }

    /**
     * Builds and posts the blacklist request for currentPage; the refresh flag goes through to the
     * callback.
     */
    @Override
    protected void loadData(boolean refresh) {
        EncodedParamMap param = new EncodedParamMap();
        if (UserInfoManager.getInstance().hasTask()) {
            param.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        } else {
            // Guests send uid "0" rather than omitting the key.
            param.put("uid", "0");
        }
        // currentPage comes from BaseListActivity.
        param.put("page", currentPage + "");
        param.put("getAll", "0");
        // Signing runs last, once uid, page and getAll are all in the map.
        RequestSigner.sign(param);
        BlacklistCallback callback = new BlacklistCallback(this, refresh);
        requestPost("http://api.newsapp.example/my/blackList", new BlacklistTypeToken(BlacklistActivity.this).getType(), param, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count as positions in the ListView, so they are subtracted. With one header,
        // a tap on position 3 reads items[2].
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            position -= ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        // Clamps positions that fall on footers or headers. With 10 items, position 10 becomes 9
        // and -1 becomes 0.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        BlacklistBean info = items.get(position);
        if (info == null) return;
        String uid = items.get(position).getUid();
        Intent intent = new Intent();
        intent.putExtra("parameter1", uid);
        intent.setClass(BlacklistActivity.this, MyHomepageDynamicActivity.class);
        startActivity(intent);
    }
}
