/*
 * Handles the "next" step of ChangePassActivity and is created with the phone number that was
 * submitted. onStart marks the activity as requesting and shows a loading dialog. onError undoes
 * both and shows the network-error text, and onSuccess passes the DataBean to handleNextResult. On
 * success it opens ResetPwdActivity with the stored phone and action_type "resetpwd"; on failure
 * it shows the server message.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 修改密码下一步回调
 */
class ChangePassNextCallback extends ResponseHandler {
    final ChangePassActivity activity;
    /**
     * Fixed at construction instead of read from the input when the response arrives, so edits
     * made during the request do not change the number forwarded.
     */
    final String phone;

    ChangePassNextCallback(ChangePassActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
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
        com.app.utils.util.ToastUtil.showToast(AppApplication.getInstance().getResources().getString(R.string.neterror));
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
    }

    /**
     * Both outcomes close the loading dialog and reset isRequesting.
     */
    public void handleNextResult(com.app.micaihu.base.bean.DataBean result) {
        if (!result.noError()) {
            com.app.utils.util.ToastUtil.showToast(result.getMsg());
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        } else {
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            Intent intent = new Intent(activity, ResetPwdActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("action_type", "resetpwd");
            activity.startActivityForResult(intent, 1);
        }
        activity.isRequesting = false;
    }
}
