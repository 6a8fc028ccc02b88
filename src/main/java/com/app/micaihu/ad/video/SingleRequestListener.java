/*
 * Handles a requestOnce request. On a non-empty result it passes the first response to the
 * callback with loaded true and then queues the whole batch, that first response included, on the
 * owner loader. An empty result or a failure never calls the callback and does not set adLoaded.
 */
package com.app.micaihu.ad.video;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.nativevideo.BaiduVideoNative;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;

import java.util.List;

class SingleRequestListener implements BaiduVideoNative.BaiduVideoNetworkListener {

    final BaiduVideoLoader owner;
    final BaiduVideoLoader.LoadCallback callback;

    SingleRequestListener(BaiduVideoLoader adLoader, BaiduVideoLoader.LoadCallback listener) {
        owner = adLoader;
        callback = listener;
    }

    @Override
    public void onAdLoad(List<BaiduVideoResponse> list) {
        if (list != null && list.size() > 0) {
            callback.onLoaded(list.get(0), true);
            owner.responses.addAll(list);
        }
    }

    @Override
    public void onAdFail(NativeErrorCode erroCode) {
    }

}
