/*
 * Stand-in for the Baidu Mobads feed SDK's BaiduNative (the SDK is not served by any registry):
 * every request answers "no ad" through the listener, on the main thread.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {

    private final BaiduNativeNetworkListener listener;

    /**
     * context and adPlaceId are ignored here, while the Baidu SDK uses them to request ads for
     * that placement.
     */
    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeFail(NativeErrorCode.NO_AD);
                }
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }
}
