/*
 * Wraps the start of UserTaskActivity's adjutantAnimation in a Runnable, so code that runs it
 * later can trigger the animation.
 */
package com.app.micaihu.view.user.usertask;

class StartAnimationRunnable implements Runnable{
    final UserTaskActivity activity;

    StartAnimationRunnable(final UserTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        activity.adjutantAnimation.start();
    }
}
