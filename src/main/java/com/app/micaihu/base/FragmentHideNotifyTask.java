/*
 * Runnable that hides a BaseListFragment's notification banner; showState posts it 2000 ms after
 * showing a message.
 */
package com.app.micaihu.base;

import android.view.View;

class FragmentHideNotifyTask implements Runnable {
    final BaseListFragment activity;

    FragmentHideNotifyTask(BaseListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyView.setVisibility(View.GONE);
    }
}
