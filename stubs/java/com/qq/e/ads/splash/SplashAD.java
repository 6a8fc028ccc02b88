package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for Tencent GDT's splash ad (not served by any registry): there is never an ad, so
 * the listener is told onNoAD and nothing is added to the container.
 */
public class SplashAD {

    /**
     * skipContainer and fetchDelay are ignored, while GDT uses them for the skip button and the
     * fetch timeout.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(0, "no ad"));
            }
        });
    }
}
