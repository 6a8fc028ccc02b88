/*
 * Gson type token for DataBean<UserInfor>, used by refreshLogin to parse the login reply.
 */
package com.app.micaihu.manager;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;

class UserInfoType extends com.google.gson.reflect.TypeToken<DataBean<UserInfor>> {
    final UserInfoManager owner;

    /**
     * Creates the response type for the login request.
     *
     * @param userInfoManager the {@link UserInfoManager} consuming the response
     */
    UserInfoType(UserInfoManager userInfoManager) {
        owner = userInfoManager;
    }
}
