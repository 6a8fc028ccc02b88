/*
 * When run, this sets PostSendActivity's menuLayout to VISIBLE; the field is read at run time, so
 * it must be assigned by then.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

/** 展示面板 */
class EmojiPanelShowRunnable implements Runnable {
    final PostSendActivity activity;

    EmojiPanelShowRunnable(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
