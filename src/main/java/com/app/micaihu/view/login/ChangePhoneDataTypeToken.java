/*
 * Type token whose superclass carries the raw DataBean type for Gson parsing; the stored screen is
 * not used by this class.
 */
package com.app.micaihu.view.login;

/**
 * 修改手机号数据类型
 */
class ChangePhoneDataTypeToken extends com.google.gson.reflect.TypeToken<com.app.micaihu.base.bean.DataBean> {
    final ChangePhoneActivity activity;

    /**
     * Holds the change phone screen; this class adds no methods.
     */
    ChangePhoneDataTypeToken(ChangePhoneActivity activity) {
        this.activity = activity;
    }
}
