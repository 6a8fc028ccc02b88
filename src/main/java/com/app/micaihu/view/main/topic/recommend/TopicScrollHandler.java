/*
 * Receives the delayed message from TopicListFragment.scheduleStaleCheck and reloads that fragment
 * only when its lastRefreshTime is non-zero and older than refreshInterval seconds.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.os.Handler;
import android.os.Message;

class TopicScrollHandler extends Handler {
    final TopicListFragment fragment;

    TopicScrollHandler(TopicListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            int now = (int) (System.currentTimeMillis() / 1000);
            if (fragment.lastRefreshTime > 0 && now - fragment.lastRefreshTime > fragment.refreshInterval) {
                fragment.reload(true);
            }
        }
    }
}
