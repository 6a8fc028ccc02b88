/*
 * Handles a task lookup reply without any message. Only when the reply is error-free and its
 * GetTaskBean marks the article-share task does it ask UserInfoManager to fetch tasks again for
 * the owner's activity.
 */
package com.app.micaihu.utils;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.android.volley.VolleyError;

class ShareTaskCheckCallback extends ResponseHandler {

    final ShareDialogManager owner;

    ShareTaskCheckCallback(ShareDialogManager shareHelper) {
        this.owner = shareHelper;
    }

    @Override
    public void onSuccess(Object result) {
        handleTaskResult((DataBean) result);
    }

    /**
     * Errors are dropped without a toast or retry.
     */
    @Override
    public void onError(VolleyError error) {
    }

    public void handleTaskResult(DataBean<GetTaskBean> dataBean) {
        // noError is checked first, so getData is read only on an error-free reply.
        if (dataBean.noError() && dataBean.getData() != null && dataBean.getData().getIsGetTask("分享文章")) {
            UserInfoManager.getInstance().fetchTasks(this.owner.activity, false);
        }
    }
}
