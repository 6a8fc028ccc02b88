/*
 * Reacts when an image's ratio is known. A long image shows numView with the longpic label; any
 * other image hides numView. Nothing changes while numView is null.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.CustomImageView;

class LongPicListener implements ImageRatioListener.RatioCallback {
    final PostDetailActivity activity;

    LongPicListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatioReady(CustomImageView target, boolean isLongImage) {
        if (isLongImage && activity.numView != null) {
            // numView is reused as a label, so it has to be hidden again when the next image is
            // not long.
            activity.numView.setVisibility(View.VISIBLE);
            activity.numView.setText(AppApplication.getInstance()
                    .getString(R.string.longpic));
        } else if (activity.numView != null) {
            // This branch runs for a short image when numView is set.
            activity.numView.setVisibility(View.GONE);
        }
    }
}
