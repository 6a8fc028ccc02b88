/*
 * Handles replies to NewsListFragment's list requests. It reports loading status and writes
 * results directly into the fragment's items, adapter and listView fields. It passes showStatus
 * code 2 at start, 0 on a network error, 1 when the reply carries an error, and 3 once data is
 * shown. The refresh flag decides whether a page replaces the list or extends it.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

class NewsListCallback2 extends ResponseHandler {
    final NewsListFragment fragment;
    final boolean refresh;

    NewsListCallback2(NewsListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object response) {
        // Unchecked cast, because the reply is parsed with NewsListTypeToken's type.
        this.handleResult((DataBean<NewsList>) response);
    }

    @Override
    public void onStart() {
        this.fragment.showStatus(2, null);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        this.fragment.showStatus(0, AppApplication.getInstance().getString(R.string.neterror));
    }

    public void handleResult(DataBean<NewsList> result) {
        // A non-empty page creates items on first use, is cleared first on a refresh, is appended,
        // and either builds the adapter once or notifies it. An empty page clears old rows only on
        // a refresh. Rows left over mean load-more reached the end, so status 3 shows the no-more
        // message; otherwise empty state 4 shows.
        if (result.noErrorData()) {
            List newsList = ((NewsList) result.getData()).getNewsList();
            if (newsList != null && newsList.size() > 0) {
                if (this.fragment.items == null) {
                    this.fragment.items = new ArrayList();
                }

                if (this.refresh) {
                    this.fragment.items.clear();
                }

                this.fragment.items.addAll(newsList);
                if (this.fragment.adapter == null) {
                    this.fragment.adapter = new NewsListAdapter2(this.fragment.items, this.fragment.getActivity(), null);
                    // The adapter is bound once to this items list. Later pages rely on
                    // notifyDataSetChanged over the same list, so items must not be replaced after
                    // this.
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                } else {
                    this.fragment.adapter.notifyDataSetChanged();
                }

                this.fragment.showStatus(3, null);
            } else {
                if (this.refresh && this.fragment.items != null) {
                    this.fragment.items.clear();
                    if (this.fragment.adapter != null) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }

                if (this.fragment.items != null && this.fragment.items.size() != 0) {
                    this.fragment.showStatus(3, this.fragment.getString(R.string.homepage_msg_nomoremsg));
                } else {
                    // Example: a refresh returning no rows after 20 were shown clears the list and
                    // lands here.
                    this.fragment.showErrorState(4, R.drawable.empty_icon_news, this.fragment.getResources().getString(R.string.pullup_no_data));
                }
            }
        } else {
            this.fragment.showStatus(1, result.getUnderstoodMsg());
        }

    }
}
