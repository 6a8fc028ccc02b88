/*
 * Handles the response to a user task request. On success it attaches the returned UserTask to the
 * user info held by UserInfoManager, saves it, notifies listeners and refreshes the comment menu.
 * It then ends in one of two ways, chosen by finishOnSuccess: it either shows the level-up and
 * market prompts, or closes the calling Activity with RESULT_OK. Either ending takes effect only
 * when tmpContext is an Activity. Every failing path dismisses the shared progress dialog, so the
 * loading indicator never stays on screen.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.view.dialog.DialogManager;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.utils.util.ToastUtil;

class UserTaskCallback extends ResponseHandler {
    final UserInfoManager userInfoManager;
    /**
     * When true, a successful response closes the calling Activity instead of showing level-up or
     * evaluation prompts.
     */
    final boolean finishOnSuccess;
    /**
     * Used both as the dialog host and as the Activity to finish, so it is expected to be an
     * Activity.
     */
    final Context tmpContext;

    UserTaskCallback(UserInfoManager pManager, boolean pFinishOnSuccess, Context context) {
        userInfoManager = pManager;
        this.finishOnSuccess = pFinishOnSuccess;
        tmpContext = context;
    }

    @Override
    public void onSuccess(Object resultData) {
        // Unchecked cast: the request is expected to deliver a DataBean of UserTask, and any other
        // type fails here with ClassCastException.
        DataBean<UserTask> dataBean = (DataBean<UserTask>) resultData;
        handleUserTask(dataBean);
    }

    @Override
    public void onError(VolleyError error) {
        // A network failure shows the generic network error toast and must also close the loading
        // dialog that the request opened.
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        com.app.micaihu.utils.DialogManager.getInstance().dismissProgress();//请求网络失败也要关闭loading
    }

    public void handleUserTask(DataBean<UserTask> dataBean) {
        if (dataBean.noError()) {
            UserTask data = dataBean.getData();
            // A success response without task data counts as a failure: the user sees a retry
            // message and the progress dialog is closed before returning.
            if (data == null) {
                ToastUtil.show("获取用户信息失败,请稍后重试");
                com.app.micaihu.utils.DialogManager.getInstance().dismissProgress();
                return;
            }
            // A pending freshUserInfo takes priority: it receives the task, becomes the current
            // user info, and is cleared so a later response does not install it again. Without
            // one, the task is attached to the existing user info, if there is any.
            if (userInfoManager.freshUserInfo != null) {
                userInfoManager.freshUserInfo.setTask(data);
                userInfoManager.setUserInfo(userInfoManager.freshUserInfo);
                userInfoManager.freshUserInfo = null;
            } else if (userInfoManager.getUserInfo() != null) {
                userInfoManager.getUserInfo().setTask(data);
            }
            // Saving and notifying happen even when no user info exists, so the stored task always
            // matches the latest response.
            userInfoManager.saveTask(data);
            userInfoManager.notifyUserChanged();

            // Any pending toast is cancelled so it does not show over the level-up dialog, which
            // receives the previous and new rank names.
            if (data.getIsLevelUp() && !finishOnSuccess && (tmpContext instanceof Activity)) {
                ToastUtil.cancel();
                DialogManager.getInstance().showLevelUpDialog((Activity) tmpContext, data.getPrevRankName(), data.getRankName());
                // Resets the level-up flag to "0" on the task held by the current user info, so
                // the same level-up is not reported again from stored state.
                if (userInfoManager.getUserInfo() != null) {
                    if (userInfoManager.getUserInfo().getTask() != null) {
                        userInfoManager.getUserInfo().getTask().setIsLevelUp("0");
                    }
                }
            }
            // The market prompt is left to UserInfoManager.checkMarketPrompt and needs an Activity
            // to attach to.
            if (data.getIsEvaluated() && !finishOnSuccess && (tmpContext instanceof Activity)) {
                userInfoManager.checkMarketPrompt((Activity) tmpContext);
            }
            CommentMenuManager.getInstance().refreshMenu();
            CommentMenuManager.getInstance().refreshState();
            // In finish mode the progress dialog is closed first. If tmpContext is not an
            // Activity, the cast throws and is caught, which skips setResult, back navigation and
            // the collection refresh.
            if (finishOnSuccess) {
                com.app.micaihu.utils.DialogManager.getInstance().dismissProgress();
                try {
                    ((Activity) tmpContext).setResult(Activity.RESULT_OK);
                    ((Activity) tmpContext).onBackPressed();
                    CollectManager.getInstance().refresh();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // A response flagged as an error still has to close the loading dialog that the
            // request opened.
            com.app.micaihu.utils.DialogManager.getInstance().dismissProgress();//请求失败也要关闭loading
        }
    }
}
