/*
 * Captures the generic type DataBean of AvatarBean so Gson can parse the avatar update response.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AvatarBean;

/**
 * 头像更新的类型令牌。
 */
class AvatarUpdateTypeToken extends com.google.gson.reflect.TypeToken<DataBean<AvatarBean>> {

    final AvatarActivity activity;

    AvatarUpdateTypeToken(AvatarActivity activity) {
        this.activity = activity;
    }
}
