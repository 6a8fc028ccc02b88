/*
 * A delayed handler from scheduleBottomToggle that hides the detail view's bottom layout. It skips
 * the change when the layout is missing or the web view has been released.
 */
package com.app.micaihu.custom.view.dataview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideBottomHandler extends Handler {
    final DetailNewsView detailView;

    HideBottomHandler(DetailNewsView view) {
        detailView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (detailView.bottomLayout != null && detailView.webView != null) {
            detailView.bottomLayout.setVisibility(View.GONE);
        }
    }
}
