/*
 * Handles the bind-phone submission made from ResetPwdActivity. onError clears isRequesting, shows
 * the network-error string and closes the dialog. onSuccess casts the response to a task DataBean
 * for handleBindResult. On success, the activity's phone is written into the stored user info and
 * saved before the task data is checked. On failure, the server message is shown.
 */
package com.app.micaihu.view.login;

import android.app.Activity;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 重置密码绑定回调
 */
class ResetPwdBindCallback extends ResponseHandler {
    final ResetPwdActivity activity;

    ResetPwdBindCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleBindResult((com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.GetTaskBean>) obj);
    }

    /**
     * isRequesting stays true while the bind request runs. It is reset on error or after either
     * result is handled.
     */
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

    public void handleBindResult(com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.GetTaskBean> result) {
        if (!result.noError()) {
            com.app.utils.util.ToastUtil.showToast(result.getMsg());
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
        } else {
            // The mobile number is saved even when the response carries no task data, so the
            // stored user info changes while the screen stays open.
            com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo().setMobile(activity.phone);
            com.app.micaihu.manager.UserInfoManager.getInstance().saveUserInfo(com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo());
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            com.app.micaihu.bean.infor.GetTaskBean taskBean = result.getData();
            // Only with task data is mobile binding marked as "1", the task saved
            // with saveTask, and the screen closed with RESULT_OK. Without task data the screen
            // stays open.
            if (taskBean != null) {
                com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo().getTask().setMobileBind("1");
                com.app.micaihu.manager.UserInfoManager.getInstance().saveTask(com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo().getTask());
                com.app.utils.util.ToastUtil.showToast("绑定成功");
                // RESULT_OK is set before onBackPressed, so the screen that started this one sees
                // the success when it regains control.
                activity.setResult(Activity.RESULT_OK);
                activity.onBackPressed();
            }
        }
        // Reached after both branches, so another submission is allowed whether or not binding
        // succeeded.
        activity.isRequesting = false;
    }
}
