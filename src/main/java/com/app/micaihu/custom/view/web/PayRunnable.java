/*
 * Runs on the background thread started by CustomWebView.handleAlipayUrl. It calls h5Pay with the
 * extracted order info and, when a non-empty return URL comes back, posts a PayResultRunnable to
 * the Activity's UI thread to load it. An empty return URL ends the flow without touching the
 * view. The fields are package-visible so PayResultRunnable can read view.
 */
package com.app.micaihu.custom.view.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

class PayRunnable implements Runnable {
    final CustomWebView customWebView;
    final PayTask payTask;
    final String orderInfo;
    final Activity activity;
    final  WebView view;

    PayRunnable(CustomWebView customWebView, PayTask payTask, String orderInfo, Activity activity, WebView view) {
        this.customWebView = customWebView;
        this.payTask = payTask;
        this.orderInfo = orderInfo;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        final H5PayResultModel result = payTask.h5Pay(orderInfo, true);
        if (TextUtils.isEmpty(result.getReturnUrl())) {
            return;
        }
        activity.runOnUiThread(new PayResultRunnable(this,result));
    }
}
