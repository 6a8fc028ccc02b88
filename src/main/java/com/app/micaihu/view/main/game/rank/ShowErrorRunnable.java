/*
 * Runs after a delay for the no-data state. It shows the empty view with the given icon resource
 * and messages only if the list has no items, then ends a refresh still in progress.
 */
package com.app.micaihu.view.main.game.rank;

class ShowErrorRunnable implements Runnable {

    final GameCenterFragment fragment;
    final int errorCode;
    final String[] messages;

    ShowErrorRunnable(GameCenterFragment fragment, int errorCode, String[] messages) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.messages = messages;
    }

    @Override
    public void run() {

        if (fragment.items == null || fragment.items.size() == 0) {
            fragment.loadView.showEmpty(errorCode, messages);
        }
        if (null != fragment.listView && fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
    }
}
