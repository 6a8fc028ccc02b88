/*
 * Captures DataBean<UserInfor> in its generic superclass so Gson can parse into that type; the
 * activity is only stored.
 */
package com.app.micaihu.view.login;

/**
 * 快速登录用户信息的数据类型
 */
class QuickLoginUserInfoTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.UserInfor>> {
    final QuickLoginActivity activity;

    /**
     * Holds the quick login screen; this class adds no methods.
     */
    QuickLoginUserInfoTypeToken(QuickLoginActivity activity) {
        this.activity = activity;
    }
}
