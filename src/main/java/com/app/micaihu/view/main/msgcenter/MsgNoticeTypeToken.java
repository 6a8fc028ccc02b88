/*
 * As a subclass of Gson's TypeToken, an instance captures the full generic type
 * DataBean<UserMessage>, so getType() returns it with its type argument kept for parsing.
 */
package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.UserMessage;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps the activity for refresh results. No callback method is overridden here.
 */
class MsgNoticeTypeToken extends TypeToken<DataBean<UserMessage>> {
    final MsgNoticeListActivity activity;

    /**
     * 构造
     * @param activity MsgNoticeListActivity
     */
    MsgNoticeTypeToken(MsgNoticeListActivity activity) {
        this.activity = activity;
    }
}
