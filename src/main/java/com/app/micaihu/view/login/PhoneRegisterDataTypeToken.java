/*
 * Type token whose superclass records a raw DataBean, so getType() yields no payload type; the
 * register screen is only stored.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

/**
 * 注册返回数据类型
 */
class PhoneRegisterDataTypeToken extends TypeToken<DataBean> {

    /**
     * Declares a plain DataBean as the parsed response type for the register request.
     */
    final PhoneRegisterActivity activity;

    PhoneRegisterDataTypeToken(PhoneRegisterActivity activity) {
        this.activity = activity;
    }
}
