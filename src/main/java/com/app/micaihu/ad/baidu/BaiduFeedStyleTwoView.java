/*
 * Builds the big-image Baidu feed row on BaiduFeedView, picking the padded or unpadded layout; the
 * one-argument constructor sizes the image 600 by 300.
 */
package com.app.micaihu.ad.baidu;

import android.content.Context;

import com.app.micaihu.R;

/**
 * Baidu feed ad, big image style (style 2).
 */
public class BaiduFeedStyleTwoView extends BaiduFeedView {

    public BaiduFeedStyleTwoView(Context context) {
        this(context, false, 600, 300);
    }

    public BaiduFeedStyleTwoView(Context context, boolean noPadding, int width, int height) {
        super(context, noPadding ? R.layout.ad_baidu_nativelistitem2_nopadding : R.layout.ad_baidu_nativelistitem2, width, height);
    }
}
