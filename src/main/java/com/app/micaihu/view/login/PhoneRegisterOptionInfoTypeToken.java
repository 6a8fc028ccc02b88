/*
 * Gson type token: the generic superclass keeps DataBean<UserInfor> despite erasure, and getType()
 * returns it for parsing; the constructor only stores the profile screen.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.google.gson.reflect.TypeToken;

/**
 * 完善注册信息返回数据类型
 */
class PhoneRegisterOptionInfoTypeToken extends TypeToken<DataBean<UserInfor>> {

    /**
     * Declares DataBean<UserInfor> as the parsed response type for the profile completion request.
     */
    final PhoneRegisterOptionActivity activity;

    PhoneRegisterOptionInfoTypeToken(PhoneRegisterOptionActivity activity) {
        this.activity = activity;
    }
}
