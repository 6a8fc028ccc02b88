/*
 * Opens the homepage for the user id stored in the clicked avatar's tag, through the owning
 * callback's activity; views without a tag are ignored.
 */
package com.app.micaihu.view.comment;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final DetailLaudCallback owner;

    AvatarClickListener(DetailLaudCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            String userId = v.getTag().toString();
            owner.activity.openHomepage(userId);
        }
    }
}
