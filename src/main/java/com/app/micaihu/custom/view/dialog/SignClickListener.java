/*
 * Listener for the consecutive-sign dialog's first button. It closes the dialog it was built with
 * while the activity is alive, sends an empty message with code 0 to the caller's Handler if there
 * is one, and records a statistics event.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * @description 点击获取奖励
 */
class SignClickListener implements View.OnClickListener{
    final DialogManager dialogManager;
    final Dialog dialog;
    final Activity activity;
    final Handler handler;

    SignClickListener(DialogManager manager,Dialog dialog,Activity activity,Handler handler) {
        dialogManager = manager;
        this.dialog = dialog;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        //dismiss
        if(dialog != null && activity != null && !activity.isFinishing()){
            dialog.dismiss();
        }
        if(handler != null){
            handler.sendEmptyMessage(0);
        }

        // The event is recorded on every click, even when the dialog was not dismissed or no
        // handler was given.
        StatService.onEvent(activity, "050", "连续签到领取奖励", 1);
    }
}
