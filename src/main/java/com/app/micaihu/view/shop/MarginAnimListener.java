/*
 * Shifts a view vertically by setting, on each frame, its top margin to the animated Integer and
 * its bottom margin to the negative of that value. The params are then reapplied so the view lays
 * out again.
 */
package com.app.micaihu.view.shop;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Margin 动画
 */
final class MarginAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final CommodityPicDetailActivity activity;
    final ViewGroup.MarginLayoutParams params;
    final View view;

    MarginAnimListener(CommodityPicDetailActivity activity,
                       ViewGroup.MarginLayoutParams params,
                       View view) {
        this.activity = activity;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // For example, a value of 120 gives a top margin of 120 and a bottom margin of -120; left
        // and right margins are reset to 0 on every frame.
        params.setMargins(0, value, 0, -value);
        view.setLayoutParams(params);
    }
}
