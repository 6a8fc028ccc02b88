package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for Baidu's splash ad (not served by any registry): there is never an ad, so the
 * listener is told onAdFailed and nothing is added to the container.
 */
public class SplashAd {

    /**
     * adPlaceId and canClick are ignored, while Baidu's SplashAd uses them to load and show its
     * ad.
     */
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
