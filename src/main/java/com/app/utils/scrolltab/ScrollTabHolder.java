package com.app.utils.scrolltab;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * ACTIVITY滚动tag支持的holder
 */

public interface ScrollTabHolder {
    /**
     *根据头部偏移调整滚动位置
     */
    public void adjustScroll(int scrollHeight, int headerHeight);

    /**
     * listview 滚动事件
     */
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int index);


    /**
     * scrollview 滚动事件
     */
    public void onScrollViewScrolled(ScrollView view, int x, int y, int oldx, int oldy, int index);

    /**
     *recyclerview 滚动事件
     */
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy, int scrolledY, int index);
}
