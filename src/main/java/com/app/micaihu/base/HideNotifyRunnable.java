/*
 * Hides the banner of a BaseListFragment2; its showStatus posts this 2000 ms after showing a
 * message.
 */
package com.app.micaihu.base;

import android.view.View;

class HideNotifyRunnable implements Runnable {

    final BaseListFragment2 fragment;

    HideNotifyRunnable(BaseListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifyView.setVisibility(View.GONE);
    }
}
