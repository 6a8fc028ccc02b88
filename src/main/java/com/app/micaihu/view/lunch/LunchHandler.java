/*
 * Handles messages posted for LunchActivity and reads and writes its fields directly. Message -1
 * opens MainActivity, 0 applies the bottom-layout styling, and 2 is a countdown tick that
 * navigates when the count reaches zero. Any other value is ignored.
 */
package com.app.micaihu.view.lunch;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.view.main.MainActivity;

/**
 * 启动页面Handler
 */
class LunchHandler extends Handler {

    final LunchActivity activity;

    LunchHandler(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case -1: {//超时之后直接进入首页
                // The launch screen is not finished here. Starting MainActivity pauses this
                // activity, and its onPause then sets paused and cancels the timer and messages.
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            }
            case 0: {
                if (activity.showBottomLayout) {
                    // adImageView is used without its own null check; only startImageLayout is
                    // checked.
                    if(activity.startImageLayout != null){
                        activity.startImageLayout.setBackgroundColor(activity.getResources().getColor(R.color.common_font_color_6));
                        activity.adImageView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 2:
                // After a pause, a tick only stops the timer and leaves countdown unchanged.
                if (activity.paused) {
                    if (activity.skipTimer != null) {
                        activity.skipTimer.cancel();
                        activity.skipTimer = null;
                    }
                    return;
                }
                // The count is decremented before it is redrawn. Starting from 3, the ticks show
                // 2, 1 and 0, and the third tick stops the timer and navigates.
                activity.countdown--;
                activity.skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + activity.countdown + "</font>s"));
                if (activity.countdown <= 0) {
                    if (activity.skipTimer != null) {
                        activity.skipTimer.cancel();
                        activity.skipTimer = null;
                    }
                    activity.navigateToMain();
                }
                break;
            default:
                break;
        }
    }
}
