/*
 * Applies one page of a user's article list to DynamicListFragment. A parsed reply always clears
 * the fragment's loading flag. For each outcome the callback picks between the footer and the
 * empty view: with rows already listed, failures and empty pages show in the footer, and with
 * none, the load view replaces the list.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

class DynamicListCallback extends ResponseHandler {

    final DynamicListFragment fragment;
    /**
     * When true, the fragment's items are cleared before the new page is added.
     */
    final boolean refresh;

    DynamicListCallback(DynamicListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((DataBean<UserHomePage>) result);
    }

    @Override
    public void onStart() {
        fragment.showFooterMessage(null);
    }

    @Override
    public void onError(VolleyError error) {
        // With rows on screen, a network error only changes the footer, so the loaded list stays
        // visible.
        if (fragment.items != null && !fragment.items.isEmpty()) {
            fragment.setFooterState(2, null);
        } else {
            fragment.listView.setEmptyView(fragment.loadView);
            fragment.loadView.showNetError();
            fragment.isLoading = false;
        }
    }

    public void handleResult(DataBean<UserHomePage> response) {
        fragment.isLoading = false;
        UserHomePage entity = null;
        if (response.noError() && response.getData() != null) {
            entity = response.getData();
            // Articles come from the page object's news list rather than from the data object
            // itself.
            List<NewsEntity> newsList = entity.getNewsList();
            if (newsList.size() > 0) {
                if (fragment.items == null) fragment.items = new ArrayList<>();
                if (refresh) fragment.items.clear();
                fragment.items.addAll(newsList);
                if (fragment.adapter == null) {
                    fragment.adapter = new NewsListAdapter2(fragment.items, fragment.getActivity(), null);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                // The footer goes to state 1 after a page with rows, and to state 2 with the
                // no-more-data text once a page comes back empty.
                fragment.setFooterState(1, "");
            } else {
                if (fragment.items != null && !fragment.items.isEmpty()) {
                    fragment.setFooterState(2, AppApplication.getInstance().getString(R.string.pullup_nomore_data));
                } else {
                    // With no rows at all, the load view becomes the list's empty view and shows
                    // the empty-news text.
                    fragment.listView.setEmptyView(fragment.loadView);
                    fragment.loadView.setState(0, AppApplication.getInstance().getString(R.string.my_home_empty_news));
                    fragment.isLoading = false;
                }
            }
        } else {
            if (fragment.items != null && !fragment.items.isEmpty()) {
                fragment.setFooterState(2, AppApplication.getInstance().getString(R.string.pullup_nomore_data));
            } else {
                fragment.listView.setEmptyView(fragment.loadView);
                fragment.loadView.showNetError();
                fragment.isLoading = false;
            }
        }
    }
}
