/*
 * Captures the generic type DataBean so Gson can parse a user info request result.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;

/**
 * DataBean 结果的类型令牌。
 */
class UserInfoResultTypeToken extends com.google.gson.reflect.TypeToken<DataBean> {

    final UserInforActivity activity;

    UserInfoResultTypeToken(UserInforActivity activity) {
        this.activity = activity;
    }
}
