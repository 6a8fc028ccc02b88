/*
 * Gson type token for DataBean<GetTaskBean>, used to parse a task reply with its generic type; it
 * keeps its ShareDialogManager.
 */
package com.app.micaihu.utils;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.google.gson.reflect.TypeToken;

class ShareTaskTypeToken extends TypeToken<DataBean<GetTaskBean>> {

    final ShareDialogManager owner;

    ShareTaskTypeToken(ShareDialogManager shareHelper) {
        this.owner = shareHelper;
    }
}
