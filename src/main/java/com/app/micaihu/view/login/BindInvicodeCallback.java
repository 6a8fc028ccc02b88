/*
 * Handles the server's answer to an invitation code submitted from BindInvicodeActivity. onStart
 * raises the activity's isRequesting flag and shows a loading dialog, and onError clears both.
 * onSuccess casts the payload to a task DataBean and passes it to handleInviteResult. An accepted
 * code marks the stored task as invited and fetches tasks again; any other answer closes the
 * dialog and shows the server's message.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.callback.ResponseHandler;

/**
 * 邀请码绑定结果回调
 */
class BindInvicodeCallback extends ResponseHandler {
    final BindInvicodeActivity activity;

    BindInvicodeCallback(BindInvicodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleInviteResult((com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.GetTaskBean>) result);
    }

    @Override
    public void onStart() {
        activity.isRequesting = true;
        com.app.micaihu.utils.DialogManager.getInstance().showLoading(activity, "正在提交中...");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.isRequesting = false;
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
    }

    public void handleInviteResult(com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.GetTaskBean> result) {
        activity.isRequesting = false;
        // Success needs three things: no error flag, non-null data, and the data reporting the
        // labelled task as obtained. isRequesting was cleared above, so both branches let the user
        // submit again.
        if (result.noError() && result.getData() != null && result.getData().getIsGetTask("填写邀请码")) {
            if (com.app.micaihu.manager.UserInfoManager.getInstance().hasTask()) {
                com.app.micaihu.manager.UserInfoManager.getInstance().getUserInfo().getTask().setIsInvited("1");
            }
            // Here the loading dialog is not dismissed. fetchTasks receives the activity's own
            // activity field.
            com.app.micaihu.manager.UserInfoManager.getInstance().fetchTasks(activity.activity, true);
        } else {
            com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
            if (result != null) {
                com.app.utils.util.ToastUtil.showToast(result.getUnderstoodMsg());
            }
        }
    }
}
