/*
 * Run by a Timer on its own thread, this task only posts message 2 to the activity's handler, so
 * the handling runs on that handler's thread.
 */
package com.app.micaihu.view.lunch;

import java.util.TimerTask;

class SkipTimerTask extends TimerTask {
    final LunchActivity activity;

    SkipTimerTask(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }

    public void run() {
        this.activity.handler.sendEmptyMessage(2);
    }
}
