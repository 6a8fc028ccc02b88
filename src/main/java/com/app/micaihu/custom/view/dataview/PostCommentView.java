/*
 * Row view for a topic post. It inflates the comment layout, and bindPost fills in the avatar,
 * nickname, time, expression-aware content and up to three thumbnails. Any null view reference is
 * looked up again. The three images get their click listener and square size only the first time
 * they are found. The same listener serves the row and every image, and image tags let it tell
 * which picture was tapped.
 */
package com.app.micaihu.custom.view.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.topic.PostBean;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

public class PostCommentView extends LinearLayout {

    private CustomImageView headPic;
    private TextView nickName;
    private TextView publishTime;
    private BiaoQinTextView content;
    private CustomImageView image1, image2, image3;
    private LinearLayout imageContainer;
    /**
     * Null when the view is built through the AttributeSet constructor; bindPost then sets a null
     * row listener.
     */
    private OnClickListener clickListener;
    /**
     * The last post bound, returned by getPost; a null argument keeps the previous one.
     */
    private PostBean post;

    public PostCommentView(Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        initViews();
    }

    public PostCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The image views are not looked up here; bindPost finds and sizes them on first use.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_topic_comment, this);
        headPic = (CustomImageView) findViewById(R.id.civ_headpic);
        nickName = (TextView) findViewById(R.id.tv_nickname);
        publishTime = (TextView) findViewById(R.id.tv_publishtime);
        content = (BiaoQinTextView) findViewById(R.id.tv_postcontent);
        imageContainer = (LinearLayout) findViewById(R.id.ll_image_container);
    }

    public void bindPost(PostBean post) {
        if (post == null) return;
        this.post = post;
        // Set on every bind, so the row always carries the listener given at construction.
        setOnClickListener(clickListener);
        if (headPic == null) {
            headPic = (CustomImageView) findViewById(R.id.civ_headpic);
        }
        ImageLoader.getInstance().loadHead(headPic, post.getHeadPic());
        if (nickName == null) {
            nickName = (TextView) findViewById(R.id.tv_nickname);
        }
        nickName.setText(post.getNickName());
        if (publishTime == null) {
            publishTime = (TextView) findViewById(R.id.tv_publishtime);
        }
        publishTime.setText(post.getPublishTime());
        if (content == null) {
            content = (BiaoQinTextView) findViewById(R.id.tv_postcontent);
        }
        content.setExpressionText(post.getContent());
        if (imageContainer == null) {
            imageContainer = (LinearLayout) findViewById(R.id.ll_image_container);
        }
        // Each image is configured only while its field is still null, so later binds reuse the
        // listener and size. The calcItemSize result is truncated to int and used for both width
        // and height, which keeps the thumbnail square.
        if (image1 == null) {
            image1 = (CustomImageView) findViewById(R.id.img1);
            image1.setOnClickListener(clickListener);
            int w = (int) ScreenUtil.calcItemSize(null, 7.5f, 29);
            ScreenUtil.setSize(image1, w, w);
        }
        if (image2 == null) {
            image2 = (CustomImageView) findViewById(R.id.img2);
            image2.setOnClickListener(clickListener);
            int w = (int) ScreenUtil.calcItemSize(null, 7.5f, 29);
            ScreenUtil.setSize(image2, w, w);
        }
        if (image3 == null) {
            image3 = (CustomImageView) findViewById(R.id.img3);
            image3.setOnClickListener(clickListener);
            int w = (int) ScreenUtil.calcItemSize(null, 7.5f, 29);
            ScreenUtil.setSize(image3, w, w);
        }
        // Each visible image carries tag_first, the whole image list, and tag_secong, its index.
        // For example, the second thumbnail of a three-image post gets the list and 1.
        if (post.getImgList() != null && post.getImgList().size() > 0) {
            // With one image only image1 shows, with two images image1 and image2 show, and with
            // more than two only the first three are displayed.
            if (post.getImgList().size() == 1) {
                ImageLoader.getInstance().loadImage(image1, post.getImgList().get(0));
                image1.setVisibility(View.VISIBLE);
                image1.setTag(R.id.tag_first, post.getImgList());
                image1.setTag(R.id.tag_secong, 0);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            } else if (post.getImgList().size() == 2) {
                ImageLoader.getInstance().loadImage(image1, post.getImgList().get(0));
                ImageLoader.getInstance().loadImage(image2, post.getImgList().get(1));
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image1.setTag(R.id.tag_first, post.getImgList());
                image1.setTag(R.id.tag_secong, 0);
                image2.setTag(R.id.tag_first, post.getImgList());
                image2.setTag(R.id.tag_secong, 1);
                image3.setVisibility(View.GONE);
            } else if (post.getImgList().size() > 2) {
                ImageLoader.getInstance().loadImage(image1, post.getImgList().get(0));
                ImageLoader.getInstance().loadImage(image2, post.getImgList().get(1));
                ImageLoader.getInstance().loadImage(image3, post.getImgList().get(2));
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);

                image1.setTag(R.id.tag_first, post.getImgList());
                image1.setTag(R.id.tag_secong, 0);
                image2.setTag(R.id.tag_first, post.getImgList());
                image2.setTag(R.id.tag_secong, 1);
                image3.setTag(R.id.tag_first, post.getImgList());
                image3.setTag(R.id.tag_secong, 2);
            }

            // Posts with images allow two lines of content. Posts without images, including an
            // empty list, allow one line and hide the image row.
            content.setMaxLines(2);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            content.setMaxLines(1);
            imageContainer.setVisibility(View.GONE);
        }
    }

    public PostBean getPost() {
        return post;
    }
}
