/*
 * Refresh listener that turns a pull gesture on a PullToRefreshListView into a load-more call on
 * that same view's load-more listener.
 */
package com.app.micaihu.utils;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final PullToRefreshListView listView;

    PullRefreshListener(PullToRefreshListView pullToRefreshListView) {
        this.listView = pullToRefreshListView;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Acts only while the view reports no refresh in progress; a pull during a running refresh
        // is ignored.
        if (!this.listView.isRefreshing()) {
            if (this.listView.getLoadMoreListener() != null) {
                this.listView.getLoadMoreListener().onLoadMore(this.listView);
            }
            // Completion is signalled right after onLoadMore returns, and also when no load-more
            // listener is set, so the refresh state ends at once.
            this.listView.onRefreshComplete();
        }
    }
}
