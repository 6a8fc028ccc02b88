/*
 * Ends the pull-to-refresh indicator of a BaseListFragment2; its showStatus posts this with a 500
 * ms delay for STATE_NO_MORE.
 */
package com.app.micaihu.base;

class StopRefreshRunnable implements Runnable {

    final BaseListFragment2 fragment;

    StopRefreshRunnable(BaseListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
    }
}
