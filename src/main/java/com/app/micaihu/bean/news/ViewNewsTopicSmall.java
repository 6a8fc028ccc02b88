/*
 * Binds one self-media news list item to a NewsEntity: initView looks up the child views once,
 * sizes the two thumbnail slots and stores this holder as the root view's tag, and loadData fills
 * in author info, title, one thumbnail and counts on each bind. When the entity has a title, the
 * thumbnail goes in the right slot with a corner mark. When it has no title, the thumbnail goes in
 * the left slot. No slot is shown when the thumb array is null or empty. Taps on the avatar or
 * nickname read the author id that loadData put in the view's tag and open that user's homepage.
 */
package com.app.micaihu.bean.news;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

/**
 * 自媒体新闻view,有标题时右侧显示一张图,无标题时左侧显示一张图
 * 
 * 
 */
public class ViewNewsTopicSmall implements View.OnClickListener {

	public CustomImageView userhead;
	public TextView username;

	public CustomImageView rankIcon;
	public TextView rankName;
	public BiaoQinTextView title;
	public CustomImageView smallImgLeft;
	public CustomImageView smallImgRight;
	public CustomImageView imgTopic;

	private TextView commentView;
	private TextView zanView;

	/**
	 * Kept for the holder's lifetime and passed to displayImageWithRatio each time the corner mark
	 * imgTopic is loaded.
	 */
	ImageRatioListener autoWidthControllerListener;


	public ViewNewsTopicSmall(View view) {

		initView(view);
	}

	public void initView(View view) {

		title = (BiaoQinTextView) view.findViewById(R.id.item_public_title);
		userhead = (CustomImageView) view.findViewById(R.id.item_public_userhead);

		username = (TextView) view.findViewById(R.id.tv_nickname);
		rankIcon = (CustomImageView) view.findViewById(R.id.civ_rank);
		rankName = (TextView) view.findViewById(R.id.tv_rankname);
		commentView = (TextView) view.findViewById(R.id.tv_commentnum);
		smallImgLeft = (CustomImageView) view.findViewById(R.id.item_small_image_left);
		smallImgRight = (CustomImageView) view.findViewById(R.id.item_small_image_right);
		imgTopic = (CustomImageView) view.findViewById(R.id.item_public_alt_mark);
		zanView = (TextView) view.findViewById(R.id.tv_good);


		// Both thumbnail slots get the same 324 by 232 size through ScreenUtil, since either one
		// may show the thumbnail depending on whether a title exists.
		ScreenUtil.setViewSize(smallImgLeft, 324, 232);
		ScreenUtil.setViewSize(smallImgRight, 324, 232);

		autoWidthControllerListener = new ImageRatioListener<CustomImageView>(imgTopic);
		userhead.setOnClickListener(this);
		username.setOnClickListener(this);
		// The holder is stored as the root view's tag so code holding the view can get it back.
		view.setTag(this);
	}


	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity) {

		ImageLoader.getInstance().displayImage(userhead, entity.getAuthorHeadPic());
		ImageLoader.getInstance().displayImage(rankIcon, entity.getAuthorRankIcon());
		rankName.setText(entity.getAuthorRankName());
		username.setText(entity.getAuthorName());
		// onClick reads the author id stored in both tags; each rebind overwrites it, so a click
		// targets the entity bound last.
		username.setTag(entity.getAuthorId());
		userhead.setTag(entity.getAuthorId());

		// 文章标题
		if (!TextUtils.isEmpty(entity.getArticleTitle())) {// 图文
			if (title.getVisibility() == View.GONE) {
				title.setVisibility(View.VISIBLE);
			}
			title.setExpressionText(entity.getArticleTitle());//内容设置

			// Example: a title with thumbs {a, b} shows a in the right slot with the mark and
			// hides the left slot; b is never shown.
			if (entity.getArticleThumb() != null && entity.getArticleThumb().length!=0) {
				// The right image and the mark are toggled as a pair, so checking the right
				// image's state is enough for both.
				if (smallImgRight.getVisibility() == View.GONE) {
					smallImgRight.setVisibility(View.VISIBLE);
					imgTopic.setVisibility(View.VISIBLE);
				}

				/*----显示肩角标----*/
				ImageLoader.getInstance().displayImageWithRatio(imgTopic, entity.getArticleMark(), autoWidthControllerListener);
				if (smallImgLeft.getVisibility() == View.VISIBLE) {
					smallImgLeft.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(smallImgRight, entity.getArticleThumb()[0]);
			} else {

				if (smallImgRight.getVisibility() == View.VISIBLE) {
					smallImgRight.setVisibility(View.GONE);
					imgTopic.setVisibility(View.GONE);
				}
				if (smallImgLeft.getVisibility() == View.VISIBLE) {
					smallImgLeft.setVisibility(View.GONE);
				}
			}

		} else {//无文章标题
			title.setVisibility(View.GONE);

			// Example: no title with thumbs {a} shows a in the left slot and hides the right slot
			// and its mark.
			if (entity.getArticleThumb() != null && entity.getArticleThumb().length!=0) {

				if (smallImgRight.getVisibility() == View.VISIBLE) {
					smallImgRight.setVisibility(View.GONE);
					imgTopic.setVisibility(View.GONE);
				}
				if (smallImgLeft.getVisibility() == View.GONE) {
					smallImgLeft.setVisibility(View.VISIBLE);
				}
				ImageLoader.getInstance().displayImage(smallImgLeft, entity.getArticleThumb()[0]);
			} else {//标题与图片 都没有

				if (smallImgRight.getVisibility() == View.VISIBLE) {
					smallImgRight.setVisibility(View.GONE);
					imgTopic.setVisibility(View.GONE);
				}
				if (smallImgLeft.getVisibility() == View.VISIBLE) {
					smallImgLeft.setVisibility(View.GONE);
				}

			}
		}

		commentView.setText(entity.getCommentNum() + "评论");
		zanView.setText(entity.getPraiseNum());
	}


	@Override
	public void onClick(View v) {

		if (v == null)
			return;
		switch (v.getId()) {
			case R.id.tv_nickname:
			case R.id.item_public_userhead:
				try {
					// A missing tag throws on toString and a context that is not an Activity fails
					// the cast; both land in the catch, so the tap does nothing.
					String userId = v.getTag().toString();
					Context context = v.getContext();
					MyHomepageDynamicActivity.start((Activity) (context), userId);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			default:
				break;
		}
	}


}
