package com.app.micaihu.view.newsdetail;

import android.view.View;

class CommentRefreshClickListener implements View.OnClickListener {
    final ImageDetailCommentActivity activity;

    CommentRefreshClickListener(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the bottom bar loads comments again through the activity's shared callback.
        activity.initViews();
    }
}
