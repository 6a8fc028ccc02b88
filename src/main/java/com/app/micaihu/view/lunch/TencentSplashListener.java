/*
 * Receives callbacks for a Tencent splash ad, like the Baidu listener. Presenting the ad asks the
 * launch activity to show the splash, and a click is reported with the ad's serial id. No-ad,
 * dismiss and tick events are ignored.
 */
package com.app.micaihu.view.lunch;

import android.text.TextUtils;

import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.bean.ad.NativeAd;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class TencentSplashListener implements SplashADListener {
    final LunchActivity activity;
    final NativeAd ad;

    TencentSplashListener(LunchActivity lunchActivity,NativeAd nativeAd) {
        this.activity = lunchActivity;
        this.ad = nativeAd;
    }

    public void onNoAD(AdError adError) {
    }

    public void onADPresent() {
        this.activity.showSplash();
    }

    public void onADDismissed() {
    }

    public void onADTick(long j) {
    }

    public void onADClicked() {
        // A null ad or an empty serial id skips the report; otherwise the two trailing arguments
        // are sent empty.
        if (!(this.ad == null || TextUtils.isEmpty(this.ad.getSerialId()))) {
            AdUtils.reportAdLog(this.ad.getSerialId(), "", "");
        }
    }
}
