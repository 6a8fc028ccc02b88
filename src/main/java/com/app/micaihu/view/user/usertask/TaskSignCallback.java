/*
 * Handles the reply to a daily sign-in request. A progress dialog appears on start and is
 * dismissed on both paths. On success it marks the sign button as signed, shows the reward dialog,
 * posts a one-element list on the default EventBus and stores today's date per user in
 * preferences. Errors show a toast, and a success with no payload changes nothing beyond
 * dismissing the dialog.
 */
package com.app.micaihu.view.user.usertask;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.TaskSignBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.DateUtil;
import com.app.utils.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class TaskSignCallback extends ResponseHandler {
    TaskSignCallback(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;
    @Override
    public void onSuccess(Object response) {
        DataBean<TaskSignBean> dataBean = (DataBean<TaskSignBean>) response;
        handleSignResult(dataBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().showProgress(activity,AppApplication.getInstance().getResources().getString(R.string.task_sign));
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        DialogManager.getInstance().dismissProgress();
    }

    public void handleSignResult(DataBean<TaskSignBean> dataBean){
        DialogManager.getInstance().dismissProgress();
        // Server errors show getUnderstoodMsg rather than the raw message.
        if(!dataBean.noError()){
            ToastUtil.show(dataBean.getUnderstoodMsg());
        }else {
            TaskSignBean signBean = dataBean.getData();
            if(null!=signBean){
                // Tasks are refetched only when the payload's task flag is set, while the button
                // update and dialog happen regardless.
                if(signBean.getIsGetTask())UserInfoManager.getInstance().fetchTasks(activity, false);
                activity.signButton.setText(AppApplication.getInstance().getResources().getString(R.string.signed_text));
                // The selected state lets the button's drawable selector show the signed look
                // alongside the new text.
                activity.signButton.setSelected(true);
                com.app.micaihu.custom.view.dialog.DialogManager.getInstance().showSignDialog(activity,signBean.getReward(),signBean.getExtraRewardTitle(),signBean.getExtraRewardContent());
                // Subscribers to List<String> on the default EventBus receive a list holding just
                // "6".
                List<String> params = new ArrayList<>();
                params.add("6");
                EventBus.getDefault().post(params);
                // Formatting now with a day-only pattern and parsing it back makes the stored
                // value depend on the date alone, not the time of day.
                long millis = DateUtil.toMillis(DateUtil.formatNow("yyyy/MM/dd"));
                // The key has the user's uid appended, so each account keeps its own last-sign
                // date. This line assumes getUserInfo returns non-null.
                PreferenceHelper.getInstance().putLong(PrefKeys.signMillisecondKey+ UserInfoManager.getInstance().getUserInfo().getUid(), millis);
            }
        }
    }
}
