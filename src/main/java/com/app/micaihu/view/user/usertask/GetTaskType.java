/*
 * Gson type token that captures DataBean<GetTaskBean> so a reward-claim reply parses with its
 * payload typed.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.google.gson.reflect.TypeToken;

class GetTaskType extends TypeToken<DataBean<GetTaskBean>> {
    GetTaskType(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;
}
