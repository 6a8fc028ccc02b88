/*
 * Handles the reply to a task lookup after a share. When the reply is error-free and its
 * GetTaskBean marks the article-share task, the user's tasks are fetched again; otherwise a
 * share-success toast is shown.
 */
package com.app.micaihu.utils;

import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ToastUtil;
import com.android.volley.VolleyError;

class ShareSuccessCallback extends ResponseHandler {

    final ShareDialogManager owner;

    ShareSuccessCallback(ShareDialogManager shareHelper) {
        this.owner = shareHelper;
    }

    @Override
    public void onSuccess(Object result) {
        checkTaskResult((DataBean) result);
    }

    /**
     * A failed request still shows the success toast; only the task lookup failed, not the share.
     */
    @Override
    public void onError(VolleyError error) {
        ToastUtil.showWithIcon(R.drawable.handle_success, "分享成功");
    }

    public void checkTaskResult(DataBean<GetTaskBean> dataBean) {
        if (dataBean.noError() && dataBean.getData() != null && dataBean.getData().getIsGetTask("分享文章")) {
            UserInfoManager.getInstance().fetchTasks(this.owner.activity, false);
        } else {
            ToastUtil.showWithIcon(R.drawable.handle_success, "分享成功");
        }
    }
}
