/*
 * Receives callbacks for a Baidu splash ad. When the ad is presented it asks the launch activity
 * to show the splash, and a click is reported with the ad's serial id. Dismiss and failure events
 * are ignored.
 */
package com.app.micaihu.view.lunch;

import android.text.TextUtils;

import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.bean.ad.NativeAd;
import com.baidu.mobads.SplashAdListener;

class BaiduSplashListener implements SplashAdListener {
    final LunchActivity activity;
    final NativeAd ad;

    BaiduSplashListener(LunchActivity lunchActivity,NativeAd nativeAd) {
        this.activity = lunchActivity;
        this.ad = nativeAd;
    }

    public void onAdPresent() {
        this.activity.showSplash();
    }

    public void onAdDismissed() {
    }

    public void onAdFailed(String str) {
    }

    public void onAdClick() {
        // A click is reported only when an ad record with a non-empty serial id exists; the two
        // trailing arguments are passed as empty strings.
        if (!(this.ad == null || TextUtils.isEmpty(this.ad.getSerialId()))) {
            AdUtils.reportAdLog(this.ad.getSerialId(), "", "");
        }
    }
}
