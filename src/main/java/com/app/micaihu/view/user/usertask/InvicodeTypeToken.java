/*
 * Subclassing Gson's TypeToken captures the full generic type DataBean<GetTaskBean>, so getType()
 * can describe the invite reply for parsing.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.google.gson.reflect.TypeToken;

class InvicodeTypeToken extends TypeToken<DataBean<GetTaskBean>> {
    final InvicodeActivity activity;

    InvicodeTypeToken(final InvicodeActivity activity){
        this.activity = activity;
    }
}
