/*
 * Video row holder with a small thumbnail and an overlay view, both sized to the same width and
 * height: 324 by 232 by default, or the values passed to the three-argument constructor.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

public class ViewVideoSmallImg extends ViewNewsParent
{

	public CustomImageView smallImg;

	public View videoPic;

	private int width = 324;
	private int height = 232;

	public ViewVideoSmallImg(View view)
	{

		initView(view);
	}

	public ViewVideoSmallImg(View view, int width, int height)
	{
		// The size fields must be set before initView, because initView reads them when sizing
		// both views.
		this.width = width;
		this.height = height;
		initView(view);
	}

	public void initView(View view)
	{
		super.initView(view);

		smallImg = (CustomImageView) view.findViewById(R.id.item_small_image);
		videoPic = view.findViewById(R.id.item_video_pic);

		ScreenUtil.setViewSize(smallImg, width, height);
		ScreenUtil.setViewSize(videoPic, width, height);

		view.setTag(this);
	}

	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity)
	{
		super.loadData(entity);

		// Expects a non-empty thumb array; only the first entry is displayed.
		ImageLoader.getInstance().displayImage(smallImg, entity.getArticleThumb()[0]);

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
