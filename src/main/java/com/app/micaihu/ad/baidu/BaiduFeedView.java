/*
 * Binds a Baidu NativeResponse into an inflated row and handles taps on it. showAd looks up the
 * loader for the ad id in BaiduAdLoader.instances, creating one when absent, then takes a queued
 * ad or asks the loader to load one, which arrives through onLoaded. Both paths end in bindAd,
 * which fills the views, records the impression, tags the row and keeps the ad so onClick can
 * forward the tap. A tap also sends an ad log when the row carries a non-empty tag_first tag.
 */
package com.app.micaihu.ad.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobad.feeds.NativeResponse;

/**
 * A Baidu feed ad in a list row: image, title and description; a tap opens the ad. The row is
 * tagged once an ad is bound, so a row without one falls back to the list's empty row.
 */
abstract class BaiduFeedView extends LinearLayout implements View.OnClickListener, BaiduAdLoader.AdLoadCallback {

    protected TextView titleView;
    protected TextView descView;
    protected CustomImageView logoImage;
    private NativeResponse adData;

    BaiduFeedView(Context context, int layout, int width, int height) {
        super(context);
        inflate(context, layout, this);
        titleView = (TextView) findViewById(R.id.ad_name);
        descView = (TextView) findViewById(R.id.ad_desc);
        logoImage = (CustomImageView) findViewById(R.id.img_logo);
        // The subclass passes the width and height, so each style sets its own image size here.
        ScreenUtil.setViewSize(logoImage, width, height);
        setOnClickListener(this);
    }

    public void bindAd(NativeResponse ad) {
        if (ad == null) {
            return;
        }
        // An empty image URL hides the image view; otherwise the image loads and the view is shown
        // again, since an earlier bind may have hidden it.
        if (TextUtils.isEmpty(ad.getImageUrl())) {
            logoImage.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(logoImage, ad.getImageUrl());
            logoImage.setVisibility(View.VISIBLE);
        }
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDesc());
        ad.recordImpression(this);
        // The tag is set only after a non-null ad is bound, so an untagged row holds no ad.
        setTag("suces");
        // Kept only so onClick can hand the tap to the ad.
        adData = ad;
    }

    /** No ad kept for the row: one is fetched for the ad place. */
    public void showAd(String adId, String style) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        BaiduAdLoader loader = BaiduAdLoader.instances.get(adId);
        if (loader == null) {
            loader = new BaiduAdLoader(getContext(), adId);
        }
        NativeResponse ad = loader.pollAd();
        if (ad != null) {
            bindAd(ad);
        } else {
            // The loaded ad comes back through onLoaded; a failed load binds nothing and leaves
            // the row as it was.
            loader.loadAd(this);
        }
    }

    @Override
    public void onLoaded(NativeResponse ad, boolean success) {
        if (success) {
            bindAd(ad);
        }
    }

    @Override
    public void onClick(View v) {
        if (adData != null) {
            adData.handleClick(v);
        }
        // The log is sent even when no ad is bound, as long as the tag_first tag is set and
        // non-empty.
        Object stat = getTag(R.id.tag_first);
        if (stat != null && !TextUtils.isEmpty(stat.toString())) {
            AdUtils.reportAdLog(stat.toString(), "", "");
        }
    }
}
