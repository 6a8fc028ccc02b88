package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AdjutantMsg;
import com.b.a.c.a_2;

/**
 * Fixes the generic argument to DataBean of AdjutantMsg and holds only the activity.
 */
class AdjutantMsgType extends a_2<DataBean<AdjutantMsg>> {
    AdjutantMsgType(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;
}
