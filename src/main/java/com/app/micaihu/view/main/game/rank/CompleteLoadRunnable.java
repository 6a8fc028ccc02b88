/*
 * Posted after a network error to close the list's refresh state and, when a rank listener is
 * attached, stop its refresh indicator.
 */
package com.app.micaihu.view.main.game.rank;

class CompleteLoadRunnable implements Runnable {

    final GameCenterFragment fragment;

    CompleteLoadRunnable(GameCenterFragment fragment) {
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
