/*
 * Gson type token capturing DataBean<GetTaskBean>, so a reply can be parsed with its generic type;
 * it also keeps its ShareDialogManager.
 */
package com.app.micaihu.utils;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.google.gson.reflect.TypeToken;

class GetTaskTypeToken extends TypeToken<DataBean<GetTaskBean>> {

    final ShareDialogManager owner;

    GetTaskTypeToken(ShareDialogManager shareHelper) {
        this.owner = shareHelper;
    }
}
