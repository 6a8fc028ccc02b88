/*
 * Row holder for a strategy item with three small pictures, built on the text-only holder.
 */
package com.app.micaihu.bean.game;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewGameThreeImg
 * des : 游戏攻略列表三张小图
 */
public class ViewGameThreeImg extends ViewGameNoImg {

    public CustomImageView[] images;

    public ViewGameThreeImg(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        // Array order image_0 to image_2 matches thumbnail indexes 0 to 2 in loadData.
        images = new CustomImageView[]{
                (CustomImageView) convertView.findViewById(R.id.item_image_0),
                (CustomImageView) convertView.findViewById(R.id.item_image_1),
                (CustomImageView) convertView.findViewById(R.id.item_image_2)};
        for (CustomImageView image : images) {
            // Each picture gets the 324 by 232 size shared with the one-image row.
            ScreenUtil.setViewSize(image, 324, 232);
        }
    }

    @Override
    public void loadData(GameRaidersEntity entity) {
        super.loadData(entity);
        // Loops over all three views, so the item needs at least three thumbnails. Any beyond the
        // third are ignored.
        for (int i = 0; i < images.length; i++) {
            ImageLoader.getInstance().displayImage(images[i], entity.getArticleThumb().get(i));
        }
    }
}
