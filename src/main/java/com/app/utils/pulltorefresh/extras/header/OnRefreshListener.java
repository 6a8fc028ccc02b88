/*
 * Joins the search-bar click with pull-down and pull-up callbacks, each handed the refresh widget
 * wrapping the ListView, so one listener object serves all three.
 */
package com.app.utils.pulltorefresh.extras.header;

import android.widget.ListView;

import com.app.utils.pulltorefresh.PullToRefreshBase;

/**
 * 带头部布局(搜索栏)的刷新回调: 下拉刷新, 上拉加载和头部的点击。
 * 设在 PullLoadingLayout 上时, 它代替列表自己的刷新回调。
 */
public interface OnRefreshListener extends com.app.utils.pulltorefresh.base.listener.OnRefreshListener {

    void onPullDownRefresh(PullToRefreshBase<ListView> refreshView);

    void onPullUpRefresh(PullToRefreshBase<ListView> refreshView);
}
