/*
 * Renders a native H5 ad in one of three looks chosen by its style and thumbnail count, and opens
 * the ad's jump URL in WebActivity on tap. The layout holds every variant at once: a small image,
 * a three-image row, a large image, three summary views and three mark icons. bindAd shows the set
 * for one variant and hides the rest. initView must run first to look up these views and build the
 * aspect listener for the large image, and bindAd stores the ad that onClick later reads.
 */
package com.app.micaihu.ad.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

public class H5AdView extends RelativeLayout implements View.OnClickListener {

    /**
     * Size pair applied through ScreenUtil.setViewSize to the small image and the three row images
     * in initView; the large image is not sized here.
     */
    private int width = 300;
    private int height = 215;
    /**
     * Built once in initView around the large image and passed as the load callback each time a
     * large-image ad is bound.
     */
    private ImageAspectListener ratioHelper;
    private TextView titleView;
    private CustomImageView smallImage;
    private CustomImageView largeImage;
    private CustomImageView image2, image1, image0;
    private TextView descView, desc1View, desc2View;
    private ImageView mark0, mark1, mark2;
    private NativeAd ad;

    public H5AdView(Context context) {
        super(context);
        initView();
    }


    protected void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.ad_h5, this);
        this.titleView = (TextView) findViewById(R.id.item_public_title);
        this.descView = (TextView) findViewById(R.id.ad_desc);
        this.desc1View = (TextView) findViewById(R.id.ad_desc1);
        this.desc2View = (TextView) findViewById(R.id.ad_desc2);
        this.mark0 = (ImageView) findViewById(R.id.ad_mark);
        this.mark1 = (ImageView) findViewById(R.id.ad_mark1);
        this.mark2 = (ImageView) findViewById(R.id.ad_mark2);
        this.image0 = (CustomImageView) findViewById(R.id.item_image_0);
        this.image1 = (CustomImageView) findViewById(R.id.item_image_1);
        this.image2 = (CustomImageView) findViewById(R.id.item_image_2);
        this.smallImage = (CustomImageView) findViewById(R.id.item_small_image);
        this.largeImage = (CustomImageView) findViewById(R.id.item_large_image);
        ScreenUtil.setViewSize(smallImage, width, height);
        ScreenUtil.setViewSize(image0, width, height);
        ScreenUtil.setViewSize(image1, width, height);
        ScreenUtil.setViewSize(image2, width, height);
        setOnClickListener(this);
        // The two float arguments go to ImageAspectListener as given; only the style "2" branch of
        // bindAd uses this listener.
        ratioHelper = new ImageAspectListener<>(largeImage, 4.35f, 1.58f);
    }

    /**
     * Picks a variant from the style string and the thumbnail list. Style "1" with one or two
     * thumbnails shows the small image with the first thumbnail, descView and mark0. With three or
     * more it fills the row from the first three, so a list of five uses indices 0 to 2, with
     * desc1View and mark1. With a null or empty list it is text only through descView and mark0.
     * Style "2" with a thumbnail shows the large image with desc2View and mark2, otherwise text
     * only. Any other style sets just the title and keeps the previous variant.
     */
    public void bindAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            titleView.setText(nativeAd.getTitle());
            // Every branch below sets the visibility of all eleven variant views, so a view reused
            // for another ad never keeps parts of the previous layout, and the summary goes into
            // whichever description view is left visible.
            if (TextUtils.equals(nativeAd.getStyle(), "1")) {//小图/组图
                if (nativeAd.getThumbList() != null) {
                    if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {//小
                        ImageLoader.getInstance().displayImage(smallImage, nativeAd.getThumbList()[0]);
                        image0.setVisibility(GONE);
                        image1.setVisibility(GONE);
                        image2.setVisibility(GONE);
                        smallImage.setVisibility(VISIBLE);
                        largeImage.setVisibility(GONE);
                        descView.setText(nativeAd.getSummary());
                        descView.setVisibility(VISIBLE);
                        desc1View.setVisibility(GONE);
                        desc2View.setVisibility(GONE);
                        mark0.setVisibility(VISIBLE);
                        mark1.setVisibility(GONE);
                        mark2.setVisibility(GONE);
                    } else if (nativeAd.getThumbList().length >= 3) {//组图
                        ImageLoader.getInstance().displayImage(image0, nativeAd.getThumbList()[0]);
                        ImageLoader.getInstance().displayImage(image1, nativeAd.getThumbList()[1]);
                        ImageLoader.getInstance().displayImage(image2, nativeAd.getThumbList()[2]);
                        image0.setVisibility(VISIBLE);
                        image1.setVisibility(VISIBLE);
                        image2.setVisibility(VISIBLE);
                        smallImage.setVisibility(GONE);
                        largeImage.setVisibility(GONE);
                        desc1View.setText(nativeAd.getSummary());
                        descView.setVisibility(GONE);
                        desc1View.setVisibility(VISIBLE);
                        desc2View.setVisibility(GONE);
                        mark0.setVisibility(GONE);
                        mark1.setVisibility(VISIBLE);
                        mark2.setVisibility(GONE);
                    } else {
                        image0.setVisibility(GONE);
                        image1.setVisibility(GONE);
                        image2.setVisibility(GONE);
                        smallImage.setVisibility(GONE);
                        largeImage.setVisibility(GONE);
                        descView.setText(nativeAd.getSummary());
                        descView.setVisibility(VISIBLE);
                        desc1View.setVisibility(GONE);
                        desc2View.setVisibility(GONE);
                        mark0.setVisibility(VISIBLE);
                        mark1.setVisibility(GONE);
                        mark2.setVisibility(GONE);
                    }
                } else {
                    image0.setVisibility(GONE);
                    image1.setVisibility(GONE);
                    image2.setVisibility(GONE);
                    smallImage.setVisibility(GONE);
                    largeImage.setVisibility(GONE);
                    descView.setText(nativeAd.getSummary());
                    descView.setVisibility(VISIBLE);
                    desc1View.setVisibility(GONE);
                    desc2View.setVisibility(GONE);
                    mark0.setVisibility(VISIBLE);
                    mark1.setVisibility(GONE);
                    mark2.setVisibility(GONE);

                }
            } else if (TextUtils.equals(nativeAd.getStyle(), "2")) {//大图
                if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                    // The large image loads with ratioHelper as its callback instead of a fixed
                    // size from setViewSize.
                    ImageLoader.getInstance().displayImageWithCallback(largeImage, nativeAd.getThumbList()[0], ratioHelper);
                    image0.setVisibility(GONE);
                    image1.setVisibility(GONE);
                    image2.setVisibility(GONE);
                    smallImage.setVisibility(GONE);
                    largeImage.setVisibility(VISIBLE);
                    desc2View.setText(nativeAd.getSummary());
                    desc2View.setVisibility(VISIBLE);
                    desc1View.setVisibility(GONE);
                    descView.setVisibility(GONE);
                    mark2.setVisibility(VISIBLE);
                    mark1.setVisibility(GONE);
                    mark0.setVisibility(GONE);
                } else {
                    image0.setVisibility(GONE);
                    image1.setVisibility(GONE);
                    image2.setVisibility(GONE);
                    smallImage.setVisibility(GONE);
                    largeImage.setVisibility(GONE);
                    descView.setText(nativeAd.getSummary());
                    descView.setVisibility(VISIBLE);
                    desc1View.setVisibility(GONE);
                    desc2View.setVisibility(GONE);
                    mark0.setVisibility(VISIBLE);
                    mark1.setVisibility(GONE);
                    mark2.setVisibility(GONE);
                }
            }
            // Runs for every non-null ad, including styles that matched neither branch.
            this.ad = nativeAd;
            this.setTag("suces");
        }
    }


    @Override
    public void onClick(View view) {
        // Without a bound ad there is no jump URL, so the tap is ignored.
        if (ad == null) {
            return;
        }
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", ad.getJumpUrl());
        getContext().startActivity(intent);

        // The click-report URL comes from the view tag stored under R.id.tag_first, not from the
        // ad. It is reported through AdUtils.reportAdLog only when non-empty, and only after the
        // web screen has been started.
        String clickUrl = getTag(R.id.tag_first).toString();
        if (!TextUtils.isEmpty(clickUrl)) {
            AdUtils.reportAdLog(clickUrl, "", "");
        }

    }
}
