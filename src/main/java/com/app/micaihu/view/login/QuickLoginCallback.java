/*
 * Handles the reply to a phone-and-password login from QuickLoginActivity. onStart marks the
 * activity busy and shows a progress dialog. A valid user record is kept in memory, saved, and
 * followed by a task fetch. A server error or missing record produces a toast and dismisses the
 * dialog. The unchecked cast in onSuccess depends on the request using UserInfoTypeToken.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;

class QuickLoginCallback extends ResponseHandler {
    final QuickLoginActivity activity;

    QuickLoginCallback(QuickLoginActivity quickLoginActivity) {
        activity = quickLoginActivity;
    }

    @Override
    public void onSuccess(Object df) {
        handleResult((DataBean<UserInfor>) df);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        DialogManager.getInstance().show(activity, "正在登录");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        activity.isRequesting = false;
        DialogManager.getInstance().dismiss();
    }

    public void handleResult(DataBean<UserInfor> info) {
        // A reply can pass noError() and still have no data; that case is treated as a failed
        // login.
        if (info.noError()) {
            UserInfor infor = info.getData();
            if (infor != null) {
                // The user record is set in memory and then saved, before fetchTasks runs with
                // this activity.
                UserInfoManager.getInstance().setUserInfo(infor);
                UserInfoManager.getInstance().saveUserInfo(infor);
                UserInfoManager.getInstance().fetchTasks(activity, true);
                activity.isRequesting = false;
            } else {
                DialogManager.getInstance().dismiss();
                ToastUtil.show("登录失败,请稍后再试");
            }
        } else {
            // A server rejection shows the server's own message and clears the busy flag so the
            // user can try again.
            DialogManager.getInstance().dismiss();
            ToastUtil.show(info.getMsg());
            activity.isRequesting = false;
        }
    }
}
