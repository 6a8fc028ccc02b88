/*
 * Handles the response to submitting the remaining registration details. onStart sets isRequesting
 * and shows a "submitting" dialog, and onError undoes both. When the response carries a user, that
 * user is set and saved, fetchTasks is called with false, and the dialog is dismissed. A new user
 * is then sent to BindInvicodeActivity with request code 1. Any other user ends this activity with
 * RESULT_OK. A server failure, or a response with no user, shows a message instead.
 */
package com.app.micaihu.view.login;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

/**
 * 完善注册信息回调
 */
class PhoneRegisterOptionCallback extends ResponseHandler {

    final PhoneRegisterOptionActivity activity;

    PhoneRegisterOptionCallback(PhoneRegisterOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        this.handleRegisterOptionResult((DataBean<UserInfor>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        DialogManager.getInstance().show(activity, "正在提交");
    }

    @Override
    public void onError(VolleyError error) {
        activity.isRequesting = false;
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        DialogManager.getInstance().dismiss();
    }

    /**
     * Every path through this method ends by clearing isRequesting, including a null user.
     */
    public void handleRegisterOptionResult(DataBean<UserInfor> result) {
        if (!result.noError()) {
            DialogManager.getInstance().dismiss();
            ToastUtil.show(result.getMsg());
        } else {
            UserInfor user = result.getData();
            if (user == null) {
                DialogManager.getInstance().dismiss();
                ToastUtil.show("注册失败,请稍后再试");
            } else {
                UserInfoManager.getInstance().setUserInfo(user);
                UserInfoManager.getInstance().saveUserInfo(user);
                // Here fetchTasks receives false, while the login callback passes true.
                UserInfoManager.getInstance().fetchTasks(activity, false);
                DialogManager.getInstance().dismiss();
                // getIsNewUser decides how the screen ends. When it is true, this activity stays
                // open under BindInvicodeActivity. When it is false, the activity finishes and its
                // caller receives RESULT_OK.
                if (user.getIsNewUser()) {
                    Intent switchIntent = new Intent(activity, BindInvicodeActivity.class);
                    activity.startActivityForResult(switchIntent, 1);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
        activity.isRequesting = false;
    }
}
