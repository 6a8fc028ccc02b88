/*
 * Binds a news row with three small thumbnails, all sized to 324 by 232 unless the constructor is
 * given another size. loadData fills the shared parent fields and then the three images from the
 * first three thumbnails. It shows a picture count only for type "27" entries with more than three
 * thumbnails. The keyword overload adds title highlighting afterwards.
 */
package com.app.micaihu.bean.news;

import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

/** 
 * FILE : ViewNewsThreeImg
 * des : 资讯列表三张小图
 */

public class ViewNewsThreeImg extends ViewNewsParent {

    public CustomImageView oneImg;
    public CustomImageView twoImg;
    public CustomImageView threeImg;
    /**
     * Optional in the layout: every use of it is null-checked.
     */
    private TextView picNum;

    private int width = 324;
    private int height = 232;
    public ViewNewsThreeImg(View convertView) {
        initView(convertView);
    }
    /**
     * 使用指定的图片宽高
     */
    public ViewNewsThreeImg(View convertView,int width,int height) {
        // Assigned before initView, which reads them when sizing the three images.
        this.width = width;
        this.height = height;
        initView(convertView);
    }


    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        this.oneImg = (CustomImageView)convertView.findViewById(R.id.item_image_0);
        this.twoImg = (CustomImageView)convertView.findViewById(R.id.item_image_1);
        this.threeImg = (CustomImageView)convertView.findViewById(R.id.item_image_2);
        ScreenUtil.setViewSize(oneImg,width,height);
        ScreenUtil.setViewSize(twoImg,width,height);
        ScreenUtil.setViewSize(threeImg,width,height);
        this.picNum = (TextView)convertView.findViewById(R.id.thumb_num);
        if (picNum != null){
            // Starts hidden until loadData decides whether to show it.
            this.picNum.setVisibility(View.GONE);
        }
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity newsEntity) {
        super.loadData(newsEntity);
        // Indexes 0 to 2 assume at least three thumbnails; a shorter array throws.
        ImageLoader.getInstance().displayImage(oneImg, newsEntity.getArticleThumb()[0]);
        ImageLoader.getInstance().displayImage(twoImg, newsEntity.getArticleThumb()[1]);
        ImageLoader.getInstance().displayImage(threeImg, newsEntity.getArticleThumb()[2]);
        if (picNum != null){
            // The label shows the total thumbnail count. A type 27 entity with 5 thumbnails shows
            // "5", while one with exactly 3 hides the label.
            if ("27".equals(newsEntity.getArticleType())){
                if (newsEntity.getArticleThumb().length > 3) {
                    picNum.setVisibility(View.VISIBLE);
                    picNum.setText(newsEntity.getArticleThumb().length+"");
                } else {
                    picNum.setVisibility(View.GONE);
                }
            }else {
                picNum.setVisibility(View.GONE);
            }
        }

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
