/*
 * Handles the response to saving a nickname from the editor. The nickname is captured when the
 * callback is built, and a submitting dialog shows in onStart until an error or a result arrives.
 * On success the cached user info takes that nickname and is saved, and the editor closes by a
 * back press. On a server error the server's message is shown and the editor stays open.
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
 * 保存昵称的网络回调。
 */
class EditorNicknameCallback extends ResponseHandler {

    final EditorUserInfoActivity activity;
    final String nickname;

    EditorNicknameCallback(EditorUserInfoActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Object o) {
        handleNicknameResult((DataBean) o);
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

    public void handleNicknameResult(DataBean result) {
        DialogManager.getInstance().dismiss();
        if (!result.noError()) {
            ToastUtil.show(result.getMsg());
        } else {
            ToastUtil.show("修改成功");
            // Stores the nickname captured when the request was built, not whatever the field
            // holds now; this needs user info to be cached.
            UserInfoManager.getInstance().getUserInfo().setNickName(nickname);
            UserInfoManager.getInstance().saveUserInfo(UserInfoManager.getInstance().getUserInfo());
            activity.onBackPressed();
        }
    }
}
