/*
 * Handles the server reply to a reward-claim request. A progress dialog appears when the request
 * starts and is dismissed on either outcome, and an error code or network failure becomes a toast.
 * On success with the task flag set, it asks UserInfoManager to refetch tasks and, for position 6,
 * marks the tapped RewardView with status "2".
 */
package com.app.micaihu.view.user.usertask;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class GetRewardCallback extends ResponseHandler {
    GetRewardCallback(UserTaskActivity activity, View view, int position) {
        this.activity = activity;
        this.view = view;
        this.position = position;
    }
    final View view;
    final UserTaskActivity activity;
    final int position;
    @Override
    public void onSuccess(Object response) {
        DataBean<GetTaskBean> dataBean = (DataBean<GetTaskBean>) response;
        handleGetReward(dataBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().showProgress(activity,activity.getResources().getString(R.string.task_getreward));
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissProgress();
        ToastUtil.show(activity.getResources().getString(R.string.neterror));
    }

    public void handleGetReward(DataBean<GetTaskBean> data){
        DialogManager.getInstance().dismissProgress();
        if(!data.noError()){
            // Code "127" gets its own localized message, and any other error code shows the
            // server's message text.
            if(TextUtils.equals(data.getCode(),"127")){//已领取过了奖励
                ToastUtil.show(activity.getResources().getString(R.string.task_alreadyreceive));
            }else
                ToastUtil.show(data.getMsg());
        }else {
            // A null view skips both the task refetch and the status change, even when the claim
            // succeeded.
            if(view!=null&&data.getData().getIsGetTask("征兵")){
                UserInfoManager.getInstance().fetchTasks(activity, false);
                // Only position 6 changes a view; any other position just triggers the task
                // refetch above.
                switch (position){
                    case 6:
                        try {
                            // If the view is not a RewardView, the cast fails and the exception is
                            // swallowed, so the status is left as it was.
                            RewardView rewardView = (RewardView) view;
                            rewardView.setStatus("2");
                        }catch (Exception e){}
                        break;
                }
            }
        }
    }
}
