/*
 * Timer task that on each tick sends message 0 to the fragment's slideHandler, so the page change
 * runs on that handler's thread.
 */
package com.app.micaihu.view.main.home;

import java.util.TimerTask;

class AutoSlideTask extends TimerTask {
    final NewsListFragment2 fragment;

    AutoSlideTask(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.slideHandler.sendEmptyMessage(0);
    }
}
