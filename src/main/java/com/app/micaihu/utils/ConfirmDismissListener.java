/*
 * Click handler for the confirm button of the up-to-date dialog: dismisses its dialog, or does
 * nothing when the dialog reference is null.
 */
package com.app.micaihu.utils;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {

    final AppUpdateChecker owner;
    final Dialog dialog;

    ConfirmDismissListener(AppUpdateChecker appUpdateChecker, Dialog dialog2) {
        this.owner = appUpdateChecker;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
