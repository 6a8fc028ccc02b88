/*
 * Captures DataBean<UserMessage> so that requestPost parses informMsg responses into the type
 * MsgCenterCallback.onSuccess casts to.
 */
package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.UserMessage;
import com.google.gson.reflect.TypeToken;

class MsgCenterTypeToken extends TypeToken<DataBean<UserMessage>> {

    final MsgCenterListActivity activity;
    MsgCenterTypeToken(MsgCenterListActivity activity){
        this.activity=activity;
    }
}
