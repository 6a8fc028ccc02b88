/*
 * Hosts three ranking tabs in a view pager. Each tab is a RankFragment given "1", "2" or "3" as
 * parameter1, with titles from string resources. The root view is built once and returned again on
 * later view creations, so the pages are set up a single time. The selected page is recorded in
 * currentPage.
 */
package com.app.micaihu.view.main.game.rank;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.adapter2.FragmentTabAdapter;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;

import java.util.ArrayList;

public class GameRankingFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private Handler handler = new RankHandler(this);

    /**
     * Titles are read from the application's resources when the fragment is constructed, in the
     * same order as the pages.
     */
    private String[] titles = new String[]{
            AppApplication.getInstance().getString(R.string.game_rank_popul),
            AppApplication.getInstance().getString(R.string.game_rank_new),
            AppApplication.getInstance().getString(R.string.game_rank_month)};

    ArrayList<Fragment> fragments = new ArrayList<>();

    int currentPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reusing the cached root keeps the pager and its child fragments from being rebuilt when
        // the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gameranking, null);
            viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
            tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.navig_tab);

            initPages();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setCurrentPage(currentPage);
    }

    private void setCurrentPage(int currentPage) {

    }

    private void initPages() {

        fragments.clear();

        for (int i = 0; i < 3; i++) {

            RankFragment fragment = new RankFragment();
            Bundle bd = new Bundle();

            if (i == 0) {
                bd.putString("parameter1", "1");
            } else if (i == 1) {
                bd.putString("parameter1", "2");
            } else if (i == 2) {
                bd.putString("parameter1", "3");
            }

            fragment.setArguments(bd);

            fragments.add(fragment);
        }

        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);

        // The offscreen limit equals the page count, so all three ranking pages stay loaded while
        // swiping.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabLayout.setViewPager(viewPager);

        // The tab layout forwards page changes to this fragment.
        tabLayout.setOnPageChangeListener(this);

        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Remembers the selected page so that onResume can apply it again.
        currentPage = position;
        setCurrentPage(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
