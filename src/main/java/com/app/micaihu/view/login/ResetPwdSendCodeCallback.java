/*
 * Handles the request that sends a verification code for ResetPwdActivity. onStart sets the static
 * codeSent flag and shows a loading dialog. onSuccess passes the DataBean to handleSendCodeResult,
 * which starts the shared countdown task. It then either confirms the code was sent or, on a
 * server error, shows the message and stops the countdown. onError updates the prompt and shows
 * the network-error string.
 */
package com.app.micaihu.view.login;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 重置密码发送验证码回调
 */
class ResetPwdSendCodeCallback extends ResponseHandler {
    final ResetPwdActivity activity;

    ResetPwdSendCodeCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSendCodeResult((com.app.micaihu.base.bean.DataBean) obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        ResetPwdActivity.codeSent = true;
        com.app.micaihu.utils.DialogManager.getInstance().showLoading(activity, "正在发送");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.promptText.setText("发送失败");
        activity.promptText.setVisibility(View.GONE);
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        com.app.utils.util.ToastUtil.showToast(AppApplication.getInstance().getResources().getString(R.string.neterror));
    }

    public void handleSendCodeResult(com.app.micaihu.base.bean.DataBean result) {
        // The countdown ticks every second, starting one second from now, and is scheduled before
        // the result is checked. The error branch then cancels that task and sets countdownSeconds
        // to 0, so the resend label stays.
        activity.countdownTimer.schedule(ResetPwdActivity.countdownTask, 1000L, 1000L);
        if (!result.noError()) {
            if (activity.promptText != null) {
                activity.promptText.setText(result.getMsg());
            }
            if (ResetPwdActivity.countdownTask != null) {
                ResetPwdActivity.countdownTask.cancel();
            }
            if (activity.countdownText != null) {
                activity.countdownText.setText("重新发送");
            }
            ResetPwdActivity.countdownSeconds = 0;
        } else {
            activity.promptText.setText("我们已经发送了验证码到您的手机");
            activity.phoneNumText.setVisibility(View.VISIBLE);
        }
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
    }
}
