/*
 * Handles the reply to an invite-code request from TaskRewardWXActivity. A manual request shows a
 * progress dialog, while an automatic one runs without it and is retried after network errors. A
 * non-empty code is written into the activity's fields and views, which makes the follow button
 * usable.
 */
package com.app.micaihu.view.user.usertask;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttionWXBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class WXInviteCallback extends ResponseHandler{
    final TaskRewardWXActivity activity;
    /**
     * True for requests started by refreshState. It suppresses the dialog and allows retries.
     */
    final boolean autoRetry;

    WXInviteCallback(final TaskRewardWXActivity activity,final boolean autoRetry){
        this.activity = activity;
        this.autoRetry = autoRetry;
    }

    @Override
    public void onSuccess(Object data){
        handleInviteCode((DataBean<AttionWXBean>)data);
    }

    @Override
    public void onStart(){
        super.onStart();
        if(!autoRetry){
            DialogManager.getInstance().show(activity, activity.getResources().getString(R.string.task_requesting));
        }
    }

    @Override
    public void onError(VolleyError error){
        // requestInviteCode raises retryCount before each send, so automatic attempts stop at
        // three: after the third failure retryCount is 3, and 3 < 3 is false. Manual taps also
        // raise the count, which leaves fewer automatic retries.
        if(autoRetry && activity.retryCount < 3){
            activity.requestInviteCode(autoRetry);
        }
        DialogManager.getInstance().dismiss();
        // The toast appears on every failure, including ones that are followed by a retry.
        ToastUtil.show(activity.getResources().getString(R.string.neterror));
    }

    public void handleInviteCode(DataBean<AttionWXBean> bean){
        DialogManager.getInstance().dismiss();
        // A failed reply, a missing view or missing data leaves the activity unchanged, so the
        // code can still be requested later.
        if(bean.noError() && activity.codeView != null && bean.getData() != null){
            activity.inviteCode = bean.getData().getInviteCode();
            // An empty code still overwrites activity.inviteCode but leaves inviteCodeReady false.
            if(!TextUtils.isEmpty(activity.inviteCode)){
                activity.codeView.setVisibility(View.VISIBLE);
                activity.codeView.setText(activity.inviteCode+activity.getResources().getString(R.string.task_clickcopy));
                activity.attentionWxButton.setEnabled(true);
                activity.attentionWxButton.setText(activity.getResources().getString(R.string.task_attionwx_now));
                // The follow button's listener is attached only here, so following works only once
                // a code exists.
                activity.attentionWxButton.setOnClickListener(activity);
                activity.codeView.setOnClickListener(activity);
                // Set last, after the views are filled. From now on requestInviteCode sends
                // nothing, and a tap on codeView copies the code.
                activity.inviteCodeReady = true;
            }
        }
    }
}
