/*
 * Handles the server reply to a request that sends a verification code for
 * PhoneResgiterCodeActivity, updating that activity's prompt, phone-number label and countdown. It
 * writes the activity's static countdown state (countdownTask, countdownSeconds, canResend)
 * directly, so the activity and this callback share one countdown across instances. A progress
 * dialog opens in onStart, and every outcome path (error, server failure, success) dismisses it.
 * onSuccess relies on the request having been built with a DataBean type token such as
 * CodeSendTypeToken, since it casts the response without checking.
 */
package com.app.micaihu.view.login;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;
import com.app.micaihu.utils.DialogManager;

class CodeSendCallback extends ResponseHandler {
    final PhoneResgiterCodeActivity activity;

    CodeSendCallback(PhoneResgiterCodeActivity phoneResgiterCodeActivity) {
        activity = phoneResgiterCodeActivity;
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((DataBean) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the activity's static canResend flag when the request starts, before any reply
        // arrives.
        PhoneResgiterCodeActivity.canResend = true;
        DialogManager.getInstance().show(activity, "正在发送");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // A network failure gets a failure prompt and hides the phone number, because no code was
        // delivered to show it for.
        activity.promptView.setText("发送失败");
        activity.phoneNumView.setVisibility(View.GONE);
        DialogManager.getInstance().dismiss();
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
    }

    /**
     * Handles a parsed reply; noError() decides between the server-rejection branch and the
     * success branch.
     */
    public void handleResult(DataBean data) {
        if (!data.noError()) {
            if (activity.promptView != null) {
                activity.promptView.setText(data.getMsg());
            }
            // On a server rejection, the running countdown is stopped and countdownSeconds is
            // forced to 0, so the label reads as finished and the user can request another code at
            // once.
            if (PhoneResgiterCodeActivity.countdownTask != null) {
                PhoneResgiterCodeActivity.countdownTask.cancel();
            }
            if (activity.countdownView != null) {
                activity.countdownView.setText("重新发送");
            }
            PhoneResgiterCodeActivity.countdownSeconds = 0;
        } else {
            activity.promptView.setText("我们已经发送了验证码到您的手机");
            activity.phoneNumView.setVisibility(View.VISIBLE);
        }
        DialogManager.getInstance().dismiss();
    }
}
