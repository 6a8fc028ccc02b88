/*
 * Wraps the opening ad of a video; head stays null until filled from outside.
 */
package com.app.micaihu.bean.ad;

/**
 * 视频详情中插入的广告
 */
public class NativeAdVideo {

    private NativeAd head;// 片头广告

    public NativeAd getHead() {
        return head;
    }
}
