/*
 * Gson TypeToken subclass that captures DataBean<UserInfor>, so QuickLoginActivity's login
 * requests parse their replies into that type. QuickLoginCallback relies on this when it casts the
 * response.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.google.gson.reflect.TypeToken;

class UserInfoTypeToken extends TypeToken<DataBean<UserInfor>> {
    final QuickLoginActivity activity;

    UserInfoTypeToken(QuickLoginActivity quickLoginActivity) {
        activity = quickLoginActivity;
    }
}
