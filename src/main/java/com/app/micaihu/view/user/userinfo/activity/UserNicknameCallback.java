/*
 * Handles the response to renaming the user from the nickname dialog on the user info page. A
 * submitting dialog shows in onStart. On success the cached user info takes the captured nickname
 * and is saved, and nicknameView is refreshed from the saved info. A server error shows the
 * server's message. Unlike EditorNicknameCallback, the page stays open after success.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

/**
 * 用户昵称更新的网络回调。
 */
class UserNicknameCallback extends ResponseHandler {

    final UserInforActivity activity;
    final String nickname;

    UserNicknameCallback(UserInforActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Object o) {
        handleResult((DataBean) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().show(activity, "正在提交");
    }

    @Override
    public void onError(com.android.volley.VolleyError state) {
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        DialogManager.getInstance().dismiss();
    }

    public void handleResult(DataBean result) {
        if (!result.noError()) {
            ToastUtil.show(result.getMsg());
        } else {
            ToastUtil.show("修改成功");
            UserInfoManager.getInstance().getUserInfo().setNickName(nickname);
            UserInfoManager.getInstance().saveUserInfo(UserInfoManager.getInstance().getUserInfo());
            // The label is read back from the saved user info, so it shows exactly what was
            // stored.
            activity.nicknameView.setText(UserInfoManager.getInstance().getUserInfo().getNickName());
        }
        // The dialog is dismissed after either branch, once the toast has been shown.
        DialogManager.getInstance().dismiss();
    }
}
