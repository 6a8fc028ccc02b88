/*
 * Opens the homepage activity for the user whose uid is in the clicked view's tag, with the
 * post-detail activity as context; a null view or one with no tag does nothing.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

class UserHomeClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    UserHomeClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            String uid = v.getTag().toString();
            MyHomepageDynamicActivity.start(activity, uid);
        }
    }
}
