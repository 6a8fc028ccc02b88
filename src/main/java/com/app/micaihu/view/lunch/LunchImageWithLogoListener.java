/*
 * Combines the two other start-image listeners. After the final image is set, it either shows the
 * bottom layout over a fixed background color or hides it, then makes the skip text visible.
 * Nothing happens for intermediate images, failures or releases, so if loading fails the skip text
 * stays in its prior state.
 */
package com.app.micaihu.view.lunch;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.app.micaihu.R;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class LunchImageWithLogoListener implements ControllerListener {
    final LunchActivity activity;

    LunchImageWithLogoListener(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }

    @Override
    public void onSubmit(String s, Object o) {
    }

    @Override
    public void onFinalImageSet(String s, Object o, Animatable animatable) {
        showImage(s, (ImageInfo) o, animatable);
    }

    @Override
    public void onIntermediateImageSet(String s, Object o) {
        onPreviewImage(s, (ImageInfo) o);
    }

    public void onPreviewImage(String url, ImageInfo imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
    }

    @Override
    public void onRelease(String s) {
    }

    public void showImage(String url, ImageInfo imageInfo, Animatable animatable) {
        // An early return when the activity is finishing or the layout is null keeps a closing
        // screen from having its views updated.
        if (this.activity.bottomImageLayout == null || this.activity.isFinishing()) {
            return;
        }
        if (this.activity.showBottomLayout) {
            this.activity.bottomImageLayout.setVisibility(View.VISIBLE);
            // startImageLayout is not null-checked, so it must exist whenever the bottom layout is
            // shown.
            this.activity.startImageLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.common_font_color_6));
        } else {
            this.activity.bottomImageLayout.setVisibility(View.GONE);
        }
        if (this.activity.skipText != null) {
            this.activity.skipText.setVisibility(View.VISIBLE);
        }
    }
}
