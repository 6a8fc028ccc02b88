/*
 * Animates a view's padding from Integer animator values. With fromTop, top padding takes the
 * value and bottom padding its negative; otherwise only bottom padding takes the value.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * View 的 Padding 动画
 */
final class PaddingAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final CommodityPicDetailActivity activity;
    final boolean fromTop;
    final View targetView;

    PaddingAnimListener(CommodityPicDetailActivity activity, boolean fromTop, View targetView) {
        this.activity = activity;
        this.fromTop = fromTop;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (fromTop) {
            targetView.setPadding(0, value, 0, -value);
        } else {
            // Left, right and, here, top padding are set to 0 on every frame, so any padding set
            // elsewhere is replaced.
            targetView.setPadding(0, 0, 0, value);
        }
    }
}
