/*
 * Game video row: the download/open button from ViewGameRow plus an inline player set to list
 * mode. loadData fills the button fields first. It then sets up the player with the video URL, the
 * title, the first thumbnail and the play time, and passes it the entity and its URL status.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.videoplayer.JCVideoPlayerGame;

/**
 * FILE : ViewGameVideoOne
 * des : 游戏视频列表项：视频播放及下载/打开按钮
 */
public class ViewGameVideoOne extends ViewGameRow {

    public JCVideoPlayerGame jcVideoPlayerStandard;

    public ViewGameVideoOne(View convertView) {
        initView(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        jcVideoPlayerStandard = (JCVideoPlayerGame) convertView.findViewById(R.id.item_videoplayer);
        jcVideoPlayerStandard.setListMode(true);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        // Falls back to an empty string when there are no thumbnails, so the player never gets
        // null here.
        String thumb = entity.getArticleThumb() != null && entity.getArticleThumb().length > 0 ? entity.getArticleThumb()[0] : "";
        jcVideoPlayerStandard.setUp(entity.getVideoCurl(),
                1, new Object[]{entity.getArticleTitle(), thumb, entity.getPlayTime()});
        jcVideoPlayerStandard.setEntity(entity, entity.getUrlStatus());
    }
}
