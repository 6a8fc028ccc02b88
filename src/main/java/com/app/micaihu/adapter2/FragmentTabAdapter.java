/*
 * Pages a fixed list of fragments, taking each page title from a parallel array at the same index.
 */
package com.app.micaihu.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments;
	private String[] titles;
	
	public FragmentTabAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every item makes the ViewPager treat all current pages as
		// gone whenever notifyDataSetChanged is called, so it rebuilds them.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles array must have an entry for every fragment index, or this throws.
		return titles[position];
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
