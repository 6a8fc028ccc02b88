package com.app.micaihu.view.shop;

import android.view.View;

import com.c.a.af;

/**
 * 淡入淡出动画监听
 */
final class FadeAnimListener implements af.b_2 {

    final CommodityPicDetailActivity activity;
    final View view;

    FadeAnimListener(CommodityPicDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(af animation) {
        // The cast requires Float values; an Integer-valued animation would throw
        // ClassCastException.
        float alpha = (Float) animation.u();
        view.setAlpha(alpha);
    }
}
