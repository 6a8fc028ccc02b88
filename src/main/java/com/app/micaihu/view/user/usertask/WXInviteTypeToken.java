/*
 * Captures DataBean<AttionWXBean> as a full generic type through a TypeToken subclass, so the
 * invite-code reply from TaskRewardWXActivity can be parsed with Gson.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttionWXBean;
import com.google.gson.reflect.TypeToken;

class WXInviteTypeToken extends TypeToken<DataBean<AttionWXBean>> {
    final TaskRewardWXActivity activity;

    WXInviteTypeToken(final TaskRewardWXActivity activity){
        this.activity = activity;
    }
}
