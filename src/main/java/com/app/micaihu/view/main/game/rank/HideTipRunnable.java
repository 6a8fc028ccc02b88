/*
 * Hides the fragment's tip view; showState posts it two seconds after showing a message.
 */
package com.app.micaihu.view.main.game.rank;

import android.view.View;

class HideTipRunnable implements Runnable {


    final GameCenterFragment fragment;
    HideTipRunnable(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifyView.setVisibility(View.GONE);
    }
}
