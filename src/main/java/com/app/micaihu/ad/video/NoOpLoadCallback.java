/*
 * Callback that BaiduVideoView.loadAd passes with its one-off request. It discards the result,
 * while SingleRequestListener still queues the batch on the loader.
 */
package com.app.micaihu.ad.video;

import com.baidu.mobad.nativevideo.BaiduVideoResponse;

class NoOpLoadCallback implements BaiduVideoLoader.LoadCallback {

    final BaiduVideoView view;

    NoOpLoadCallback(BaiduVideoView view) {
        this.view = view;
    }

    @Override
    public void onLoaded(BaiduVideoResponse model, boolean loaded) {
        //no op
    }

}
