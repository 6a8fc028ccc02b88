/*
 * Receives the result of third-party authorization for QuickLoginActivity and turns it into a
 * quickLogin call. The user id comes from the "openid" entry. For QQ and WEIXIN, the nickname and
 * avatar come from "screen_name" and "profile_image_url", together with a platform type code.
 * Errors and cancellations only close the loading dialog.
 */
package com.app.micaihu.view.login;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

/**
 * 快速登录授权监听
 */
class QuickLoginAuthListener implements UMAuthListener {
    final QuickLoginActivity activity;

    QuickLoginAuthListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (data == null) {
            com.app.utils.util.ToastUtil.showToast("登录失败，请重新登录");
        } else {
            String uid = data.get("openid");
            String openid = "";
            String nickname = "";
            String avatar = "";
            // The platform is read from the activity's sharePlatform field, not from the
            // callback's platform argument. Any other platform sends an empty nickname, avatar and
            // type.
            if (activity.sharePlatform == com.umeng.socialize.bean.SHARE_MEDIA.QQ) {
                nickname = data.get("screen_name"); // 设置用户名
                avatar = data.get("profile_image_url"); // 设置远程头像地址
                openid = "2"; // QQ的type是2
            } else if (activity.sharePlatform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN) {
                nickname = data.get("screen_name");
                avatar = data.get("profile_image_url");
                openid = "1"; // 微信的type是1
            }
            activity.quickLogin(uid, nickname, avatar, openid);
        }
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable throwable) {
        // failure
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
        // cancle
        com.app.micaihu.utils.DialogManager.getInstance().dismissLoading();
    }
}
