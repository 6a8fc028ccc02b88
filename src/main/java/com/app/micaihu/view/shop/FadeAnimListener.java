/*
 * Copies each animated Float into the target view's alpha to drive a fade; the animator has to
 * produce Float values or the cast throws on each frame.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 淡入淡出动画监听
 */
final class FadeAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final CommodityPicDetailActivity activity;
    final View view;

    FadeAnimListener(CommodityPicDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        view.setAlpha(alpha);
    }
}
