/*
 * Shows three VideoRankFragment ranking pages under a sliding tab strip. The view is inflated once
 * and cached in rootView, so later onCreateView calls return the same tree without rebuilding
 * pages. setupPages creates the child fragments, pairs them with titles by position through
 * FragmentTabAdapter, and binds the pager to the tab layout.
 */
package com.app.micaihu.view.main.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.adapter2.FragmentTabAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseFragment;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;

import java.util.ArrayList;

public class GameRankingFragment extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Tab labels are read from application resources when the fragment object is constructed;
     * their order must match the page order in setupPages.
     */
    private String[] titles = {
            AppApplication.getInstance().getString(R.string.video_rank_comment),
            AppApplication.getInstance().getString(R.string.video_rank_hot),
            AppApplication.getInstance().getString(R.string.video_rank_month)};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int pageIndex;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gameranking, null);
            viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
            tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.navig_tab);
            setupPages();
        }
        return rootView;
    }

    private void setupPages() {
        fragments.clear();
        for (int i = 0; i < 3; i++) {
            VideoRankFragment tabFragment = new VideoRankFragment();
            Bundle bundle = new Bundle();
            // Page i receives parameter1 equal to i + 1 as a string, e.g. the second tab gets "2".
            if (i == 0) {
                bundle.putString("parameter1", "1");
            } else if (i == 1) {
                bundle.putString("parameter1", "2");
            } else if (i == 2) {
                bundle.putString("parameter1", "3");
            }
            tabFragment.setArguments(bundle);
            fragments.add(tabFragment);
        }
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabAdapter);
        // The offscreen limit equals the page count (3), so every ranking page stays alive once
        // created.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
    }
}
