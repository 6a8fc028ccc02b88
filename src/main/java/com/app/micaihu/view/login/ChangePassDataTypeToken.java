/*
 * Type token whose superclass carries the raw DataBean type for Gson parsing; the stored screen is
 * not used by this class.
 */
package com.app.micaihu.view.login;

/**
 * 修改密码数据类型
 */
class ChangePassDataTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final ChangePassActivity activity;

    /**
     * Holds the change password screen; this class adds no methods.
     */
    ChangePassDataTypeToken(ChangePassActivity activity) {
        this.activity = activity;
    }
}
