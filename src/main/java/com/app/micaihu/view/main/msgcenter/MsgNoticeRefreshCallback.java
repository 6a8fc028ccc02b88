package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.UserMessage;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps the activity for refresh results. No callback method is overridden here.
 */
class MsgNoticeRefreshCallback extends TypeToken<DataBean<UserMessage>> {
    final MsgNoticeListActivity activity;

    /**
     * 构造
     * @param activity MsgNoticeListActivity
     */
    MsgNoticeRefreshCallback(MsgNoticeListActivity activity) {
        this.activity = activity;
    }
}
