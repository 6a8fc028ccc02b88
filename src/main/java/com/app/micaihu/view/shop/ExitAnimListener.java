/*
 * When the exit animation ends, asks ActivityStackManager to finish its top entry and sets the
 * window transition to base_alpha_out. Until the animation ends, the page stays open so the
 * animation can play.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.R;
import com.app.micaihu.manager.ActivityStackManager;
import com.nineoldandroids.animation.Animator;

/**
 * 退出动画监听
 */
final class ExitAnimListener implements Animator.AnimatorListener {

    final CommodityPicDetailActivity activity;

    ExitAnimListener(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ActivityStackManager.getInstance().finishTop();
        activity.overridePendingTransition(0, R.anim.base_alpha_out);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
