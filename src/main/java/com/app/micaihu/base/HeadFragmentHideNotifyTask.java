/*
 * Runnable hiding a BaseHeadListFragment's notification banner; showState posts it 2000 ms after
 * displaying a message.
 */
package com.app.micaihu.base;

import android.view.View;

class HeadFragmentHideNotifyTask implements Runnable {
    final BaseHeadListFragment activity;

    HeadFragmentHideNotifyTask(BaseHeadListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyView.setVisibility(View.GONE);
    }
}
