/*
 * Row holder for a strategy item with one small picture. It adds that image to the text-only
 * holder and fixes the image's size.
 */
package com.app.micaihu.bean.game;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewGameOneImg
 * des : 游戏攻略列表一张小图
 */
public class ViewGameOneImg extends ViewGameNoImg {

    public CustomImageView smallImg;

    public ViewGameOneImg(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        smallImg = (CustomImageView) convertView.findViewById(R.id.item_small_image);
        // 324 by 232 is the same size the three-image and small-video rows give their pictures.
        ScreenUtil.setViewSize(smallImg, 324, 232);
    }

    @Override
    public void loadData(GameRaidersEntity entity) {
        super.loadData(entity);
        ImageLoader.getInstance().displayImage(smallImg, entity.getArticleThumb().get(0));
    }
}
