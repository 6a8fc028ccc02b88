/*
 * Posted after the server reports an error: it completes the list refresh and stops the rank
 * listener's refresh indicator when one is set.
 */
package com.app.micaihu.view.main.game.rank;

class CompleteRefreshRunnable implements Runnable {


    final GameCenterFragment fragment;

    CompleteRefreshRunnable(GameCenterFragment fragment) {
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
