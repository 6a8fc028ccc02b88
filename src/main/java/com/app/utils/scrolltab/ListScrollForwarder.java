/*
 * Relays list scroll events to the owning ScrollListFragment. It passes scroll-state changes to
 * the fragment's abstract handler, remembers the last nonzero first visible position and reports
 * each scroll to the holder with the fragment's page index.
 */
package com.app.utils.scrolltab;

import android.widget.AbsListView;

class ListScrollForwarder implements AbsListView.OnScrollListener {

    final ScrollListFragment owner;

    ListScrollForwarder(ScrollListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.onListScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is never stored, so at the top the field keeps the last nonzero index
        // (initially 1), which adjustScroll uses with setSelectionFromTop.
        if(firstVisibleItem > 0) {
            owner.firstVisibleItem = firstVisibleItem;
        }
        if(owner.holder != null) {
            owner.holder.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, owner.position);
        }
    }
}
