/*
 * Keeps a running vertical offset for a RecyclerView page and reports it to the holder with the
 * page index, because onScrolled delivers only per-step deltas.
 */
package com.app.utils.scrolltab;

import android.support.v7.widget.RecyclerView;

/**
 * 监听recycleview滚动事件
 */

class RecyclerScrollForwarder extends RecyclerView.OnScrollListener {

    final ScrollRecyclerFragment owner;

    RecyclerScrollForwarder (ScrollRecyclerFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The sum is only as accurate as its starting value, which adjustScroll resets whenever
        // the page is selected.
        owner.scrollY += dy;
        if(owner.holder != null) {
            owner.holder.onRecyclerScrolled(recyclerView, dx, dy, owner.scrollY, owner.position);
        }
    }
}
