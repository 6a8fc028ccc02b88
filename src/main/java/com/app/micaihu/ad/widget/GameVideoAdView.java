/*
 * Shows one native ad as a card with title, thumbnail, summary and type label, and opens the game
 * detail screen when tapped. The constructor inflates the layout and looks up the child views,
 * bindAd fills them and keeps the ad, and onClick reads that stored ad, so taps before a
 * successful bindAd do nothing.
 */
package com.app.micaihu.ad.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

public class GameVideoAdView extends RelativeLayout implements View.OnClickListener {


    /**
     * Size pair handed to ScreenUtil.setViewSize for the thumbnail in initView; changing these
     * after construction has no effect on the view.
     */
    private int width = 324;
    private int height = 232;
    private ImageAspectListener ratioHelper;
    private TextView titleView;
    private CustomImageView image;
    private TextView descView;
    private TextView typeView;

    private NativeAd ad;

    public GameVideoAdView(Context context) {
        super(context);
        initView();
    }


    protected void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.ad_game_video, this);
        this.titleView = (TextView) findViewById(R.id.ad_title);
        this.image = (CustomImageView) findViewById(R.id.ad_img);
        this.descView = (TextView) findViewById(R.id.ad_desc);
        this.typeView = (TextView) findViewById(R.id.ad_type);
        ScreenUtil.setViewSize(image, width, height);
        setOnClickListener(this);

    }

    /**
     * A null ad is ignored and the previous content stays. Only the first thumbnail is loaded;
     * with a null or empty list the image keeps what it showed before. The ad and the tag are
     * stored only for a non-null ad.
     */
    public void bindAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            this.titleView.setText(nativeAd.getTitle());
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length>0) {
                ImageLoader.getInstance().displayImage(this.image, nativeAd.getThumbList()[0]);
            }
            this.descView.setText(nativeAd.getSummary());
            this.typeView.setText(nativeAd.getTypeDesc());
            this.ad = nativeAd;
            this.setTag("suces");
        }
    }


    @Override
    public void onClick(View view) {
        // The ad id reaches the detail screen under the extra key "parameter1", and the
        // StatService click event is recorded only after the activity has been started.
        if (ad != null && getContext()!=null) {
            Intent intent = new Intent(getContext(), GameDetailActivity.class);
            intent.putExtra("parameter1", ad.getAdId());
            getContext().startActivity(intent);
            StatService.onEvent(getContext(), "057", "文章内页相关新闻上方视频游戏点击", 1);
        }
    }
}
