/*
 * Handles the server's quick-login response for QuickLoginActivity. onError closes the loading
 * dialog and shows the network-error string. onSuccess passes the UserInfor DataBean to
 * handleLoginResult, which treats an error flag or missing data as a failed login. A valid user is
 * stored in UserInfoManager and saved. New users then go to BindInvicodeActivity, while returning
 * users trigger a task fetch.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 快速登录回调
 */
class QuickLoginCallback2 extends ResponseHandler {
    final QuickLoginActivity activity;

    QuickLoginCallback2(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleLoginResult((com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.UserInfor>) obj);
    }

    @Override
    public void onStart() {
        // Unlike the other handlers here, this one shows no loading dialog and sets no requesting
        // flag.
        super.onStart();
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        com.app.utils.util.ToastUtil.showToast(AppApplication.getInstance().getResources().getString(R.string.neterror));
    }

    public void handleLoginResult(com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.UserInfor> result) {
        if (!result.noError()) {
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            com.app.utils.util.ToastUtil.showToast("登录失败");
        } else {
            com.app.micaihu.bean.infor.UserInfor userInfo = result.getData();
            if (userInfo == null) {
                com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
                com.app.utils.util.ToastUtil.showToast("登录失败");
            } else {
                com.app.micaihu.manager.UserInfoManager.getInstance().setUserInfo(userInfo);
                com.app.micaihu.manager.UserInfoManager.getInstance().saveUserInfo(userInfo);
                // The new-user flag is read back from the manager after setUserInfo, so it
                // reflects the userInfo just stored.
                if (com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo().getIsNewUser()) {
                    Intent intent = new Intent(activity, BindInvicodeActivity.class);
                    activity.startActivity(intent);
                    // fetchTasks gets false here but true for returning users. The quick-login
                    // screen is then finished, so going back skips it.
                    com.app.micaihu.manager.UserInfoManager.getInstance().fetchTasks(activity, false);
                    com.app.micaihu.manager.ActivityStackManager.getInstance().finishActivity(activity);
                } else {
                    com.app.micaihu.manager.UserInfoManager.getInstance().fetchTasks(activity, true);
                }
            }
        }
    }
}
