/*
 * Same handling as PrefetchListener, for a loader whose native object is created inside requestAd.
 * Each load marks the static adLoaded flag and appends a non-empty batch to the owner's queue,
 * while a failure leaves the queue untouched and sends no signal.
 */
package com.app.micaihu.ad.video;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.nativevideo.BaiduVideoNative;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;

import java.util.List;

class RefillListener implements BaiduVideoNative.BaiduVideoNetworkListener {

    final BaiduVideoLoader owner;

    RefillListener(BaiduVideoLoader loader) {
        owner = loader;
    }

    @Override
    public void onAdLoad(List<BaiduVideoResponse> list) {
        BaiduVideoLoader.adLoaded = true;
        if (list != null && list.size() > 0) {
            owner.responses.addAll(list);
        }
    }

    @Override
    public void onAdFail(NativeErrorCode erroCode) {
    }

}
