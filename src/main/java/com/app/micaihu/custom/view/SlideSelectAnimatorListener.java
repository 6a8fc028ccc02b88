/*
 * Moves a SlideSelectView's knob on each animation frame, then redraws the view.
 */
package com.app.micaihu.custom.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the knob of a SlideSelectView from where the finger left it onto the chosen stop: the
 * animated value runs from 0 to the distance still to go.
 */
class SlideSelectAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final SlideSelectView view;

    SlideSelectAnimatorListener(SlideSelectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, with animStartX 300 and an animated value of 40, the knob is drawn at 260;
        // a negative value moves it right instead.
        view.knobX = view.animStartX - (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
