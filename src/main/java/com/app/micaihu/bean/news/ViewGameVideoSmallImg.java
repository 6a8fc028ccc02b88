/*
 * Game row with a small picture in place of the large one; it reuses ViewGameVideoThree's
 * loadData, which draws into the image field.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;

/**
 * FILE : ViewGameVideoSmallImg
 * des : 游戏列表项：一张小图及下载/打开按钮
 */
public class ViewGameVideoSmallImg extends ViewGameVideoThree {

    public ViewGameVideoSmallImg(View convertView) {
        super(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        // Replaces the large image the parent found, so loading draws into the small view; this
        // only works after super.initView.
        image = (CustomImageView) convertView.findViewById(R.id.item_small_image);
        ScreenUtil.setViewSize(image, 324, 232);
    }
}
