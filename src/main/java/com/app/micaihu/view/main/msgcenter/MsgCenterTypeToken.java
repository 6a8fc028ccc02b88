package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.UserMessage;
import com.b.a.c.a_2;

/**
 * getType() gives requestPost the response type DataBean<UserMessage>.
 */
class MsgCenterTypeToken extends a_2<DataBean<UserMessage>> {

    final MsgCenterListActivity activity;
    MsgCenterTypeToken(MsgCenterListActivity activity){
        this.activity=activity;
    }
}
