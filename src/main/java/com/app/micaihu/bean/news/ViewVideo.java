/*
 * Holder for a video news row that, on top of the parent's views, sets up a JCVideoPlayerStandard
 * with the video URL, title and first thumbnail, and shows the play count, period text and an
 * attribute icon. It registers itself as the player's event listener in initView. When the player
 * sends event 0 or 101, the period text and the attribute icon are hidden.
 */
package com.app.micaihu.bean.news;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.micaihu.R;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.videoplayer.JCVideoPlayerStandard;
import com.app.micaihu.videoplayer.VideoPlayerListener;

public class ViewVideo extends ViewNewsParent implements VideoPlayerListener
{

	public JCVideoPlayerStandard jcVideoPlayer;

	public TextView playCount;
	
	public TextView period;

	public ImageView attrImg;

	public ViewVideo(View view)
	{

		initView(view);
	}


	public void initView(View view)
	{
		super.initView(view);

		period = (TextView) view.findViewById(R.id.item_period);
		jcVideoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.item_videoplayer);
		
		jcVideoPlayer.setEventListener(this);

		attrImg = (ImageView) view.findViewById(R.id.item_attricon);
		
		
		//不显示发布时间，该控件用于显示播放次数
		publishTime = null;
				
		playCount=(TextView) view.findViewById(R.id.item_public_time);
		
		view.setTag(this);
	}

	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity)
	{
		super.loadData(entity);
		
		commentCount.setText(entity.getCommentNum() + "评论");
		
		playCount.setText(entity.getClickNum());

		// A null or empty thumb array gives the player an empty cover string rather than an index
		// error.
		if(entity.getArticleThumb()!=null && entity.getArticleThumb().length>0)
			jcVideoPlayer.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0]);
		else
			jcVideoPlayer.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), "");
		
		jcVideoPlayer.setEntity(entity, entity.getUrlStatus());
		
		// The period label shows only when the player is not full screen and the entity has a
		// period; otherwise it is hidden, which also hides a label shown for a previous entity.
		if(!jcVideoPlayer.isFullScreen()&&!TextUtils.isEmpty(entity.getPeriod()))
		{
			period.setText(entity.getPeriod());
			period.setVisibility(View.VISIBLE);
		}
		else
		{
			period.setVisibility(View.GONE);
		}
		
		 
		 // The icon is hidden for an empty icon URL or in full screen; otherwise it is fetched
		 // asynchronously and shown only if a bitmap arrives, with the callback rechecking attrImg
		 // for null.
		 if (attrImg != null && (TextUtils.isEmpty(entity.getAttrIcon())|| jcVideoPlayer.isFullScreen()) )
		 {
			 if(attrImg.getVisibility()==View.VISIBLE)
				 attrImg.setVisibility(View.GONE);
		 }
		 else
		 {
			 RequestSigner.loadBitmap(entity.getAttrIcon(), "", 0, 0, new Response.Listener<Bitmap>(){

				@Override
					public void onResponse(Bitmap response) {
					if(response!=null && attrImg!=null)
					{
						attrImg.setVisibility(View.VISIBLE);
						attrImg.setImageBitmap(response);
					}
				}}, null);
		 }
	}



	@Override
	public void onEvent(int what, String url, int screen, Object... objects) 
	{
		if(what==0 || what == 101)
		{
			if(period!=null)
			if(period.getVisibility() == View.VISIBLE)
				period.setVisibility(View.GONE);
			if(attrImg!=null)
			if(attrImg.getVisibility()==View.VISIBLE)
				attrImg.setVisibility(View.GONE);
		}
	}


}
