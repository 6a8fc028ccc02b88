/*
 * Handles the server reply that checks an entered verification code for PhoneResgiterCodeActivity.
 * It raises the activity's isRequesting flag at start and clears it on every outcome, so the
 * activity can ignore repeat submits while a check is in flight. A reply that passes is handed
 * back to activity.handleResult together with the activity's actionType; a failure is shown as a
 * toast.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;
import com.app.micaihu.utils.DialogManager;

class CodeVerifyCallback extends ResponseHandler {
    final PhoneResgiterCodeActivity activity;

    CodeVerifyCallback(PhoneResgiterCodeActivity phoneResgiterCodeActivity) {
        activity = phoneResgiterCodeActivity;
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((DataBean) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isRequesting = true;
        DialogManager.getInstance().show(activity, "正在跳转");
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // Clears the busy flag on a network error so the user can submit again.
        activity.isRequesting = false;
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        DialogManager.getInstance().dismiss();
    }

    public void handleResult(DataBean data) {
        if (data.noError()) {
            // The progress dialog is not dismissed on this path; the reply and the dialog are left
            // to the activity's own handleResult.
            activity.handleResult(data, activity.actionType);
        } else {
            DialogManager.getInstance().dismiss();
            ToastUtil.show(data.getMsg());
        }
        // Runs after both branches, so the busy flag is cleared whether or not the code was
        // accepted.
        activity.isRequesting = false;
    }
}
