package com.app.micaihu.view.login;

/**
 * 重置密码数据类型
 */
class ResetPwdDataCallback extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final ResetPwdActivity activity;

    /**
     * Holds the reset password screen; this class adds no methods.
     */
    ResetPwdDataCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }
}
