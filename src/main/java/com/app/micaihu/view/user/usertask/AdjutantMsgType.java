/*
 * Gson type token that captures DataBean<AdjutantMsg> as a full generic type, so parsing can build
 * the wrapper with its payload typed.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AdjutantMsg;
import com.google.gson.reflect.TypeToken;

class AdjutantMsgType extends TypeToken<DataBean<AdjutantMsg>> {
    AdjutantMsgType(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;
}
