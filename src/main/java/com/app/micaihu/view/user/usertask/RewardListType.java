/*
 * Gson type token that captures DataBean<List<RewardConscription>> so the reward list parses into
 * typed elements rather than generic maps.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.task.RewardConscription;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RewardListType extends TypeToken<DataBean<List<RewardConscription>>> {
    RewardListType(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;
}
