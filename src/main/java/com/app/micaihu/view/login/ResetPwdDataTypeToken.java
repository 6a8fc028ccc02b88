/*
 * Gson type token for a raw DataBean, read at runtime from the superclass; the screen field is
 * never read here.
 */
package com.app.micaihu.view.login;

/**
 * 重置密码数据类型
 */
class ResetPwdDataTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final ResetPwdActivity activity;

    /**
     * Holds the reset password screen; this class adds no methods.
     */
    ResetPwdDataTypeToken(ResetPwdActivity activity) {
        this.activity = activity;
    }
}
