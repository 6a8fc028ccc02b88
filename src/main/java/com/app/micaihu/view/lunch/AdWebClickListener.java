/*
 * Opens the ad's jump URL in the in-app web screen when the ad view is tapped.
 */
package com.app.micaihu.view.lunch;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

class AdWebClickListener implements View.OnClickListener {
    final LunchActivity activity;
    final NativeAd ad;

    AdWebClickListener(LunchActivity lunchActivity,NativeAd nativeAd) {
        this.activity = lunchActivity;
        this.ad = nativeAd;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, WebActivity.class);
        // The jump URL is passed under the "url" extra key, and the screen is started from the
        // launch activity's context.
        intent.putExtra("url", this.ad.getJumpUrl());
        this.activity.startActivity(intent);
    }
}
