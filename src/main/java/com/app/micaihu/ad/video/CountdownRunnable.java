/*
 * Ticks a BaiduVideoView's countdown once a second: it decrements the number in countdownView and
 * reposts itself, and at zero hides the ad and notifies the listener.
 */
package com.app.micaihu.ad.video;

import android.view.View;

import com.app.utils.util.NumberUtils;

class CountdownRunnable implements Runnable {

    final BaiduVideoView view;

    CountdownRunnable(BaiduVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Text that is not a number parses as 0 and ends the countdown on the first tick. Example:
        // starting at "3", the ticks show 2, 1 and 0, and the fourth tick hides the view.
        Integer count = NumberUtils.toInteger(view.countdownView.getText().toString(),0);
        if(count > 0) {
            count--;
            view.countdownView.setText(count.toString());
            view.handler.postDelayed(view.countdownTask, 1000);
        } else {
            view.imageView.setVisibility(View.GONE);
            view.rootView.setVisibility(View.GONE);
            if(view.listener != null) {
                view.listener.onDismiss();
            }
        }
    }

}
