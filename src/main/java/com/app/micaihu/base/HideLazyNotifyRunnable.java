/*
 * Hides the banner of a LazyBaseListFragment; its showStatus posts this 2000 ms after showing a
 * message.
 */
package com.app.micaihu.base;

import android.view.View;

class HideLazyNotifyRunnable implements Runnable {

    final LazyBaseListFragment fragment;

    HideLazyNotifyRunnable(LazyBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifyView.setVisibility(View.GONE);
    }
}
