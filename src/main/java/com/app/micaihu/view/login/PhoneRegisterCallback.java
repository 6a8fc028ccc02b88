/*
 * Handles the response to the phone registration request. onStart sets isRequesting and shows a
 * progress dialog. onError clears the flag, dismisses the dialog and shows the network-error
 * string. On success it opens PhoneResgiterCodeActivity with the activity's phoneNumber and a
 * "register" action type, using request code 1. A server failure shows the server message instead.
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
 * 手机注册回调
 */
class PhoneRegisterCallback extends ResponseHandler {

    final PhoneRegisterActivity activity;

    PhoneRegisterCallback(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object data) {
        this.handleRegisterResult((DataBean) data);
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
        DialogManager.getInstance().dismiss();
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
    }

    public void handleRegisterResult(DataBean result) {
        if (result.noError()) {
            /*
			 * 跳转到验证码页面
			 */
            Intent intent = new Intent(activity, PhoneResgiterCodeActivity.class);
            // phoneNumber is read from the activity when the response arrives, so any change made
            // to it after sending is what gets passed on.
            intent.putExtra("phone", activity.phoneNumber);
            intent.putExtra("action_type", "register");
            DialogManager.getInstance().dismiss();
            activity.startActivityForResult(intent, 1);
        } else {
            DialogManager.getInstance().dismiss();
            ToastUtil.show(result.getMsg());
        }
        // Every path, success or server failure, ends with isRequesting cleared.
        activity.isRequesting = false;
    }
}
