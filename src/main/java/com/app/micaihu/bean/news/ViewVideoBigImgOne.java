/*
 * Minimal video row holder that, after the parent bind, sets up the player with the entity's video
 * URL, title and first thumbnail and hands the player the entity and its URL status. The keyword
 * overload then passes the title and keyword to matchTitle.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.videoplayer.JCVideoPlayerStandard;

public class ViewVideoBigImgOne extends ViewNewsParent
{

	private JCVideoPlayerStandard jcVideoPlayerStandard;
	
	public ViewVideoBigImgOne(View view)
	{
		
		initView(view);
	}

	@Override
	public void initView(View view)
	{
		super.initView(view);
		
		jcVideoPlayerStandard=(JCVideoPlayerStandard) view.findViewById(R.id.item_videoplayer);
		
		view.setTag(this);
	}

	/***
	 * 加载数据源，设置ui内容
	 */
	@Override
	public void loadData(NewsEntity entity)
	{
		super.loadData(entity);
		
		// Reads the first thumbnail directly, so the entity must have at least one.
		jcVideoPlayerStandard.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0]);
		
		jcVideoPlayerStandard.setEntity(entity, entity.getUrlStatus());

	}
	
	
	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity, String keyWord)
	{

		loadData(entity);
		
		//设置搜索关键词
		super.matchTitle(entity.getArticleTitle(), keyWord);
	}
	


}
