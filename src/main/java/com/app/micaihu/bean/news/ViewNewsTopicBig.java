/*
 * Binds a user-activity row: avatar, nickname, rank icon and name, an expression-aware text,
 * comment and like counts, and an image area whose layout depends on how many thumbnails the
 * entity has. loadData shows one of three sub-layouts and hides the other two: one large image
 * sized through an aspect listener, two side-by-side images, or a three-image strip. When there
 * are no thumbnails, the whole image area is hidden. The author id is stored as the tag of the
 * avatar and the nickname, and onClick reads it back to open that user's homepage. A click before
 * loadData therefore ends in the caught exception.
 */
package com.app.micaihu.bean.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

/** 
 * FILE : ViewNewsTopicBig
 * des : 用户动态列表项：头像、昵称、等级、文字和一至三张图片
 */

public class ViewNewsTopicBig implements View.OnClickListener {
    /**
     * allImgLayout and imgTopic are toggled together in loadData as the image area.
     */
    public View allImgLayout;
    public View threeLayout;
    public View twoimgLayout;
    public View imgTopic;

    public BiaoQinTextView title;
    public CustomImageView userhead;
    public TextView username;
    public CustomImageView rankIcon;
    public TextView rankName;
    public CustomImageView bigImg;
    public CustomImageView oneImg;
    public CustomImageView twoImg;
    public CustomImageView threeImg;
    public CustomImageView twoOneImg;
    public CustomImageView twoTwoImg;
    private TextView commentView;
    private TextView zanView;

    /**
     * Created once in initView for bigImg with the ratios 4.35 and 1.58, and used only in the
     * single-image case.
     */
    private ImageAspectListener autoHeightControllerListener;

    public ViewNewsTopicBig(View convertView) {
        initView(convertView);
    }




    public void initView(View convertView) {
        this.title = (BiaoQinTextView)convertView.findViewById(R.id.item_public_title);
        this.userhead = (CustomImageView)convertView.findViewById(R.id.item_public_userhead);
        this.username = (TextView)convertView.findViewById(R.id.tv_nickname);
        this.rankIcon = (CustomImageView)convertView.findViewById(R.id.civ_rank);
        this.rankName = (TextView)convertView.findViewById(R.id.tv_rankname);
        //大图
        this.bigImg = (CustomImageView)convertView.findViewById(R.id.item_big_image);
        //三图
        this.oneImg = (CustomImageView)convertView.findViewById(R.id.item_image_0);
        this.twoImg = (CustomImageView)convertView.findViewById(R.id.item_image_1);
        this.threeImg = (CustomImageView)convertView.findViewById(R.id.item_image_2);
        this.threeLayout = convertView.findViewById(R.id.item_three_layout);
        this.twoimgLayout = convertView.findViewById(R.id.item_two_layout);
        this.twoOneImg = (CustomImageView)convertView.findViewById(R.id.item_two_image1);
        this.twoTwoImg = (CustomImageView)convertView.findViewById(R.id.item_two_image2);

        this.commentView = (TextView)convertView.findViewById(R.id.tv_commentnum);
        this.imgTopic = convertView.findViewById(R.id.img_topic);
        this.allImgLayout = convertView.findViewById(R.id.img_layout);
        this.zanView = (TextView)convertView.findViewById(R.id.tv_good);
        // Both multi-image rows get a fixed height of 330 through ScreenUtil. The first lookup
        // repeats item_three_layout, which is the same view as threeLayout.
        ScreenUtil.setViewHeight(convertView.findViewById(R.id.item_three_layout),330);
        ScreenUtil.setViewHeight(twoimgLayout,330);
        this.autoHeightControllerListener = new ImageAspectListener<>(bigImg, 4.35f, 1.58f);
        // The avatar and the nickname both route to onClick, which handles them the same way.
        userhead.setOnClickListener(this);
        username.setOnClickListener(this);
        convertView.setTag(this);
    }



