/*
 * Handles the response to the password-recovery request for one phone number. onStart sets the
 * activity's isRequesting flag and shows a progress dialog. onError clears the flag, shows the
 * network-error string and dismisses the dialog. onFindPassResult also clears the flag and
 * dismisses the dialog. On success it opens ResetPwdActivity with the phone and a "findpwd" action
 * type, using request code 1. A server-reported failure shows the server message instead.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

/**
 * 找回密码上传信息回调
 */
class FindPassCallback extends ResponseHandler {

    final FindPassActivity activity;
    /**
     * The number handed to ResetPwdActivity under the "phone" extra.
     */
    final String phone;

    FindPassCallback(FindPassActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }
    @Override
    public void onSuccess(final Object data) {
        // The cast assumes the response was parsed into a DataBean; any other type throws
        // ClassCastException here.
        this.onFindPassResult((DataBean) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        DialogManager.getInstance().show(activity, "正在跳转");
    }

    @Override
    public void onError(VolleyError error) {
        activity.isRequesting = false;
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        DialogManager.getInstance().dismiss();
    }

    /**
     * Dismisses the dialog on both branches before any toast or navigation. isRequesting is cleared
     * last, so the activity stays busy until the result is handled.
     */
    public void onFindPassResult(DataBean result) {
        // On failure the server message is toasted before the dialog is dismissed. On success the
        // dialog is dismissed before ResetPwdActivity is started.
        if (!result.noError()) {
            ToastUtil.show(result.getMsg());
            DialogManager.getInstance().dismiss();
        } else {
            DialogManager.getInstance().dismiss();
            Intent intent = new Intent(activity, ResetPwdActivity.class);
            intent.putExtra("phone", this.phone);
            intent.putExtra("action_type", "findpwd");
            activity.startActivityForResult(intent, 1);
        }
        activity.isRequesting = false;
    }
}
