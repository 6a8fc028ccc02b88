/*
 * Binds a news row with one large image and picks its presentation from the entity's article type
 * code. Each loadData first lets ViewNewsParent fill the title, time, comment count and mark. It
 * then shows the first thumbnail in bigImg and sets the aspect ratio, the video icon and the
 * picture-count label for that type. Rows are recycled, so every branch puts each of these views
 * into a definite state instead of relying on the layout's defaults.
 */
package com.app.micaihu.bean.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

/** 
 * FILE : ViewNewsBigImg
 * des : 资讯列表大图
 */

public class ViewNewsBigImg extends ViewNewsParent {

    public CustomImageView bigImg;
    public ImageView videoImg;
    /**
     * Built once per row in initView from bigImg and the two ratios 4.35 and 1.58. Only type "9"
     * uses it, passing it to displayImageWithAspect instead of setting a fixed ratio.
     */
    private ImageAspectListener autoHeightControllerListener;
    public TextView picNum;

    public ViewNewsBigImg(View convertView) {
        initView(convertView);
    }



    @Override
    public void initView(View convertView) {
        // Runs before the lookups below so that the shared title, time, comment and mark views are
        // bound before the parent's loadData uses them.
        super.initView(convertView);
        this.bigImg = (CustomImageView)convertView.findViewById(R.id.item_large_image);
        this.videoImg = (ImageView)convertView.findViewById(R.id.item_video_pic);
        this.picNum = (TextView)convertView.findViewById(R.id.item_picnum);
        this.autoHeightControllerListener = new ImageAspectListener<>(bigImg, 4.35f, 1.58f);
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity newsEntity) {
        super.loadData(newsEntity);
        // Types 2, 8 and 27 get ratio 1.95, no video icon and a visible picture count. For
        // example, an entity of type 8 with picNum 12 shows "12".
        if("2".equals(newsEntity.getArticleType())||"8".equals(newsEntity.getArticleType())
                ||"27".equals(newsEntity.getArticleType())){
            ImageLoader.getInstance().displayImage(bigImg, newsEntity.getArticleThumb()[0]);

            // The ratio is written only when it differs from the current one; either way the end
            // state is 1.95.
            if (bigImg.getAspectRatio() != 1.95f){
                bigImg.setAspectRatio(1.95f);
            }
            if (videoImg.getVisibility() == View.VISIBLE){
                videoImg.setVisibility(View.GONE);
            }
            picNum.setText(newsEntity.getPicNum() + "");
            if (picNum.getVisibility() == View.GONE){
                picNum.setVisibility(View.VISIBLE);
            }
        }else if("7".equals(newsEntity.getArticleType())||"3".equals(newsEntity.getArticleType())
                ||"12".equals(newsEntity.getArticleType()) ){
            ImageLoader.getInstance().displayImage(bigImg, newsEntity.getArticleThumb()[0]);
            if (bigImg.getAspectRatio() != 1.58f){
                bigImg.setAspectRatio(1.58f);
            }
            if (videoImg.getVisibility() == View.GONE){
                videoImg.setVisibility(View.VISIBLE);
            }
            if (picNum.getVisibility() == View.VISIBLE){
                picNum.setVisibility(View.GONE);
            }
        }else if("9".equals(newsEntity.getArticleType())){
            // Type 9 sets no ratio here; sizing goes through the listener from initView, and both
            // overlays are hidden.
            ImageLoader.getInstance().displayImageWithAspect(bigImg, newsEntity.getArticleThumb()[0],autoHeightControllerListener);
            if (videoImg.getVisibility() == View.VISIBLE){
                videoImg.setVisibility(View.GONE);
            }
            if (picNum.getVisibility() == View.VISIBLE){
                picNum.setVisibility(View.GONE);
            }
        }else {
            // Every other type, including a null type, falls back to ratio 1.58 with both overlays
            // hidden.
            ImageLoader.getInstance().displayImage(bigImg, newsEntity.getArticleThumb()[0]);
            if (bigImg.getAspectRatio() != 1.58f){
                bigImg.setAspectRatio(1.58f);
            }
            if (videoImg.getVisibility() == View.VISIBLE){
                videoImg.setVisibility(View.GONE);
            }
            if (picNum.getVisibility() == View.VISIBLE){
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
        // The order matters: loadData writes the plain title first, and matchTitle then replaces
        // it with the highlighted version. Reversing the two calls would lose the highlight.
        this.loadData(newsEntity);
        super.matchTitle(newsEntity.getArticleTitle(), keyword);
    }

}
