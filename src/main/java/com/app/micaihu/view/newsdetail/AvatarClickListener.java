/*
 * One listener can serve every avatar row: the user id travels in each view's tag, not in the
 * listener, and a click starts MyHomepageDynamicActivity from CommentDetailActivity.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

/**
 * Opens the homepage of the uid kept in the clicked avatar's tag. Views without a tag are ignored.
 */
class AvatarClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    AvatarClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            Intent intent = new Intent(activity, MyHomepageDynamicActivity.class);
            // The tag is turned into text with toString, so any tag object works; it goes out as
            // "parameter1", the same extra CommentPariseActivity fills with a uid.
            intent.putExtra("parameter1", v.getTag().toString());
            activity.startActivity(intent);
        }
    }
}
