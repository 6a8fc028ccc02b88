/*
 * Captures DataBean<GetTaskBean> in its generic superclass so Gson can parse into that type; the
 * activity is only stored.
 */
package com.app.micaihu.view.login;

/**
 * 邀请码绑定任务数据类型
 */
class BindInvicodeTaskTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean<com.app.micaihu.bean.infor.GetTaskBean>> {
    final BindInvicodeActivity activity;

    /**
     * Holds the invite code screen; this class adds no methods.
     */
    BindInvicodeTaskTypeToken(BindInvicodeActivity activity) {
        this.activity = activity;
    }
}
