/*
 * Type token whose superclass carries the raw DataBean type for Gson parsing; the stored screen is
 * not used by this class.
 */
package com.app.micaihu.view.login;

/**
 * 重置密码提交数据类型
 */
class ResetPwdSubmitDataTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final ResetPwdActivity activity;

    /**
     * Holds the reset password screen; this class adds no methods.
     */
    ResetPwdSubmitDataTypeToken(ResetPwdActivity activity) {
        this.activity = activity;
    }
}
