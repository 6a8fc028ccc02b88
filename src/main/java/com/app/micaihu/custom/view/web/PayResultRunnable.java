/*
 * Runs on the UI thread after a pay request finishes, and loads the result's return URL into the
 * WebView held by the PayRunnable; it does nothing when that view is null.
 */
package com.app.micaihu.custom.view.web;

import com.alipay.sdk.util.H5PayResultModel;

class PayResultRunnable implements Runnable {
    private final PayRunnable parent;
    private final H5PayResultModel model;

    PayResultRunnable(PayRunnable payRunnable, H5PayResultModel result) {
        this.parent = payRunnable;
        this.model = result;
    }

    @Override
    public void run() {
        if (parent.view != null) {
           final String returnUrl = model.getReturnUrl();
            parent.view.loadUrl(returnUrl);
        }
    }
}
