/*
 * Runnable that hides a BaseListActivity's notification banner; showState posts it two seconds
 * after showing a message.
 */
package com.app.micaihu.base;

import android.view.View;

class ActivityHideNotifyTask implements Runnable {
    final BaseListActivity activity;

    ActivityHideNotifyTask(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyView.setVisibility(View.GONE);
    }
}
