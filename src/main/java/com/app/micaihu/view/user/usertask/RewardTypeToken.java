/*
 * Captures DataBean<GetTaskBean> through a TypeToken subclass, so the reward-claim reply from
 * RewardView can be deserialized with Gson.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.google.gson.reflect.TypeToken;

class RewardTypeToken extends TypeToken<DataBean<GetTaskBean>> {
    final RewardView rewardView;

    RewardTypeToken(final RewardView customView){
        rewardView = customView;
    }
}
