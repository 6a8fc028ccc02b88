/*
 * Runnable that hides the fragment's notification tip; showState posts it 2000 ms after showing a
 * message.
 */
package com.app.micaihu.view.main.home;

import android.view.View;

class HideTipRunnable implements Runnable {
    final NewsListFragment2 fragment;

    HideTipRunnable(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifyView.setVisibility(View.GONE);
    }
}
