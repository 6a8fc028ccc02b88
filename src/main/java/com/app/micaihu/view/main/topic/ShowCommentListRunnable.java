/*
 * Runnable that makes the post editor's menu layout visible when it runs.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

class ShowCommentListRunnable implements Runnable {
    final PostSendActivity activity;

    ShowCommentListRunnable(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
