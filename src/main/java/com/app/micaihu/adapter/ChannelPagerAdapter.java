/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, with optional
 * titles matched by index.
 */
package com.app.micaihu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of channel fragments, with the channel names as page titles when given.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public ChannelPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public ChannelPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        this(fm, fragments, null);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title array, or past its end, a page has no title; e.g. three fragments with
        // two titles leave page 2 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
