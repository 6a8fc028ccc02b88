package com.app.micaihu.view.main.topic;

import android.content.Intent;

/**
 * Runs handleCameraResult for a camera result wherever this Runnable is posted.
 */
class PostSendIntentRunnable implements Runnable {
    final PostSendActivity activity;
    final Intent intent;

    PostSendIntentRunnable(PostSendActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.handleCameraResult(intent);
    }
}
