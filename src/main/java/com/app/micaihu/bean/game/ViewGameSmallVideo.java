/*
 * Row holder for a strategy video with a small picture. It reuses the one-image holder for title,
 * time and image, then adds the video mark and the duration.
 */
package com.app.micaihu.bean.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.utils.util.ScreenUtil;

/**
 * FILE : ViewGameSmallVideo
 * des : 游戏攻略视频：一张小图、播放标记和时长
 */
public class ViewGameSmallVideo extends ViewGameOneImg {

    public View videoPic;
    public TextView period;

    public ViewGameSmallVideo(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        videoPic = convertView.findViewById(R.id.item_video_pic);
        period = (TextView) convertView.findViewById(R.id.item_period);
        // The video mark gets the same 324 by 232 size as the small image beneath it.
        ScreenUtil.setViewSize(videoPic, 324, 232);
    }

    @Override
    public void loadData(GameRaidersEntity entity) {
        super.loadData(entity);
        if (period != null) {
            period.setText(entity.getPeriod());
            // The label is hidden when period is null or empty, and shown otherwise.
            period.setVisibility(TextUtils.isEmpty(entity.getPeriod()) ? View.GONE : View.VISIBLE);
        }
    }
}
