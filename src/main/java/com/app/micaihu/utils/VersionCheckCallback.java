/*
 * Receives the version-check reply for AppUpdateChecker. Both paths first close the progress
 * dialog if it is showing. Success with an error-free DataBean hands the AppVersion to
 * showUpdateDialog, while a network error shows a toast only when the check was started with the
 * flag set.
 */
package com.app.micaihu.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.AppVersion;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;
import com.android.volley.VolleyError;

class VersionCheckCallback extends ResponseHandler {

    final AppUpdateChecker owner;
    final ProgressDialog progressDialog;
    final boolean showResultToast;
    final Context context;

    VersionCheckCallback(AppUpdateChecker appUpdateChecker, ProgressDialog progressDialog2, boolean showResultToast2, Context context2) {
        this.owner = appUpdateChecker;
        this.progressDialog = progressDialog2;
        this.showResultToast = showResultToast2;
        this.context = context2;
    }

    @Override
    public void onSuccess(Object result) {
        handleVersionResult((DataBean) result);
    }

    @Override
    public void onError(VolleyError error) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                // Exceptions from cancel are swallowed, so closing a dialog whose window is
                // already gone cannot crash the callback.
                this.progressDialog.cancel();
            } catch (Exception e) {
            }
        }
        if (this.showResultToast) {
            ToastUtil.show("服务器连接失败,请稍后再试");
        }
    }

    public void handleVersionResult(DataBean<AppVersion> dataBean) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.cancel();
            } catch (Exception e) {
            }
        }
        // A reply flagged as an error ends here with no message, even when the flag is set; null
        // data still reaches showUpdateDialog, which shows its failure toast.
        if (dataBean.noError()) {
            this.owner.showUpdateDialog(dataBean.getData(), this.showResultToast, this.context);
        }
    }
}
