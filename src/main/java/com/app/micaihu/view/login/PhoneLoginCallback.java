/*
 * Handles the response to a phone login request for PhoneLoginActivity. onStart sets isRequesting
 * and shows a "logging in" dialog. onError shows the network-error string, clears the flag and
 * dismisses the dialog. A successful response that carries a user stores that user and calls
 * fetchTasks with the activity and true. A response without user data dismisses the dialog and
 * shows a fixed login-failure message.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;
import com.android.volley.VolleyError;

/**
 * 手机登录回调
 */
class PhoneLoginCallback extends ResponseHandler {

    final PhoneLoginActivity activity;

    PhoneLoginCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        this.handleLoginResult((DataBean<UserInfor>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        DialogManager.getInstance().show(activity, "正在登录");
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        activity.isRequesting = false;
        DialogManager.getInstance().dismiss();
    }

    /**
     * On a server-side failure the dialog is dismissed, the server message is shown and isRequesting
     * is cleared.
     */
    public void handleLoginResult(DataBean<UserInfor> result) {
        if (!result.noError()) {
            DialogManager.getInstance().dismiss();
            ToastUtil.show(result.getMsg());
            activity.isRequesting = false;
        } else {
            // A response can pass noError and still carry no user; that case is reported as a
            // failed login.
            UserInfor user = result.getData();
            if (user == null) {
                DialogManager.getInstance().dismiss();
                ToastUtil.show("登录失败,请稍后再试");
            } else {
                // The user is set in memory and saved before fetchTasks is called. This branch
                // clears isRequesting but does not dismiss the dialog itself.
                UserInfoManager.getInstance().setUserInfo(user);
                UserInfoManager.getInstance().saveUserInfo(user);
                UserInfoManager.getInstance().fetchTasks(activity, true);
                activity.isRequesting = false;
            }
        }
    }
}