   public void loadData(NewsEntity newsEntity) {
       ImageLoader.getInstance().displayImage(userhead,newsEntity.getAuthorHeadPic());
       ImageLoader.getInstance().displayImage(rankIcon,newsEntity.getAuthorRankIcon());
       // An empty text hides the title view. A non-empty text makes it visible and is rendered
       // through setExpressionText.
       if(!TextUtils.isEmpty(newsEntity.getArticleTitle())) {
           if (title.getVisibility() == View.GONE) {
               title.setVisibility(View.VISIBLE);
           }
           title.setExpressionText(newsEntity.getArticleTitle());
       }else{
           title.setVisibility(View.GONE);
       }
       rankName.setText(newsEntity.getAuthorRankName());
       username.setText(newsEntity.getAuthorName());
       username.setTag(newsEntity.getAuthorId());
       userhead.setTag(newsEntity.getAuthorId());
       // A null or empty thumbnail array hides the image area. imgTopic changes only together with
       // allImgLayout, when allImgLayout is currently visible.
       if(newsEntity.getArticleThumb()==null || newsEntity.getArticleThumb().length == 0){
           if (allImgLayout.getVisibility() == View.VISIBLE){
               allImgLayout.setVisibility(View.GONE);
               imgTopic.setVisibility(View.GONE);
           }
       }else if(newsEntity.getArticleThumb().length==1){
           if (allImgLayout.getVisibility() == View.GONE){
               allImgLayout.setVisibility(View.VISIBLE);
               imgTopic.setVisibility(View.VISIBLE);
           }
           if (bigImg.getVisibility() == View.GONE){
               bigImg.setVisibility(View.VISIBLE);
           }
           ImageLoader.getInstance().displayImageWithAspect(bigImg, newsEntity.getArticleThumb()[0], autoHeightControllerListener);
           if (threeLayout.getVisibility() == View.VISIBLE){
               threeLayout.setVisibility(View.GONE);
           }
           if (twoimgLayout.getVisibility() == View.VISIBLE){
               twoimgLayout.setVisibility(View.GONE);
           }
       }else if(newsEntity.getArticleThumb().length==2){
           if (allImgLayout.getVisibility() == View.GONE){
               allImgLayout.setVisibility(View.VISIBLE);
               imgTopic.setVisibility(View.VISIBLE);
           }
           if (bigImg.getVisibility() == View.VISIBLE){
               bigImg.setVisibility(View.GONE);
           }
           if (threeLayout.getVisibility() == View.VISIBLE){
               threeLayout.setVisibility(View.GONE);
           }
           if (twoimgLayout.getVisibility() == View.GONE){
               twoimgLayout.setVisibility(View.VISIBLE);
           }
           ImageLoader.getInstance().displayImage(twoOneImg, newsEntity.getArticleThumb()[0]);
           ImageLoader.getInstance().displayImage(twoTwoImg, newsEntity.getArticleThumb()[1]);

       }else if(newsEntity.getArticleThumb().length>=3){
           if (allImgLayout.getVisibility() == View.GONE){
               allImgLayout.setVisibility(View.VISIBLE);
               imgTopic.setVisibility(View.VISIBLE);
           }
           if (bigImg.getVisibility() == View.VISIBLE){
               bigImg.setVisibility(View.GONE);
           }
           if (threeLayout.getVisibility() == View.GONE){
               threeLayout.setVisibility(View.VISIBLE);
           }
           if (twoimgLayout.getVisibility() == View.VISIBLE){
               twoimgLayout.setVisibility(View.GONE);
           }
           ImageLoader.getInstance().displayImage(oneImg, newsEntity.getArticleThumb()[0]);
           ImageLoader.getInstance().displayImage(twoImg, newsEntity.getArticleThumb()[1]);
           ImageLoader.getInstance().displayImage(threeImg, newsEntity.getArticleThumb()[2]);
       }
       commentView.setText(newsEntity.getCommentNum()+"");
       zanView.setText(newsEntity.getPraiseNum());

    }


    @Override
    public void onClick(View view) {
        if (view != null) {
            // The avatar and nickname cases share one body through fall-through; any other id does
            // nothing.
            switch (view.getId()) {

                case R.id.item_public_userhead:
                case R.id.tv_nickname:
                    try {
                        // The tag holds the author id set in loadData. A missing tag, or a context
                        // that is not an Activity, throws; the exception is caught and printed,
                        // and the click is ignored.
                        String userId = view.getTag().toString();
                        MyHomepageDynamicActivity.start((Activity) view.getContext(), userId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }
        }
    }
}
