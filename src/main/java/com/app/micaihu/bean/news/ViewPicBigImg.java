/*
 * Holder for a picture-gallery news row that adds a large image and a picture count to the views
 * ViewNewsParent binds; the keyword overload binds first and then passes the title and keyword to
 * matchTitle.
 */
package com.app.micaihu.bean.news;

import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

public class ViewPicBigImg extends ViewNewsParent
{

	public CustomImageView bigImg;

	public TextView picNum;


	public ViewPicBigImg(View view)
	{

		initView(view);
	}


	public void initView(View view)
	{
		super.initView(view);

		bigImg = (CustomImageView) view.findViewById(R.id.item_large_image);
		picNum = (TextView) view.findViewById(R.id.item_picnum);

		view.setTag(this);
	}

	/***
	 * 加载数据源，设置ui内容
	 */
	public void loadData(NewsEntity entity)
	{
		super.loadData(entity);
		
		// Assumes the entity carries at least one thumbnail; only the first is shown.
		ImageLoader.getInstance().displayImage(bigImg, entity.getArticleThumb()[0]);

		commentCount.setText(entity.getCommentNum() + "评论");

		picNum.setText(entity.getPicNum() + "图");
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
