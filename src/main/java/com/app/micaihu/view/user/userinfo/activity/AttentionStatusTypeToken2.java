package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;

/**
 * 关注状态的类型令牌。
 */
class AttentionStatusTypeToken2 extends com.google.gson.reflect.TypeToken<DataBean<AttentionStautsBean>> {

    /**
     * Carries the DataBean<AttentionStautsBean> type as its fixed type argument.
     */
    final AttentionAndFansListActivity activity;

    AttentionStatusTypeToken2(AttentionAndFansListActivity activity) {
        this.activity = activity;
    }
}
