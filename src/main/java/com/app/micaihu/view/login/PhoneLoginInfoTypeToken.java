/*
 * Gson type token whose generic superclass carries DataBean<UserInfor>, which getType() exposes
 * for parsing; the constructor only keeps the login screen.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.google.gson.reflect.TypeToken;

/**
 * 登录返回数据类型
 */
class PhoneLoginInfoTypeToken extends TypeToken<DataBean<UserInfor>> {

    /**
     * Declares DataBean<UserInfor> as the parsed response type for the login request.
     */
    final PhoneLoginActivity activity;

    PhoneLoginInfoTypeToken(PhoneLoginActivity activity) {
        this.activity = activity;
    }
}
