/*
 * Handles the "next" step of phone binding from BindPhoneActivity. onStart calls the base handler,
 * sets isRequesting and shows a loading dialog. onError clears the flag, closes the dialog and
 * shows the network-error string. A successful response opens ResetPwdActivity for the activity's
 * phoneNumber with action_type "bindphone", so that screen knows which flow it serves. A failed
 * response shows the server message.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 绑定手机号下一步回调
 */
class BindPhoneNextCallback extends ResponseHandler {
    final BindPhoneActivity activity;

    BindPhoneNextCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleNextResult((com.app.micaihu.base.bean.DataBean) obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        com.app.micaihu.utils.DialogManager.getInstance().showLoading(activity, "正在跳转");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.isRequesting = false;
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        com.app.utils.util.ToastUtil.showToast(AppApplication.getInstance().getResources().getString(R.string.neterror));
    }

    /**
     * The loading dialog is closed first, for both outcomes. isRequesting is reset at the end.
     */
    public void handleNextResult(com.app.micaihu.base.bean.DataBean result) {
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        if (!result.noError()) {
            com.app.utils.util.ToastUtil.showToast(result.getMsg());
        } else {
            Intent intent = new Intent(activity, ResetPwdActivity.class);
            intent.putExtra("phone", activity.phoneNumber);
            intent.putExtra("action_type", "bindphone");
            // The result comes back to BindPhoneActivity under request code 1.
            activity.startActivityForResult(intent, 1);
        }
        activity.isRequesting = false;
    }
}
