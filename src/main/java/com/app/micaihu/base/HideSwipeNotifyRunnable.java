/*
 * Hides the banner of a BaseSwipeMenuListFragment; its showStatus posts this 2000 ms after showing
 * a message.
 */
package com.app.micaihu.base;

import android.view.View;

class HideSwipeNotifyRunnable implements Runnable {

    final BaseSwipeMenuListFragment fragment;

    HideSwipeNotifyRunnable(BaseSwipeMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifyView.setVisibility(View.GONE);
    }
}
