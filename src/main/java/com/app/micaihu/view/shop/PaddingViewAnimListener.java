/*
 * Animates a ViewGroup's padding from Integer animator values, choosing the edge by fromTop. Left
 * and right padding are set to 0 on every frame.
 */
package com.app.micaihu.view.shop;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * ViewGroup 的 Padding 动画
 */
final class PaddingViewAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final CommodityPicDetailActivity activity;
    final boolean fromTop;
    final ViewGroup group;

    PaddingViewAnimListener(CommodityPicDetailActivity activity,
                            boolean fromTop,
                            ViewGroup group) {
        this.activity = activity;
        this.fromTop = fromTop;
        this.group = group;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (fromTop) {
            // For example, a value of 40 with fromTop gives top 40 and bottom -40; without fromTop
            // it gives bottom 40 and 0 on every other side.
            group.setPadding(0, value, 0, -value);
        } else {
            group.setPadding(0, 0, 0, value);
        }
    }
}
