/*
 * Listener for the consecutive-sign dialog's second button. It closes the specific dialog it was
 * built with, skipping dismissal once the owning activity is finishing or null.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * @description 点击取消
 */
class DismissClickListener implements View.OnClickListener{
    final DialogManager dialogManager;
    final Dialog dialog;
    final Activity activity;
    DismissClickListener(DialogManager dialogManager,Dialog dialog,Activity activity) {
        this.dialogManager = dialogManager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(dialog != null && activity != null && !activity.isFinishing()){
            dialog.dismiss();
        }
    }
}
