/*
 * Applies each integer a ValueAnimator produces as vertical padding on one view. fromTop chooses
 * the padding pattern.
 */
package com.app.micaihu.view.newsdetail;

import android.view.View;

class PaddingAnimatorListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ImageDetailActivity activity;
    final boolean fromTop;
    final View view;

    PaddingAnimatorListener(ImageDetailActivity activity, boolean fromTop, View view) {
        this.activity = activity;
        this.fromTop = fromTop;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (fromTop) {
            // A value of 40 gives top padding 40 and bottom padding -40, so the content moves down
            // by 40.
            view.setPadding(0, value, 0, -value);
        } else {
            view.setPadding(0, 0, 0, value);
        }
    }
}
