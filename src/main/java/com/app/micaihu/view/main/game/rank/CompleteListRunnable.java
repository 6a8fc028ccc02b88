/*
 * Posted after a successful load to end the list's pull-to-refresh state and, if a rank listener
 * is set, stop its refresh indicator.
 */
package com.app.micaihu.view.main.game.rank;

class CompleteListRunnable implements Runnable {


    final GameCenterFragment fragment;

    CompleteListRunnable(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
        if (fragment.rankListener != null) {
            fragment.rankListener.stopRefresh();
        }
    }
}
