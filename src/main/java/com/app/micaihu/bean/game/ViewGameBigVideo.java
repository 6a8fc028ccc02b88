/*
 * Row holder for a strategy video shown with one large picture. It extends the text-only holder
 * and adds the big image and the duration label.
 */
package com.app.micaihu.bean.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewGameBigVideo
 * des : 游戏攻略视频：大图、播放标记和时长
 */
public class ViewGameBigVideo extends ViewGameNoImg {

    public CustomImageView bigImg;
    public TextView period;

    public ViewGameBigVideo(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView(View convertView) {
        // The parent lookup runs first and also sets this holder as the row's tag. The extra views
        // are found after it.
        super.initView(convertView);
        bigImg = (CustomImageView) convertView.findViewById(R.id.item_large_image);
        period = (TextView) convertView.findViewById(R.id.item_period);
    }

    @Override
    public void loadData(GameRaidersEntity entity) {
        super.loadData(entity);
        // Only the first thumbnail is shown, so articleThumb needs at least one url.
        ImageLoader.getInstance().displayImage(bigImg, entity.getArticleThumb().get(0));
        if (period != null) {
            period.setText(entity.getPeriod());
            // The label is hidden when the duration is null or empty, and shown again otherwise,
            // so a reused row never keeps a stale state.
            period.setVisibility(TextUtils.isEmpty(entity.getPeriod()) ? View.GONE : View.VISIBLE);
        }
    }
}
