/*
 * Per-frame listener for GameScoreView's bar: it writes the animated int width into the layout
 * params shared with reload, reapplies them, and shows that width as a percentage of loadingWidth.
 */
package com.app.micaihu.view.main.game.view;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class ScoreAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GameScoreView scoreView;
    final ViewGroup.LayoutParams params;

    ScoreAnimatorUpdateListener(GameScoreView scoreView,ViewGroup.LayoutParams params){
        this.scoreView=scoreView;
        this.params=params;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        int percentWidth = (int) va.getAnimatedValue();
        params.width = percentWidth;
        scoreView.loadingView.setLayoutParams(params);
        //计算百分比
        float percent = (float) percentWidth / scoreView.loadingWidth;
        String percentText = scoreView.percentFormat.format(percent);
        //设置百分比
        scoreView.percentView.setText(percentText);

    }
}
