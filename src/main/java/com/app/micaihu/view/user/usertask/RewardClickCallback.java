/*
 * Handles the reply to claiming a reward from a RewardView. A progress dialog is shown on start
 * and dismissed on every outcome. A confirmed claim reloads the user's tasks and marks the view as
 * received. A failure shows either the task_alreadyreceive string or the server's message.
 */
package com.app.micaihu.view.user.usertask;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class RewardClickCallback extends ResponseHandler{
    final RewardView rewardView;

    RewardClickCallback(final RewardView customView){
        rewardView = customView;
    }

    @Override
    public void onSuccess(Object data){
        handleResult((DataBean<GetTaskBean>)data);
    }

    @Override
    public void onStart(){
        super.onStart();
        // The cast requires the view to sit in an Activity context; any other Context type throws
        // ClassCastException here.
        DialogManager.getInstance().show((Activity)rewardView.getContext(),rewardView.getResources().getString(R.string.task_getreward));
    }

    @Override
    public void onError(VolleyError error){
        DialogManager.getInstance().dismiss();
        ToastUtil.show(rewardView.getResources().getString(R.string.neterror));
    }

    public void handleResult(DataBean<GetTaskBean> bean){
        DialogManager.getInstance().dismiss();
        // 领取成功
        if(bean.noError()){
            // A reply without error for which getIsGetTask returns false changes nothing on
            // screen.
            if(bean.getData().getIsGetTask("征兵")){
                UserInfoManager.getInstance().fetchTasks(rewardView.getContext(),false);
                rewardView.setStatus(RewardView.STATUS_RECEIVED); //刷新显示
            }
        }else{
            // Code "127" maps to the task_alreadyreceive string, and every other failure code
            // shows bean.getMsg().
            if(TextUtils.equals(bean.getCode(),"127")){
                ToastUtil.show(rewardView.getResources().getString(R.string.task_alreadyreceive));
            }else{
                ToastUtil.show(bean.getMsg());
            }
        }
    }
}
