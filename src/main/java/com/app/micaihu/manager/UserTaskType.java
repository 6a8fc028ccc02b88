/*
 * Gson type token for DataBean<UserTask>, used by fetchTasks to parse the task reply.
 */
package com.app.micaihu.manager;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserTask;

class UserTaskType extends com.google.gson.reflect.TypeToken<DataBean<UserTask>> {
    final UserInfoManager owner;

    /**
     * Creates the response type for the user task endpoint.
     *
     * @param userInfoManager the {@link UserInfoManager} consuming the response
     */
    UserTaskType(UserInfoManager userInfoManager) {
        owner = userInfoManager;
    }
}
