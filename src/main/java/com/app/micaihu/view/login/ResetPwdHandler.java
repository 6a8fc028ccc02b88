/*
 * Refreshes ResetPwdActivity's countdown label on each message. It shows the remaining seconds as
 * "Ns", and at zero or below it makes the label clickable again with a resend text.
 */
package com.app.micaihu.view.login;

import android.os.Handler;
import android.os.Message;

/**
 * 重置密码倒计时Handler
 */
class ResetPwdHandler extends Handler {
    final ResetPwdActivity activity;

    ResetPwdHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored; all state comes from the static countdownSeconds.
        if (ResetPwdActivity.countdownSeconds <= 0 && activity.countdownText != null) {
            activity.countdownText.setClickable(true);
            activity.countdownText.setText("重新发送");
        } else if (activity.countdownText != null) {
            activity.countdownText.setText(ResetPwdActivity.countdownSeconds + "s");
        }
    }
}
