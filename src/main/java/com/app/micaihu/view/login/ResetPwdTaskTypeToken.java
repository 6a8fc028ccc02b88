/*
 * Captures DataBean<GetTaskBean> in its generic superclass so Gson can parse into that type; the
 * screen is only stored.
 */
package com.app.micaihu.view.login;

/**
 * 重置密码任务数据类型
 */
class ResetPwdTaskTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.GetTaskBean>> {
    final ResetPwdActivity activity;

    /**
     * Holds the reset password screen; this class adds no methods.
     */
    ResetPwdTaskTypeToken(ResetPwdActivity activity) {
        this.activity = activity;
    }
}
