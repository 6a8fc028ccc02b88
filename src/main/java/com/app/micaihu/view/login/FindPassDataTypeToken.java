/*
 * Gson type token for a raw DataBean, read at runtime from the superclass; the screen field is
 * never read here.
 */
package com.app.micaihu.view.login;

/**
 * 找回密码数据类型
 */
class FindPassDataTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final FindPassActivity activity;

    /**
     * Holds the find password screen; this class adds no methods.
     */
    FindPassDataTypeToken(FindPassActivity activity) {
        this.activity = activity;
    }
}
