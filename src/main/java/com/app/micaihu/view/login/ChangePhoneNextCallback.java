/*
 * Handles the submit step of ChangePhoneActivity. onStart sets isRequesting and shows a loading
 * dialog. onError clears the flag, closes the dialog and shows the network-error string, and
 * onSuccess hands the DataBean to handleNextResult. On success the new and current numbers go to
 * PhoneResgiterCodeActivity with action_type "change".
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 修改手机号下一步回调
 */
class ChangePhoneNextCallback extends ResponseHandler {
    final ChangePhoneActivity activity;

    ChangePhoneNextCallback(ChangePhoneActivity activity) {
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
        com.app.micaihu.utils.DialogManager.getInstance().showLoading(activity, "正在提交");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.isRequesting = false;
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        com.app.utils.util.ToastUtil.showToast(AppApplication.getInstance().getResources().getString(R.string.neterror));
    }

    /**
     * isRequesting is reset after either outcome. A failed response closes the dialog and shows
     * the server message.
     */
    public void handleNextResult(com.app.micaihu.base.bean.DataBean result) {
        if (!result.noError()) {
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            com.app.utils.util.ToastUtil.showToast(result.getMsg());
        } else {
            Intent intent = new Intent(activity, PhoneResgiterCodeActivity.class);
            // Both numbers are trimmed and read from the inputs when the response arrives, not
            // when the request was sent.
            intent.putExtra("newphone", activity.newPhoneInput.getText().toString().trim());
            intent.putExtra("phone", activity.currentPhoneInput.getText().toString().trim());
            intent.putExtra("action_type", "change");
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            // The loading dialog is dismissed before the next screen starts, and its result
            // returns under request code 1.
            activity.startActivityForResult(intent, 1);
        }
        activity.isRequesting = false;
    }
}
