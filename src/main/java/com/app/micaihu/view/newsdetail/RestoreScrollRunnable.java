/*
 * When run, scrolls VideoShowActivity's tabLayout back to savedScrollX horizontally, with vertical
 * scroll at 0.
 */
package com.app.micaihu.view.newsdetail;

/**
 * Puts the tab strip back at the offset saved before leaving portrait.
 */
class RestoreScrollRunnable implements Runnable {
    final VideoShowActivity activity;

    RestoreScrollRunnable(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null tab layout means the run does nothing.
        if (activity.tabLayout != null) {
            activity.tabLayout.scrollTo(activity.savedScrollX, 0);
        }
    }
}
