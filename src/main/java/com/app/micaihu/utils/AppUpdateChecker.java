/*
 * Asks the server whether a newer app version exists and shows the answer in a dialog. checkUpdate
 * builds a signed request with type, channel and current version code, and sends it with a
 * VersionTypeToken so the reply parses as DataBean<AppVersion>. VersionCheckCallback then closes
 * the progress dialog and calls showUpdateDialog. The boolean given to checkUpdate travels the
 * whole path: it decides whether a progress dialog and failure toast appear, and whether an
 * up-to-date result is shown at all.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.AppVersion;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ToastUtil;

public class AppUpdateChecker {

    public void checkUpdate(Context context, boolean showErrorToast) {
        // The dialog is always created and handed to the callback, but only shown when the flag is
        // true; the callback closes it only if it is showing.
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (showErrorToast) {
            progressDialog.setMessage("正在检测最新版本...");
            progressDialog.show();
        }

        // Falls back to "test" when neither the stored preference nor the APK yields a channel.
        String channel = ChannelUtil.getChannel(AppApplication.getInstance(), "test");

        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("type", "1");
        params.putEncoded("channel", channel);
        params.putEncoded("versioncode", "" + DeviceUtil.getVersionCode());
        // Called only after all three parameters are in the map.
        RequestSigner.sign(params);

        String url = "http://api.news.example/sys/versionInfo";
        VersionCheckCallback callback = new VersionCheckCallback(this, progressDialog, showErrorToast, context);

        RequestSigner.send(url, new VersionTypeToken(this).getType(), "", params, callback);
    }

    /**
     * Picks the dialog by status string: "2" gives a dialog that cannot be cancelled and offers
     * only download; "1" gives a cancellable one with download and cancel; anything else means no
     * update. A null version shows the failure toast whatever z is.
     */
    final void showUpdateDialog(AppVersion appVersion, boolean z, Context context) {
        if (appVersion == null) {
            ToastUtil.showError("更新失败,请稍候再试");
            return;
        }
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View viewInflate = LayoutInflater.from(context).inflate(R.layout.dialog_check_upgrade, null);
        if ("2".equals(appVersion.getStatus())) {
            ((TextView) viewInflate.findViewById(android.R.id.text1)).setText("报告长官, 发现新版本 " + appVersion.getVarsionNum());
            ((TextView) viewInflate.findViewById(android.R.id.text2)).setText(appVersion.getUpdateLog());
            viewInflate.findViewById(android.R.id.button1).setOnClickListener(new DownloadClickListener(this, dialog, context, appVersion));
            viewInflate.findViewById(android.R.id.button2).setVisibility(View.INVISIBLE);
            dialog.requestWindowFeature(10);
            dialog.setContentView(viewInflate);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else if ("1".equals(appVersion.getStatus())) {
            ((TextView) viewInflate.findViewById(android.R.id.text1)).setText("报告长官, 发现新版本 " + appVersion.getVarsionNum());
            ((TextView) viewInflate.findViewById(android.R.id.text2)).setText(appVersion.getUpdateLog());
            viewInflate.findViewById(android.R.id.button1).setOnClickListener(new SafeDownloadClickListener(this, dialog, context, appVersion));
            viewInflate.findViewById(android.R.id.button2).setOnClickListener(new CancelDismissListener(this, dialog));
            dialog.requestWindowFeature(10);
            dialog.setContentView(viewInflate);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        } else if (!z) {
            // With z false, an up-to-date or unknown status returns here and the built dialog is
            // never shown.
            return;
        } else {
            ((TextView) viewInflate.findViewById(android.R.id.text1)).setText("报告长官, 当前已经是最新版本 ");
            TextView textViewI = (TextView) viewInflate.findViewById(android.R.id.button1);
            // The first button is reused as a plain confirm button that only dismisses.
            textViewI.setText("确定");
            textViewI.setOnClickListener(new ConfirmDismissListener(this, dialog));
            viewInflate.findViewById(android.R.id.button2).setVisibility(View.INVISIBLE);
            dialog.requestWindowFeature(10);
            dialog.setContentView(viewInflate);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        try {
            // A context that is not an Activity throws ClassCastException here, which the catch
            // swallows, so no dialog appears; a finishing Activity is also skipped.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
