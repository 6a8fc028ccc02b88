/*
 * Handles the response to switching the avatar to one picked from the grid. A dialog shown in
 * onStart is dismissed on error or in handleAvatarUpdate. On success the cached user info takes
 * the url of the selected avatar as its head picture. That user info is saved through
 * UserInfoManager, and the activity closes by a back press.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AvatarBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

/**
 * 修改头像的网络回调。
 */
class AvatarUpdateCallback extends ResponseHandler {

    final AvatarActivity activity;

    AvatarUpdateCallback(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        handleAvatarUpdate((DataBean<AvatarBean>) o);
    }

    @Override
    public void onStart() {
        DialogManager.getInstance().show(activity, "正在修改");
    }

    @Override
    public void onError(com.android.volley.VolleyError state) {
        DialogManager.getInstance().dismiss();
        ToastUtil.show("修改失败！");
    }

    public void handleAvatarUpdate(DataBean<AvatarBean> result) {
        DialogManager.getInstance().dismiss();
        if (result.noError() && !activity.isFinishing()) {
            ToastUtil.show("修改成功！");
            // The new url is read from activity.selectedAvatar when the response arrives. With no
            // cached user info, only the success toast appears, nothing is saved, and the activity
            // stays open.
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                UserInfoManager.getInstance().getUserInfo()
                        .setHeadPic(activity.selectedAvatar.url);
                UserInfoManager.getInstance()
                        .saveUserInfo(
                                UserInfoManager.getInstance()
                                        .getUserInfo());
                activity.onBackPressed();
            }
        } else {
            ToastUtil.show("修改失败！");
        }
    }
}
