/*
 * Builds the small-image Baidu feed row on BaiduFeedView, picking the padded or unpadded layout
 * and hiding its ad_down view; the one-argument constructor sizes the image 324 by 232.
 */
package com.app.micaihu.ad.baidu;

import android.content.Context;

import com.app.micaihu.R;

/**
 * Baidu feed ad, small image style (styles 1 and 3).
 */
public class BaiduFeedStyleOneView extends BaiduFeedView {

    public BaiduFeedStyleOneView(Context context) {
        this(context, false, 324, 232);
    }

    public BaiduFeedStyleOneView(Context context, boolean noPadding, int width, int height) {
        super(context, noPadding ? R.layout.ad_gdt_nativelistitem1_nopadding : R.layout.ad_gdt_nativelistitem1, width, height);
        findViewById(R.id.ad_down).setVisibility(GONE);
    }
}
