/*
 * Shows a game NativeAd in the picture-channel layout as a thumbnail and title, and on click opens
 * the installed game or starts its download. bindAd fills both views, keeps the ad for the click
 * handler and tags the view as bound. A click before any bind does nothing.
 */
package com.app.micaihu.ad.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.service.DownLoadService;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

public class GameAdStyleTwoView extends LinearLayout implements View.OnClickListener {
    public CustomImageView thumb;

    public TextView titleView;

    private NativeAd ad;

    public GameAdStyleTwoView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_game_img_picchannel, this);
        thumb = (CustomImageView) findViewById(R.id.thumb);
        titleView = (TextView) findViewById(R.id.item_public_title);
        this.setOnClickListener(this);
    }

    public void bindAd(NativeAd ad) {
        if (ad != null) {
            titleView.setText(ad.getTitle());
            // Only the first thumbnail is loaded. With none, the image from an earlier bind
            // remains.
            if (ad.getThumbList() != null && ad.getThumbList().length >= 1) {
                ImageLoader.getInstance().loadImage(thumb, ad.getThumbList()[0]);
            }
            this.ad = ad;
            this.setTag("suces");
        }
    }

    @Override
    public void onClick(View v) {
        if (ad != null) {
            String label = "";
            // An installed app is launched by package name and sets StoragePaths.cacheFlagF.
            // Otherwise a download starts with the jump URL and summary, and a "057" stat event is
            // recorded with a fixed label.
            if (ad.isinstall()) {
                DeviceUtil.launchApp(AppApplication.getInstance(), ad.getPackageName());
                label = "";
                StoragePaths.cacheFlagF = true;
            } else {
                DownLoadService.startDownload(getContext(), ad.getJumpUrl(), ad.getSummary());
                label = "";
                StatService.onEvent(getContext(), "057",
                        "\u56fe\u5e93\u5217\u8868\u5927\u56fe\u6e38\u620f\u4e0b\u8f7d", 1);
            }
            // R.id.tag_first must hold a value before any click since it is read with toString.
            // Empty text skips the ad log.
            String first = this.getTag(R.id.tag_first).toString();
            if (!TextUtils.isEmpty(first)) {
                AdUtils.reportAdLog(first, label, "");
            }
        }
    }

}
