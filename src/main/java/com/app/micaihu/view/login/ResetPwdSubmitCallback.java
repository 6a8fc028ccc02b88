/*
 * Handles the final submission in ResetPwdActivity. onStart sets isRequesting and shows a loading
 * dialog. onError clears the flag, shows the network-error string and closes the dialog, and
 * onSuccess hands the DataBean to handleResetResult. A successful reset is reported with a toast,
 * then RESULT_OK and onBackPressed return to whichever screen started it.
 */
package com.app.micaihu.view.login;

import android.app.Activity;
import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 重置密码提交回调
 */
class ResetPwdSubmitCallback extends ResponseHandler {
    final ResetPwdActivity activity;

    ResetPwdSubmitCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResetResult((com.app.micaihu.base.bean.DataBean) obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        com.app.micaihu.utils.DialogManager.getInstance().showLoading(activity, "正在提交");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.isRequesting = false;
        com.app.utils.util.ToastUtil.showToast(AppApplication.getInstance().getResources().getString(R.string.neterror));
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
    }

    /**
     * isRequesting is reset after either outcome. A failed response shows the server message and
     * closes the loading dialog.
     */
    public void handleResetResult(com.app.micaihu.base.bean.DataBean result) {
        if (!result.noError()) {
            com.app.utils.util.ToastUtil.showToast(result.getMsg());
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        } else {
            // The new password is copied into the stored user info only when the screen was opened
            // with action_type "resetpwd" and the manager has a task. In the "bindphone" flow, the
            // locally stored password stays unchanged.
            if (TextUtils.equals(activity.intent.getStringExtra("action_type"), "resetpwd") && com.app.micaihu.manager.UserInfoManager.getInstance().hasTask()) {
                com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo().setPassword(activity.password);
                com.app.micaihu.manager.UserInfoManager.getInstance().saveUserInfo(com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo());
            }
            com.app.utils.util.ToastUtil.showToast("重置密码成功");
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            // The caller receives RESULT_OK under the request code it used, which is 1 for the
            // next-step callbacks.
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        }
        activity.isRequesting = false;
    }
}
