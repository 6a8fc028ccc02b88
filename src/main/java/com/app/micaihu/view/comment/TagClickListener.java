/*
 * Click listener for the praise avatars: bindPraise stores each user's uid in the avatar's view
 * tag, and this listener opens that user's homepage, ignoring views without a tag.
 */
package com.app.micaihu.view.comment;

import android.view.View;

class TagClickListener implements android.view.View.OnClickListener {
    final SecondaryCommentDetailActivity activity;

    TagClickListener(SecondaryCommentDetailActivity commentDetailActivity) {
        activity = commentDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null) {
                String uid = tag.toString();
                activity.openHomepage(uid);
            }
        }
    }
}
