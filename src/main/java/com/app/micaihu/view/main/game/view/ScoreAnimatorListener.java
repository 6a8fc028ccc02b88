/*
 * Lifecycle listener for GameScoreView's bar animation: it tints the bar orange when the animation
 * starts and writes the exact final percentage when it ends. Cancel and repeat do nothing.
 */
package com.app.micaihu.view.main.game.view;

import com.app.micaihu.R;

class ScoreAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final GameScoreView scoreView;
    ScoreAnimatorListener(GameScoreView scoreView){
        this.scoreView=scoreView;
    }
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        if (scoreView.loadingView!=null){
            scoreView.loadingView.setBackgroundColor(scoreView.getResources().getColor(R.color.common_orange_color_60));
        }

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

        if (scoreView.percentView!=null){
            // Formats progress itself rather than the last frame's ratio, which int widths
            // truncate; width 300 and progress 0.3333 end at 99/300, which would show "33.0%", but
            // this shows "33.3%".
            String percentText = scoreView.percentFormat.format(scoreView.progress);
            scoreView.percentView.setText(percentText);
        }

    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }
}
