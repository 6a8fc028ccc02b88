/*
 * Runnable that marks the refresh of the activity's pull-to-refresh list as complete when it runs.
 */
package com.app.micaihu.view.main.topic;

class PostDetailStopRefresh implements Runnable {
    final PostDetailActivity activity;

    PostDetailStopRefresh(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullListView.onRefreshComplete();
    }
}
