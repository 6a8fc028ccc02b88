package com.baidu.mobad.nativevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.RequestParameters;

import java.util.List;

/**
 * Stand-in for Baidu's video ad loader (not served by any registry): every request answers
 * "no ad" through the listener's onAdFail.
 */
public class BaiduVideoNative {
    private final BaiduVideoNetworkListener listener;

    public BaiduVideoNative(Context context, String placementId, BaiduVideoNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * parameters is ignored here, while Baidu's loader sends it with its ad request.
     */
    public void makeRequest(RequestParameters parameters) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFail(NativeErrorCode.NO_AD);
            }
        });
    }

    public interface BaiduVideoNetworkListener {
        void onAdLoad(List<BaiduVideoResponse> list);

        void onAdFail(NativeErrorCode errorCode);
    }
}
