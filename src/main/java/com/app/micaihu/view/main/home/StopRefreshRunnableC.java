/*
 * The fragment's fields are read only when run, not when built; the listView must exist by then,
 * while a null loadingListener just leaves the second step out.
 */
package com.app.micaihu.view.main.home;

/**
 * Ends the pull-to-refresh animation, then tells any set listener that loading finished.
 */
class StopRefreshRunnableC implements Runnable {
    final NewsListFragment3 owner;

    StopRefreshRunnableC(NewsListFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.listView.onRefreshComplete();
        if (this.owner.loadingListener != null) {
            this.owner.loadingListener.stopRefresh();
        }
    }
}
