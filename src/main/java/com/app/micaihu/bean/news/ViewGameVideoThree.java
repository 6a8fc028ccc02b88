/*
 * Game row with a large picture and the download/open button; loadData sets the button fields
 * through ViewGameRow and then shows the first thumbnail.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewGameVideoThree
 * des : 游戏列表项：大图及下载/打开按钮
 */
public class ViewGameVideoThree extends ViewGameRow {

    public CustomImageView image;

    public ViewGameVideoThree(View convertView) {
        // initView can be overridden, so a subclass's version runs here, before that subclass's
        // own constructor body.
        initView(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        image = (CustomImageView) convertView.findViewById(R.id.item_large_image);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        if (entity.getArticleThumb() != null && entity.getArticleThumb().length > 0) {
            ImageLoader.getInstance().displayImage(image, entity.getArticleThumb()[0]);
        }
    }
}
