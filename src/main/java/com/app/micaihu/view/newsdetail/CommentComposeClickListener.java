/*
 * One instance can be shared by many views; any click, whichever view sent it, ends in
 * ImageDetailCommentActivity.openCommentComposer.
 */
package com.app.micaihu.view.newsdetail;

import android.view.View;

class CommentComposeClickListener implements View.OnClickListener {
    final ImageDetailCommentActivity activity;

    CommentComposeClickListener(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the bottom bar opens the comment composer with the activity's shared callback.
        activity.openCommentComposer();
    }
}
