/*
 * Shows a fixed list of prebuilt views as ViewPager pages, adding each one to the container when
 * its page is created and removing it when the page is destroyed.
 */
package com.app.micaihu.adapter2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 
 * 描述：ViewPager适配器
 *
 */
public class ViewListPagerAdapter extends PagerAdapter{
	
	private ArrayList<View> views;
	
	public ViewListPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages.
		return views!=null&&!views.isEmpty()?views.size():0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so an identity comparison is enough.
		return view==object;
	}
	
}
