/*
 * Timed task posted by showLevelUpDialog. When it runs, it closes the level-up dialog stored on
 * the manager at that moment, unless the activity it was posted for is finishing or null.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;

/**
 * @description 延时消失等级刷新对话框
 */
class DismissLevelUpRunnable implements Runnable {
    final DialogManager dialogManager;
    final Activity activity;
    DismissLevelUpRunnable(DialogManager dialogManager,Activity activity) {
        this.dialogManager = dialogManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if(dialogManager.levelDialog != null && activity != null && !activity.isFinishing()){
            dialogManager.levelDialog.dismiss();
        }

    }
}
