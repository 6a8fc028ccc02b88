/*
 * ListView page of a scrolling-header tab layout. Its scroll forwarder records the first visible
 * item and relays scrolls to the activity. When the page is selected, adjustScroll lines the list
 * up with the header's visible bottom and asks the activity to redraw the header. Subclasses must
 * assign listView before calling attachScrollListener.
 */
package com.app.utils.scrolltab;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 需要滚动的Fragment
 */

public abstract class ScrollListFragment extends ScrollTabFragment {
    protected static final String POSITION_KEY2 = "position";
    protected boolean attached;
    protected ListView listView;
    protected int scrollOffset;

    /**
     * Starts at 1 so an unscrolled list restores to the first row below the top item.
     */
    int firstVisibleItem = 1;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /***列表滚动状态改变回调
     */
    protected abstract void onListScrollStateChanged(AbsListView view, int scrollState);

    /***调整列表滚动位置，并通知所属的activity更新头部
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // Nothing is done without a list, or when the header is fully collapsed and the list is
        // already past its first row.
        if (listView == null || (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1)) {
            return;
        }
        ScrollTabActivity activityHolder = (ScrollTabActivity) getActivity();
        int offset = activityHolder.getListScrollY(listView);
        // An offset of zero or less means the list is at its top, so the remembered row is placed
        // scrollHeight pixels down to sit just below the visible header.
        if (offset <= 0) {
            listView.setSelectionFromTop(firstVisibleItem, scrollHeight);
        }
        // The offset is read again after repositioning, so the header matches where the list now
        // is.
        activityHolder.updateHeader(activityHolder.getListScrollY(listView));
    }

    /**
     *listview绑定监听事件
     */
    protected void attachScrollListener() {
        listView.setOnScrollListener(new ListScrollForwarder(this));
    }
}
