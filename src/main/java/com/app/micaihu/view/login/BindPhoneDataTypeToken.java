/*
 * Gson type token for a raw DataBean, read at runtime from the superclass; the screen field is
 * never read here.
 */
package com.app.micaihu.view.login;

/**
 * 绑定手机号数据类型
 */
class BindPhoneDataTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final BindPhoneActivity activity;

    /**
     * Holds the bind phone screen; this class adds no methods.
     */
    BindPhoneDataTypeToken(BindPhoneActivity activity) {
        this.activity = activity;
    }
}
