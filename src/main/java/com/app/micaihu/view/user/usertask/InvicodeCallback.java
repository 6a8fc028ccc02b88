/*
 * Handles the reply to submitting an invite code from InvicodeActivity. A progress dialog is shown
 * on start, and a network error dismisses it with a toast. When the server confirms the task, the
 * cached user task is marked as invited and the tasks are fetched again. Any other reply dismisses
 * the dialog and toasts the server's message.
 */
package com.app.micaihu.view.user.usertask;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class InvicodeCallback extends ResponseHandler{
    final InvicodeActivity activity;

    InvicodeCallback(final InvicodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data){
        handleInvite((DataBean<GetTaskBean>)data);
    }

    @Override
    public void onStart(){
        DialogManager.getInstance().show(activity,"正在提交中...");
    }

    @Override
    public void onError(VolleyError error){
        DialogManager.getInstance().dismiss();
        ToastUtil.show(AppApplication.getInstance().getString(R.string.neterror));
    }

    public void handleInvite(DataBean<GetTaskBean> bean){
        // 领取成功
        if(bean.noError()
                && bean.getData() != null
                && bean.getData().getIsGetTask("填写邀请码")){
            // The cached flag is updated only when a task object already exists; fetchTasks then
            // reloads the tasks. On this path the dialog from onStart is not dismissed here.
            if(UserInfoManager.getInstance().hasTask()){
                UserInfoManager.getInstance().getUserInfo().getTask().setIsInvited("1");
            }
            UserInfoManager.getInstance().fetchTasks(activity.activity, true);
        }else if(bean != null){
            DialogManager.getInstance().dismiss();
            ToastUtil.show(bean.getUnderstoodMsg());
        }
    }
}
