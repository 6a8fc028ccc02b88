/*
 * On every tick of a java.util.Timer, this task posts empty message 0 to the owning fragment's
 * delayHandler, so the banner work runs on the handler's thread instead of the timer thread.
 */
package com.app.micaihu.view.main.home;

import java.util.TimerTask;

/**
 * Asks the banner handler for the next page (message 0) on every timer tick.
 */
class ScrollTimerTask extends TimerTask {
    final NewsListFragment3 owner;

    ScrollTimerTask(NewsListFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.delayHandler != null) {
            this.owner.delayHandler.sendEmptyMessage(0);
        }
    }
}
