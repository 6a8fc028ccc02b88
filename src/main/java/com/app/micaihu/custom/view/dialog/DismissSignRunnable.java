/*
 * Timed task posted by showSignDialog. After the delay it closes the one sign dialog instance it
 * holds, skipping the call if its activity is finishing, so later sign dialogs are not affected.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * @description 延时消失签到对话框
 */
class DismissSignRunnable implements Runnable {
    final DialogManager dialogManager;
    final Dialog dialog;
    final Activity activity;
    DismissSignRunnable(DialogManager dialogManager,Dialog dialog,Activity activity) {
        this.dialogManager = dialogManager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        if(dialog != null && activity != null && !activity.isFinishing()){
            dialog.dismiss();
        }
    }
}
