/*
 * Binds a news row with one small thumbnail, which initView sizes to 324 by 232 or to the size
 * given to the constructor. loadData fills the parent's shared fields and adds the first
 * thumbnail, and the keyword overload then highlights the title.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewNewsSmallImg
 * des : 资讯列表一张小图
 */
public class ViewNewsSmallImg extends ViewNewsParent {

    public CustomImageView smallImg;
    private int width = 324;
    private int height = 232;

    public ViewNewsSmallImg(View convertView) {
        initView(convertView);
    }

    /**
     * 使用指定的图片宽高
     */
    public ViewNewsSmallImg(View convertView,int width,int height) {
        // The fields are set before initView because initView reads them to size the image;
        // otherwise the field initializers' defaults apply.
        this.width = width;
        this.height = height;
        initView(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        this.smallImg = (CustomImageView)convertView.findViewById(R.id.item_small_image);
        ScreenUtil.setViewSize(smallImg,width,height);

        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity newsEntity) {
        super.loadData(newsEntity);
        // Needs at least one thumbnail; an empty array throws here.
        ImageLoader.getInstance().displayImage(smallImg, newsEntity.getArticleThumb()[0]);
    }

    /**
     * 设置新闻标题并匹配用户搜索关键字
     *
     * @param newsEntity
     */
    public void loadData(NewsEntity newsEntity, String keyword) {
        this.loadData(newsEntity);
        super.matchTitle(newsEntity.getArticleTitle(), keyword);
    }

}
