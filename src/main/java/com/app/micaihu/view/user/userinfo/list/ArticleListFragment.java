/*
 * A list fragment showing a user's comments on the personal home page. newInstance stores the
 * viewed user's uid and a nav bean in the arguments, and onViewCreated reads them and then either
 * rebinds items it already holds or starts a first load. loadData posts a signed request whose
 * reply goes to a DynamicCallback built with this fragment. addItems runs incoming comments
 * through filterComments before appending them.
 */
package com.app.micaihu.view.user.userinfo.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.user.userinfo.adapter.MyCommentWithImagesAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListFragment extends BaseListFragment<MyComment> {


    protected static final String TO_UID_KEY = "toUid";
    protected static final String OBJECT_KEY = "object";
    /**
     * True when the viewed uid matches the current user's uid. It stays false when UserInfoManager
     * reports no task.
     */
    boolean isSelf;

    private String toUid;
    private UserHomePageNavBean navBean;

    public static ArticleListFragment newInstance(UserHomePageNavBean navBean, String toUid) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TO_UID_KEY, toUid);
        bundle.putSerializable(OBJECT_KEY, navBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null input is ignored. The list is created on first use, and only entries that pass
     * filterComments are appended.
     */
    public void addItems(List<MyComment> comments) {
        if (comments != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.addAll(filterComments(comments));
        }
    }

    /**
     * Removes, in place, null entries and entries whose article type has no label from
     * ArticleRouter, and returns the same list, or a new empty one for null input. After a
     * removal, i is stepped back so the element that shifted into slot i is checked. For example,
     * with [a, null, b], removing index 1 sets i to 0, and the loop's increment brings it to 1,
     * which now holds b.
     */
    final List<MyComment> filterComments(List<MyComment> comments) {
        if (comments == null) {
            comments = new ArrayList();
        }
        if (!comments.isEmpty()) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i) == null) {
                    comments.remove(i);
                    i -= 1;
                } else {
                    String articleTypeLabel = ArticleRouter.articleTypeLabel(comments.get(i).getArticleType());
                    if (TextUtils.isEmpty(articleTypeLabel)) {
                        comments.remove(i);
                        i -= 1;
                    }
                }
            }
        }
        return comments;
    }

    MyCommentWithImagesAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toUid = getArguments().getString(TO_UID_KEY);
        navBean = (UserHomePageNavBean) getArguments().getSerializable(OBJECT_KEY);
        if (UserInfoManager.getInstance().hasTask()) {
            isSelf = TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), toUid);
        }
        // Items already present, for example from addItems before the view existed, are bound
        // without a request. An existing adapter is reattached and refreshed.
        if (items != null && items.size() > 0) {
            if (items.size() > 0 && listView != null) {
                if (adapter == null) {
                    adapter = new MyCommentWithImagesAdapter(items, getActivity(), isSelf);
                    try {
                        listView.setAdapter(adapter);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                setFooterState(1, null);
            } else {
                setFooterState(3, AppApplication.getInstance().getString(R.string.my_home_empty_dyanmic));
            }
        } else {
            loadData(true);
        }
    }

    @Override
    public void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // The type is "1" when the viewer looks at their own uid and "2" otherwise. Without a
        // task, the uid parameter is left out and the type stays "2".
        String type = "2";
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            type = TextUtils.equals(toUid, UserInfoManager.getInstance().getUserInfo().getUid()) ? "1" : "2";
        }
        params.put("toUid", toUid);
        // page is inherited from the base list fragment and picks which page of results to
        // request.
        params.put("page", "" + page);
        params.put("type", type);
        String url = "http://api.app.example/my/personalHome";
        DynamicCallback callback = new DynamicCallback(this, refresh);
        Type callbackType = new DynamicTypeToken(this).getType();
        RequestSigner.request(url, callbackType, "", params, callback);
    }
}
