package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.TaskSignBean;
import com.b.a.c.a_2;

/**
 * Fixes the generic argument to DataBean of TaskSignBean and holds only the activity.
 */
class TaskSignType extends a_2<DataBean<TaskSignBean>> {
    TaskSignType(UserTaskActivity activity) {
        this.activity = activity;
    }
    final UserTaskActivity activity;
}
