/*
 * Gson type token that captures DataBean<TaskSignBean> so a sign-in reply parses with its payload
 * typed.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.TaskSignBean;
import com.google.gson.reflect.TypeToken;

class TaskSignType extends TypeToken<DataBean<TaskSignBean>> {
    TaskSignType(UserTaskActivity activity) {
        this.activity = activity;
    }
    final UserTaskActivity activity;
}
