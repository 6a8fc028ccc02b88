/*
 * Listens to HomeFragment's rotating refresh icon and, when a run ends, swaps the icon from its
 * selected image back to the normal one. The start and repeat callbacks do nothing.
 */
package com.app.micaihu.view.main.home;

import android.view.animation.Animation;

import com.app.micaihu.R;

class RotateAnimListener implements Animation.AnimationListener {
    final HomeFragment fragment;

    RotateAnimListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The null check covers an animation ending before any icon has been stored.
        if (this.fragment.refreshIcon != null) {
            this.fragment.refreshIcon.setImageResource(R.drawable.main_news);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
