/*
 * Renders a game NativeAd in one of several arrangements inside a single inflated layout, chosen
 * by the ad's style and thumbnail count, and launches or downloads the game on click. Construction
 * inflates the standard or isAbout layout, looks up every slot and sizes the small and three-up
 * thumbnails (324 by 232 by default). For styles "1" and "2", bindAd shows at most one image
 * arrangement, one time label and one mark, and hides the rest. It then stores the ad and tags the
 * view as bound. onClick opens the installed app or starts a download, records a stat event for
 * downloads and reports an ad log.
 */
package com.app.micaihu.ad.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.service.DownLoadService;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

public class GameAdStyleOneView extends RelativeLayout implements View.OnClickListener {

    private CustomImageView smallImage;

    private CustomImageView largeImage;

    private CustomImageView image0;

    private CustomImageView image1;

    private CustomImageView image2;

    private TextView titleView;

    private TextView timeView;

    private TextView time1View;

    private TextView time2View;

    private ImageView mark;

    private ImageView mark1;

    private ImageView mark2;

    private TextView downloadView;

    private NativeAd ad;

    /**
     * Target size passed to ScreenUtil.setSize for smallImage and the three grid images;
     * largeImage is not sized from these.
     */
    private int imageWidth = 324;

    private int imageHeight = 232;

    /**
     * Built in initViews around largeImage with the ratio arguments 4.35 and 1.58, and used as the
     * load listener for the style "2" large image.
     */
    private ImageAspectListener ratioHelper;

    /**
     * Used as the label of the download stat event in onClick. Each style "1" and style "2" branch
     * of bindAd resets it.
     */
    private String statLabel;

    public GameAdStyleOneView(Context context) {
        super(context);
        initViews(false);
    }

    /**
     * isAbout picks the alternative layout. Width and height are stored before initViews because
     * it applies them to the thumbnails.
     */
    public GameAdStyleOneView(Context context, boolean isAbout, int width, int height) {
        super(context);
        this.imageWidth = width;
        this.imageHeight = height;
        initViews(isAbout);
    }


    /**
     * bindAd uses each looked-up view without a null check, so both layouts need all these ids.
     */
    protected void initViews(boolean isAbout) {
        if (isAbout) {
            LayoutInflater.from(getContext()).inflate(R.layout.ad_game_img_about, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.ad_game_img, this);
        }
        titleView = findViewById(R.id.item_public_title);
        timeView = findViewById(R.id.ad_time);
        time1View = findViewById(R.id.ad_time1);
        time2View = findViewById(R.id.ad_time2);
        mark = findViewById(R.id.ad_mark);
        mark1 = findViewById(R.id.ad_mark1);
        mark2 = findViewById(R.id.ad_mark2);
        image0 = (CustomImageView) findViewById(R.id.item_image_0);
        image1 = (CustomImageView) findViewById(R.id.item_image_1);
        image2 = (CustomImageView) findViewById(R.id.item_image_2);
        smallImage = findViewById(R.id.item_small_image);
        largeImage = findViewById(R.id.item_large_image);
        downloadView = findViewById(R.id.ad_download);
        ScreenUtil.setSize(smallImage, imageWidth, imageHeight);
        ScreenUtil.setSize(image0, imageWidth, imageHeight);
        ScreenUtil.setSize(image1, imageWidth, imageHeight);
        ScreenUtil.setSize(image2, imageWidth, imageHeight);
        this.setOnClickListener(this);
        // The whole view is the click target; no child view gets its own listener here.
        ratioHelper = new ImageAspectListener<>(largeImage, 4.35f, 1.58f);
    }

