/*
 * Runnable that ends the pull-to-refresh of a BaseListActivity's list; showState posts it 500 ms
 * after STATE_EMPTY.
 */
package com.app.micaihu.base;

class ActivityStopRefreshTask implements Runnable {
    final BaseListActivity activity;

    ActivityStopRefreshTask(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
