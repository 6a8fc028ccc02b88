package com.app.micaihu.view.shop;

import android.view.View;

import com.c.a.af;

/**
 * View 的 Padding 动画
 */
final class PaddingAnimListener implements af.b_2 {

    final CommodityPicDetailActivity activity;
    final boolean fromTop;
    final View targetView;

    PaddingAnimListener(CommodityPicDetailActivity activity, boolean fromTop, View targetView) {
        this.activity = activity;
        this.fromTop = fromTop;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(af animation) {
        int value = (Integer) animation.u();
        // From the top, padding is (value, -value), so 30 shifts content down 30 while top plus
        // bottom stays 0. Otherwise only bottom padding changes.
        if (fromTop) {
            targetView.setPadding(0, value, 0, -value);
        } else {
            targetView.setPadding(0, 0, 0, value);
        }
    }
}
