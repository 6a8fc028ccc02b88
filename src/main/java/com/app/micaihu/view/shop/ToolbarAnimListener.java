/*
 * Keeps the picture viewer's title and bottom bars in step with their animation, based on the
 * activity's barsHidden flag. When the bars are to be shown, they become visible as the animation
 * starts, so they can be seen animating in. When the bars are to be hidden, they become GONE only
 * after it ends.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * 工具条动画监听
 */
final class ToolbarAnimListener implements Animator.AnimatorListener {

    final CommodityPicDetailActivity activity;

    ToolbarAnimListener(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (!activity.barsHidden && activity.bottomLayout != null && activity.titleLayout != null) {
            if (activity.bottomLayout.getVisibility() == View.GONE) {
                activity.bottomLayout.setVisibility(View.VISIBLE);
            }
            if (activity.titleLayout.getVisibility() == View.GONE) {
                activity.titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // barsHidden is read again when the animation ends, so its value at that moment decides
        // whether the bars are removed.
        if (activity.barsHidden && activity.bottomLayout != null && activity.titleLayout != null) {
            if (activity.bottomLayout.getVisibility() == View.VISIBLE) {
                activity.bottomLayout.setVisibility(View.GONE);
            }
            if (activity.titleLayout.getVisibility() == View.VISIBLE) {
                activity.titleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
