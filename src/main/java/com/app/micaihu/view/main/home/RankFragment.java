/*
 * Hosts the ranking tabs (video ranks, a news list and, when a stored preference enables it, a
 * game ranking page) plus a game button with a download dot. EventBus registration in onCreate is
 * paired with unregistration in onDestroy, so onEventMainThread receives download events in
 * between. onResume also recomputes the dot from the download manager's counter. Page changes flow
 * through onPageSelected to updateGameButton, which decides the button's visibility, and a click
 * on the button opens the game download screen.
 */
package com.app.micaihu.view.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.micaihu.R;
import com.app.micaihu.adapter2.FragmentTabAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RankFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Activity hostActivity;
    private ViewGroup rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private String[] titles;
    private int currentPage = 0;
    /**
     * Read once in setupPages and consulted on every page change, so it must stay in step with the
     * page list built there.
     */
    private boolean hasGameTab;//是否展示游戏tab
    private FrameLayout gameBtn;
    private View gameDot;

    @Override
    public void onResume() {
        super.onResume();
        //有提示圆点则小于1时不显示
        if (gameDot != null) {
            if (com.app.micaihu.custom.components.downandupload.DownloadManager.downloadCount > 0) {
                gameDot.setVisibility(View.VISIBLE);
            } else {
                gameDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        this.hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated only once and reused on later onCreateView calls, so setupPages and the
            // listener wiring run a single time per fragment instance.
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_rank_page, null);
            StatusBarUtil.setStatusBarColor(getActivity(), rootView, R.color.app_theme);
            viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
            tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.navig_tab);
            gameBtn = (FrameLayout) rootView.findViewById(R.id.gameBtn);
            gameDot = rootView.findViewById(R.id.gameDot);
            gameBtn.setOnClickListener(this);
            setupPages();
        }
        return rootView;
    }

    //接收下载消息事件
    public void onEventMainThread(Bundle b) {
        if (b != null) {
            int type = b.getInt("down");
            // Only event type 333 under the key "down" is handled; this handler can turn the dot
            // on but never hides it, leaving that to onResume.
            if (type == 333) {
                //接收到消息后控制游戏方块右上角显示是否有下载任务提示
                //有提示圆点则小于1时不显示
                if (gameDot != null&&com.app.micaihu.custom.components.downandupload.DownloadManager.downloadCount>0) {
                    gameDot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupPages() {
        // The page list is rebuilt on each call; the first two pages are fixed, and the game page,
        // when present, is always at index 2.
        fragments = new ArrayList<Fragment>();
        //是否显示游戏相关信息
        hasGameTab = PreferenceHelper.getInstance().getBoolean(PrefKeys.gameShowKey, false);
        VideoRankFragment videoRankFragment = new VideoRankFragment();
        fragments.add(videoRankFragment);
        NewsListFragment newsContributeRankFragment = new NewsListFragment();
        fragments.add(newsContributeRankFragment);
//      游戏模块展示
        if (hasGameTab) {
            com.app.micaihu.view.main.game.rank.RankFragment gameRankFragment = new com.app.micaihu.view.main.game.rank.RankFragment();
            Bundle bundlegame = new Bundle();
            bundlegame.putString("parameter1", "6");
            gameRankFragment.setArguments(bundlegame);
            fragments.add(gameRankFragment);
        }

        // Titles are sized to the page count, e.g. with the game flag on there are 3 pages and 3
        // titles. The game button starts hidden in both cases and is shown later only by
        // updateGameButton.
        if (fragments.size() == 2) {
            titles = new String[2];
            titles[0] = AppApplication.getInstance().getString(R.string.rank_video);
            titles[1] = AppApplication.getInstance().getString(R.string.rank_hot);
            gameBtn.setVisibility(View.GONE);
        } else if (fragments.size() == 3) {
            titles = new String[3];
            titles[0] = AppApplication.getInstance().getString(R.string.rank_video);
            titles[1] = AppApplication.getInstance().getString(R.string.rank_hot);
            titles[2] = AppApplication.getInstance().getString(R.string.rank_game);
            gameBtn.setVisibility(View.GONE);
        }
        // FragmentTabAdapter pairs fragments and titles by index, so binding happens only when
        // their counts agree.
        if (fragments.size() == titles.length) {
            FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(tabAdapter);
            viewPager.setOffscreenPageLimit(fragments.size());
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            tabLayout.setCurrentTab(0);
            // The listener is added after the initial setCurrentItem(0), so that call does not
            // reach onPageSelected.
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateGameButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only the game button is wired to this listener; a click opens GameDownloadActivity and
        // records a statistics event.
        if (v != null) {
            switch (v.getId()) {
                case R.id.gameBtn://右上角图标点击
                    startActivity(new Intent(getContext(), GameDownloadActivity.class));
                    StatService.onEvent(getContext(), "063", "左上角我的游戏", 1);
                    break;
            }
        }
    }

    /**
     * The button is visible only when the game tab exists and the selected page is index 2; e.g.
     * with the flag off, selecting any page hides it.
     */
    private void updateGameButton(int currentPosition) {
        if (gameBtn != null) {
            if (hasGameTab) {
                if (currentPosition == 2) {
                    gameBtn.setVisibility(View.VISIBLE);
                } else {
                    gameBtn.setVisibility(View.GONE);
                }
            } else {
                gameBtn.setVisibility(View.GONE);
            }
        }
    }
}
