/*
 * FragmentPagerAdapter that also records each instantiated page, keyed by position, as a
 * ScrollTabHolder. TabPageChangeListener reads that map to adjust the newly selected page. Every
 * page fragment must implement ScrollTabHolder, and the page count follows the live fragment list.
 */
package com.app.utils.scrolltab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.util.List;

/**
 *适配器
 */

public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    protected List<Fragment> fragments;
    /**
     * Entries are only added or overwritten, never removed, so a position can keep a holder after
     * its fragment is destroyed.
     */
    private SparseArrayCompat<ScrollTabHolder> fragmentMap;
    private int fragmentCount;
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        fragmentMap = new SparseArrayCompat<>();
        fragmentCount = fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // A fragment that does not implement ScrollTabHolder throws ClassCastException here.
        fragmentMap.put(position, (ScrollTabHolder) obj);
        return obj;
    }


    @Override
    public int getCount() {
        // The live list size is returned, unlike the count captured in the constructor.
        return fragments.size();
    }

    /**
     * 返回POSITION_NONE，notifyDataSetChanged时重新创建页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The map itself is returned, so callers see later additions.
     */
    public SparseArrayCompat<ScrollTabHolder> getPageFragments() {
        return fragmentMap;
    }

}
