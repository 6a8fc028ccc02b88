/*
 * Callback for a click on the list header's search bar; it receives only the clicked view.
 */
package com.app.utils.pulltorefresh.base.listener;

import android.view.View;

/**
 * 列表头部搜索栏的点击回调
 */
public interface OnRefreshListener {

    void onSearchClick(View view);
}
