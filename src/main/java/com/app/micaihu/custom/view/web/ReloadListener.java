/*
 * Reloads the current page of the pulled web view on every pull to refresh; ProgressChromeClient
 * ends the refresh when loading reaches 100.
 */
package com.app.micaihu.custom.view.web;

import com.app.utils.pulltorefresh.PullToRefreshBase;

/**
 * 刷新
 */
final class ReloadListener implements PullToRefreshBase.OnRefreshListener<CustomWebView> {

    @Override
    public void onRefresh(PullToRefreshBase<CustomWebView> refreshView) {
        refreshView.getRefreshableView().reload();
    }
}
