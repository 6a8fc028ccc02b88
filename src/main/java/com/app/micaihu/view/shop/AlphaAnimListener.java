/*
 * Fades a view by copying each animated Float from the animator into the view's alpha.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 透明度动画更新监听
 */
final class AlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final CommodityPicDetailActivity activity;
    final View view;

    AlphaAnimListener(CommodityPicDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce Float values, or this cast throws on every frame.
        float alpha = (Float) animation.getAnimatedValue();
        view.setAlpha(alpha);
    }
}