    public void bindAd(NativeAd ad) {
        // A null ad changes nothing.
        if (ad != null) {
            titleView.setText(ad.getTitle());
            if (TextUtils.equals(ad.getStyle(), "1")) {
                if (ad.getThumbList() != null && ad.getThumbList().length > 0) {
                    // Fewer than three thumbnails show the first in smallImage with the plain time
                    // and mark, and three or more fill image0 to image2 with time1 and mark1.
                    // Example: a list of two URLs takes the small-image branch and ignores the
                    // second.
                    if (ad.getThumbList().length < 3) {
                        ImageLoader.getInstance().loadImage(smallImage, ad.getThumbList()[0]);
                        image0.setVisibility(View.GONE);
                        image1.setVisibility(View.GONE);
                        image2.setVisibility(View.GONE);
                        smallImage.setVisibility(View.VISIBLE);
                        largeImage.setVisibility(View.GONE);
                        timeView.setText(ad.getPublishTime());
                        timeView.setVisibility(View.VISIBLE);
                        time1View.setVisibility(View.GONE);
                        time2View.setVisibility(View.GONE);
                        mark.setVisibility(View.VISIBLE);
                        mark1.setVisibility(View.GONE);
                        mark2.setVisibility(View.GONE);
                        // The download label is only shown for style "2", so this branch hides it
                        // in case an earlier bind left it visible.
                        if (downloadView.getVisibility() == View.VISIBLE) {
                            downloadView.setVisibility(View.GONE);
                        }
                        statLabel = "";
                    } else {
                        ImageLoader.getInstance().loadImage(image0, ad.getThumbList()[0]);
                        ImageLoader.getInstance().loadImage(image1, ad.getThumbList()[1]);
                        ImageLoader.getInstance().loadImage(image2, ad.getThumbList()[2]);
                        image0.setVisibility(View.VISIBLE);
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.VISIBLE);
                        smallImage.setVisibility(View.GONE);
                        largeImage.setVisibility(View.GONE);
                        time1View.setText(ad.getPublishTime());
                        timeView.setVisibility(View.GONE);
                        time1View.setVisibility(View.VISIBLE);
                        time2View.setVisibility(View.GONE);
                        mark.setVisibility(View.GONE);
                        mark1.setVisibility(View.VISIBLE);
                        mark2.setVisibility(View.GONE);
                        if (downloadView.getVisibility() == View.VISIBLE) {
                            downloadView.setVisibility(View.GONE);
                        }
                        statLabel = "";
                    }
                } else {
                    // Style "1" without thumbnails hides every image and keeps only the plain time
                    // and mark.
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);
                    timeView.setText(ad.getPublishTime());
                    timeView.setVisibility(View.VISIBLE);
                    time1View.setVisibility(View.GONE);
                    time2View.setVisibility(View.GONE);
                    mark.setVisibility(View.VISIBLE);
                    mark1.setVisibility(View.GONE);
                    mark2.setVisibility(View.GONE);
                    if (downloadView.getVisibility() == View.VISIBLE) {
                        downloadView.setVisibility(View.GONE);
                    }
                    statLabel = "";
                }
            } else if (TextUtils.equals(ad.getStyle(), "2")) {
                if (ad.getThumbList() != null && ad.getThumbList().length > 0) {
                    ImageLoader.getInstance().loadImageWithListener(largeImage, ad.getThumbList()[0], ratioHelper);
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.VISIBLE);
                    time2View.setText(ad.getPublishTime());
                    time2View.setVisibility(View.VISIBLE);
                    time1View.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    mark2.setVisibility(View.VISIBLE);
                    mark1.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    if (downloadView.getVisibility() == View.GONE) {
                        downloadView.setVisibility(View.VISIBLE);
                    }
                    if (ad.isinstall()) {
                        downloadView.setText("");
                    } else {
                        downloadView.setText("");
                    }
                    statLabel = "";
                } else {
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);
                    timeView.setText(ad.getPublishTime());
                    timeView.setVisibility(View.VISIBLE);
                    time1View.setVisibility(View.GONE);
                    time2View.setVisibility(View.GONE);
                    mark.setVisibility(View.VISIBLE);
                    mark1.setVisibility(View.GONE);
                    mark2.setVisibility(View.GONE);
                    if (downloadView.getVisibility() == View.VISIBLE) {
                        downloadView.setVisibility(View.GONE);
                    }
                    statLabel = "";
                }
            }
            // The ad is stored and the view tagged for any non-null ad, so onClick always acts on
            // the last bound ad.
            this.ad = ad;
            this.setTag("suces");
        }
    }

    @Override
    public void onClick(View v) {
        // A click before any bind does nothing. An installed app is launched by package name and
        // sets the global StoragePaths.cacheFlagF. Otherwise a download starts with the jump URL
        // and summary, and a "057" stat event is logged with statLabel.
        if (ad != null) {
            String label = "";
            if (ad.isinstall()) {
                DeviceUtil.launchApp(AppApplication.getInstance(), ad.getPackageName());
                label = "";
                StoragePaths.cacheFlagF = true;
            } else {
                DownLoadService.startDownload(getContext(), ad.getJumpUrl(), ad.getSummary());
                StatService.onEvent(getContext(), "057", "" + statLabel + "", 1);
                label = "";
            }
            // R.id.tag_first is read with toString, so the host has to set it before the view can
            // be clicked. An empty value skips the ad log.
            String first = this.getTag(R.id.tag_first).toString();
            if (!TextUtils.isEmpty(first)) {
                AdUtils.reportAdLog(first, label, "");
            }
        }
    }

}
