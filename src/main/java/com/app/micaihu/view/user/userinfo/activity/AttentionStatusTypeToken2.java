/*
 * Captures the generic type DataBean of AttentionStautsBean for Gson deserialization of a
 * follow-status response, keeping the activity it was built with.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.app.Activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;

/**
 * 关注状态的类型令牌。
 */
class AttentionStatusTypeToken2 extends com.google.gson.reflect.TypeToken<DataBean<AttentionStautsBean>> {

    final Activity activity;

    AttentionStatusTypeToken2(Activity activity) {
        this.activity = activity;
    }
}
