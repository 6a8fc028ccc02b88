/*
 * Handles a tap on a downloadable ad. When the ad reports its app as installed, the app is
 * launched by package name. Otherwise a download of the ad's jump URL starts, labelled with the
 * ad's summary. Both paths use the application context rather than the activity.
 */
package com.app.micaihu.view.lunch;

import android.view.View;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.service.DownLoadService;
import com.app.utils.util.DeviceUtil;

class AdDownloadClickListener implements View.OnClickListener {
    final LunchActivity activity;
    final NativeAd ad;

    AdDownloadClickListener(LunchActivity lunchActivity,NativeAd nativeAd) {
        this.activity = lunchActivity;
        this.ad = nativeAd;
    }

    public void onClick(View view) {
        if (this.ad.isinstall()) {
            DeviceUtil.launchApp(AppApplication.getInstance(), this.ad.getPackageName());
        } else {
            DownLoadService.startDownload(AppApplication.getInstance(), this.ad.getJumpUrl(), this.ad.getSummary());
        }
    }
}
