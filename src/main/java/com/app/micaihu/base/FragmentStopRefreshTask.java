/*
 * Runnable that ends a BaseListFragment's list refresh; showState posts it 500 ms after
 * STATE_EMPTY.
 */
package com.app.micaihu.base;

class FragmentStopRefreshTask implements Runnable {
    final BaseListFragment activity;

    FragmentStopRefreshTask(BaseListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
