/*
 * Click handler for the download button of the non-cancellable update dialog: closes the dialog,
 * then starts downloading through App from the AppVersion's URL.
 */
package com.app.micaihu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.app.micaihu.bean.App;
import com.app.micaihu.bean.AppVersion;

class DownloadClickListener implements View.OnClickListener {

    final AppUpdateChecker owner;
    final Dialog dialog;
    final Context context;
    final AppVersion version;

    DownloadClickListener(AppUpdateChecker appUpdateChecker, Dialog dialog2, Context context2, AppVersion appVersion) {
        this.owner = appUpdateChecker;
        this.dialog = dialog2;
        this.context = context2;
        this.version = appVersion;
    }

    @Override
    public void onClick(View v) {
        // Dismisses without a null check, so the dialog passed in must be non-null.
        this.dialog.dismiss();
        App app = new App(this.context);
        app.setApp_url(this.version.getUrl());
        app.startDownApp();
    }
}
