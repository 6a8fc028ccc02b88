/*
 * Opens the homepage activity for a laud avatar that is tapped. The uid comes from the view's tag,
 * which PostDetailLaudListener sets; views with no tag are ignored.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

class LaudAvatarClickListener implements View.OnClickListener {
    final PostDetailLaudListener parent;

    LaudAvatarClickListener(PostDetailLaudListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            String uid = v.getTag().toString();
            MyHomepageDynamicActivity.start(parent.activity, uid);
        }
    }
}
