/*
 * Runnable ending a BaseHeadListFragment's list refresh; showState posts it 500 ms after handling
 * STATE_EMPTY.
 */
package com.app.micaihu.base;

class HeadFragmentStopRefreshTask implements Runnable {
    final BaseHeadListFragment activity;

    HeadFragmentStopRefreshTask(BaseHeadListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
