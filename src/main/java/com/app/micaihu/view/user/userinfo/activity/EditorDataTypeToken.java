/*
 * Captures the generic type DataBean for Gson, keeping the editor activity it was built with.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;

/**
 * 编辑器数据的类型令牌。
 */
class EditorDataTypeToken extends com.google.gson.reflect.TypeToken<DataBean> {

    final EditorUserInfoActivity activity;

    EditorDataTypeToken(EditorUserInfoActivity activity) {
        this.activity = activity;
    }
}
