/*
 * RecyclerView page of a scrolling-header tab layout. Scroll deltas accumulate into scrollY and
 * are relayed to the holder, and page selection resets scrollY from the header position and hands
 * it to the subclass.
 */
package com.app.utils.scrolltab;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动ScrollRecyclerViewFragment
 */
public abstract class ScrollRecyclerFragment extends ScrollTabFragment {
    protected RecyclerView recyclerView;
    protected int scrollY;

    protected void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerScrollForwarder(this));
    }

    /**
     *根据头部偏移计算列表滚动距离
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if(recyclerView != null) {
            // For example, a 300px header with 200px still visible gives scrollY 100, the distance
            // the list must be scrolled.
            scrollY = headerHeight - scrollHeight;
            onScrollOffset(scrollY);
        }
    }

    protected abstract void onScrollOffset(int scrollY);
}
