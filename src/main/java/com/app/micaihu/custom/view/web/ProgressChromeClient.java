/*
 * Ends the pull-to-refresh state of its owning PullToRefreshWebView once the page reports progress
 * of 100; every lower progress value is ignored.
 */
package com.app.micaihu.custom.view.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成时结束刷新
 */
class ProgressChromeClient extends WebChromeClient {

    final PullToRefreshWebView owner;


    ProgressChromeClient(PullToRefreshWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.onRefreshComplete();
        }
    }

}
