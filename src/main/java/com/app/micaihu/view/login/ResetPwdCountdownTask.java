/*
 * Timer tick for the verification-code countdown. It lowers the static
 * ResetPwdActivity.countdownSeconds by one, asks the activity's handler to refresh the label, and
 * cancels itself once the count reaches zero.
 */
package com.app.micaihu.view.login;

import java.util.TimerTask;

/**
 * 重置密码倒计时任务
 */
class ResetPwdCountdownTask extends TimerTask {
    final ResetPwdActivity activity;

    ResetPwdCountdownTask(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResetPwdActivity.countdownSeconds--;
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(0);
        }
        if (ResetPwdActivity.countdownSeconds <= 0) {
            this.cancel();
        }
    }
}
