/*
 * Holder for a large video news row that binds the same player, play count, period and attribute
 * icon as ViewVideo and adds a label image loaded through ImageRatioListener. initView makes this
 * holder the player's event listener and dims the label when night mode is on. loadData runs the
 * parent bind, configures the player from the entity, then decides for each extra view whether to
 * show or hide it. Player events 0 and 101 hide the period text and the attribute icon; the
 * keyword overload binds and then runs matchTitle.
 */
package com.app.micaihu.bean.news;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.micaihu.R;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.videoplayer.JCVideoPlayerStandard;
import com.app.micaihu.videoplayer.VideoPlayerListener;
import com.app.utils.util.image.ImageLoader;

public class ViewVideoBigImg extends ViewNewsParent implements VideoPlayerListener {

	public ImageView attrImg;

	public JCVideoPlayerStandard jcVideoPlayer;

	public TextView playCount;
	public TextView period;

	public CustomImageView lable;

	ImageRatioListener lableListener;

	public ViewVideoBigImg(View view) {

		initView(view);
	}


	public void initView(View view) {
		super.initView(view);

		period = (TextView) view.findViewById(R.id.item_period);
		jcVideoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.item_videoplayer);

		jcVideoPlayer.setEventListener(this);

		attrImg = (ImageView) view.findViewById(R.id.item_attricon);
		lable = (CustomImageView) view.findViewById(R.id.item_public_lable);

		//不显示发布时间，该控件用于显示播放次数
		publishTime = null;

		playCount = (TextView) view.findViewById(R.id.item_public_time);

		lableListener = new ImageRatioListener<>(lable);

		// NightModeHelper.isNightMode is read only here, so the 0.4 alpha reflects the mode at the
		// time the holder was created.
		if (NightModeHelper.isNightMode) {
			lable.setAlpha(0.4f);
		}
		view.setTag(this);
	}


	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity) {
		super.loadData(entity);

		commentCount.setText(entity.getCommentNum() + "评论");

		playCount.setText(entity.getClickNum());
		// Without thumbnails the player gets an empty cover string.
		if (entity.getArticleThumb() != null && entity.getArticleThumb().length > 0)
			jcVideoPlayer.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0]);
		else
			jcVideoPlayer.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), "");

		jcVideoPlayer.setEntity(entity, entity.getUrlStatus());

		if (!jcVideoPlayer.isFullScreen() && !TextUtils.isEmpty(entity.getPeriod())) {
			period.setText(entity.getPeriod());
			period.setVisibility(View.VISIBLE);
		} else {
			period.setVisibility(View.GONE);
		}


		// Hidden when the icon URL is empty or the player is full screen; otherwise the bitmap
		// loads asynchronously and the view becomes visible only on a non-null response.
		if (attrImg != null && (TextUtils.isEmpty(entity.getAttrIcon()) || jcVideoPlayer.isFullScreen())) {
			if (attrImg.getVisibility() == View.VISIBLE)
				attrImg.setVisibility(View.GONE);
		} else {
			RequestSigner.loadBitmap(entity.getAttrIcon(), "", 0, 0, new Response.Listener<Bitmap>() {

				@Override
				public void onResponse(Bitmap response) {
					if (response != null && attrImg != null) {
						attrImg.setVisibility(View.VISIBLE);
						attrImg.setImageBitmap(response);
					}
				}
			}, null);
		}


		// An empty label URL hides the label; otherwise it is shown and loaded through
		// lableListener.
		if (TextUtils.isEmpty(entity.getLabelIcon())) {
			if (lable.getVisibility() == View.VISIBLE)
				lable.setVisibility(View.GONE);
		} else {
			if (lable.getVisibility() == View.GONE)
				lable.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImageWithRatio(lable, entity.getLabelIcon(), lableListener);

		}

	}


	@Override
	public void onEvent(int what, String url, int screen, Object... objects) {
		if (what == 0 || what == 101) {
			if (period != null)
				if (period.getVisibility() == View.VISIBLE)
					period.setVisibility(View.GONE);
			if (attrImg != null)
				if (attrImg.getVisibility() == View.VISIBLE)
					attrImg.setVisibility(View.GONE);
		}
	}


	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity, String keyWord) {

		loadData(entity);

		//设置搜索关键词
		super.matchTitle(entity.getArticleTitle(), keyWord);
	}

}
