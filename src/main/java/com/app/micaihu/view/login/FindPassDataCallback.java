package com.app.micaihu.view.login;

/**
 * 找回密码数据类型
 */
class FindPassDataCallback extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final FindPassActivity activity;

    /**
     * Holds the find password screen; this class adds no methods.
     */
    FindPassDataCallback(FindPassActivity activity) {
        this.activity = activity;
    }
}
