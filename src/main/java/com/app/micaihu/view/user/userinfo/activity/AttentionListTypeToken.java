/*
 * Captures the full generic type DataBean of a List of AttentionAndFansBean for Gson, which a
 * plain Class cannot carry, and holds the list activity it was built with.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;

import java.util.List;

/**
 * 关注/粉丝列表的类型令牌。
 */
class AttentionListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<AttentionAndFansBean>>> {

    final AttentionAndFansListActivity activity;

    AttentionListTypeToken(AttentionAndFansListActivity activity) {
        this.activity = activity;
    }
}
