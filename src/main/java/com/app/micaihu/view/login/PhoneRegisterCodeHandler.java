/*
 * Redraws the verification-code countdown view from the static countdownSeconds whenever any
 * message arrives; the message contents are ignored.
 */
package com.app.micaihu.view.login;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时
 */
class PhoneRegisterCodeHandler extends Handler {

    final PhoneResgiterCodeActivity activity;

    PhoneRegisterCodeHandler(PhoneResgiterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // At zero or below, the view shows the resend text and becomes clickable. Otherwise it
        // shows the remaining seconds, e.g. 42 becomes "42s". A null view is skipped in both
        // cases.
        if (PhoneResgiterCodeActivity.countdownSeconds <= 0 &&
                activity.countdownView != null) {
            activity.countdownView.setText("重新发送");
            activity.countdownView.setClickable(true);
        } else {
            if (activity.countdownView != null) {
                activity.countdownView.setText(PhoneResgiterCodeActivity.countdownSeconds + "s");
            }
        }
    }
}
