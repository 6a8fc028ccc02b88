/*
 * Captures the generic type DataBean of a List of AvatarBean so Gson can parse the avatar list
 * response.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AvatarBean;

import java.util.List;

/**
 * 头像列表的类型令牌。
 */
class AvatarListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<AvatarBean>>> {

    final AvatarActivity activity;

    AvatarListTypeToken(AvatarActivity activity) {
        this.activity = activity;
    }
}
