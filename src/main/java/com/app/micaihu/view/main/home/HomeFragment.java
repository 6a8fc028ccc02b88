/*
 * Builds the home screen's tab pager. On the first view creation it inflates the layout once,
 * wires the task, game and search buttons, and fills a ViewPager with an optional game-center page
 * followed by a news list and a video column. Stored preferences read in setupTabs decide which
 * pages exist and which opens first, and the hasGame flag set there drives every later index-based
 * choice in updateButtons and reportTabStat. Swipes and tab clicks log a statistics event, and
 * swipes also swap the corner buttons and stop videos. startRefresh spins a supplied icon and asks
 * the visible page to reload, and stopRefresh ends the spin.
 */
package com.app.micaihu.view.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.ChannelPagerAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.manager.ActivityPopupManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.PushManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.main.game.rank.GameCenterFragment;
import com.app.micaihu.view.set.SearchActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.DateUtil;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, MainActivity.ListStateListener {

    /**
     * Host activity, captured in onAttach before the superclass call.
     */
    private Activity activity;
    /**
     * Inflated once and kept across onCreateView calls, so the views and pager built in initViews
     * survive later view recreation.
     */
    private ViewGroup rootView;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in ViewPager order. setupTabs clears and refills it, and startRefresh indexes it with
     * the pager's current item, so its order must match the titles passed to the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stored home category code. setupTabs maps "1" to "3" to a starting page, and any other value
     * leaves page 0.
     */
    private String homeTab = "1";
    /**
     * Icon last passed to startRefresh. stopRefresh and RotateAnimListener act on it, and it stays
     * null until the first refresh.
     */
    ImageView refreshIcon;
    private FrameLayout taskButton;
    private FrameLayout gameButton;
    private View taskDot;
    private View gameDot;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * True when the game page sits at index 0, which shifts every other page one position right.
     * It is set in setupTabs and read by updateButtons and reportTabStat.
     */
    private boolean hasGame;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check means inflation, view wiring and status-bar tinting happen only on the
        // first call, and later calls return the same tree.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home_page1, null);
            initViews();
            StatusBarUtil.setStatusBarColor(getActivity(), this.rootView, R.color.app_theme);
        }
        return rootView;
    }

    /**
     * Looks up the header views and shows only the task button until updateButtons decides per
     * page. It then registers this fragment for clicks and page changes and builds the pages last,
     * because setupTabs needs viewPager and both buttons already assigned.
     */
    private void initViews() {
        this.tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.navig_tab);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        this.taskButton = (FrameLayout) rootView.findViewById(R.id.taskBtn);
        this.gameButton = (FrameLayout) rootView.findViewById(R.id.gameBtn);
        this.taskDot = rootView.findViewById(R.id.taskDot);
        this.gameDot = rootView.findViewById(R.id.gameDot);
        View search = rootView.findViewById(R.id.search);
        this.taskButton.setVisibility(View.VISIBLE);
        this.gameButton.setVisibility(View.GONE);
        this.taskButton.setOnClickListener(this);
        this.gameButton.setOnClickListener(this);
        search.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(this);
        this.setupTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTaskDot();
        updateGameDot();
        // A queued popup is shown, with argument "0", only when the popup manager's count is zero.
        if (ActivityPopupManager.getInstance().getCount() == 0) {
            ActivityPopupManager.getInstance().showNext(this.getActivity(), "0");
        }
    }

    /**
     * The game dot shows while DownloadManager.downloadCount is above zero: a count of 2 makes it
     * visible, and 0 hides it.
     */
    private void updateGameDot() {
        if (gameDot != null) {
            if (DownloadManager.downloadCount > 0) {
                gameDot.setVisibility(View.VISIBLE);
            } else {
                gameDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again with StoragePaths.cacheFlagG set does it
        // pass the activity, a null and an empty string to the push manager.
        if (!hidden) {
            if (StoragePaths.cacheFlagG) {
                PushManager.getInstance().handlePush(this.getActivity(), null, "");
            }
        }
    }

    private void setupTabs() {
        // Falls back to "1" when nothing is stored.
        this.homeTab = PreferenceHelper.getInstance().getString(PrefKeys.selectCateKey, "1");
        this.fragments.clear();
        this.hasGame = PreferenceHelper.getInstance().getBoolean(PrefKeys.gameShowKey, false);

        // The game page is added first so that it lands at index 0.
        if (hasGame) {
            //游戏
            GameCenterFragment gameCenter = new GameCenterFragment();
            gameCenter.setRankListener(this);
            this.fragments.add(gameCenter);
        }
        //推荐
        NewsListFragment3 frag1 = new NewsListFragment3();
        Bundle args1 = new Bundle();
        args1.putString("id", "1");
        args1.putString("name", "推荐");
        args1.putString("type", "1");
        frag1.setArguments(args1);
        // This fragment is the page's list-state listener, and it implements onRefreshStart and
        // stopRefresh for it.
        frag1.setLoadingListener(this);
        this.fragments.add(frag1);

        //原创
        VideoColumnFragment frag2 = new VideoColumnFragment();
        frag2.setListener(this);
        this.fragments.add(frag2);


        // With the game page, three titles match three pages. Without it, the array keeps a null
        // third slot after the two page titles.
        String[] titles;
        if (hasGame) {
            titles = new String[]{"游戏", "推荐", "原创"};
        } else {
            titles = new String[]{"推荐", "原创", null};
        }
        // The child fragment manager is used because the pages live inside this fragment.
        ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(this.getChildFragmentManager(), this.fragments, titles);
        this.viewPager.setAdapter(pagerAdapter);

        if (this.tabLayout != null) {
            // Tab clicks go through TabClickListener2, which logs a click event via reportTabStat.
            this.tabLayout.setViewPager(this.viewPager, new TabClickListener2(this));
            this.tabLayout.setOnPageChangeListener(this.pageListener);
        }

        // Worked mapping: with the game page, "1"→0, "2"→1 and "3"→2. Without it, "1" and "2" both
        // →0 and "3"→1. Unknown codes stay at 0.
        int defaultPageIndex = 0;
        if (hasGame) {
            if (TextUtils.equals(this.homeTab, "1")) {
                defaultPageIndex = 0;
            } else if (TextUtils.equals(this.homeTab, "2")) {
                defaultPageIndex = 1;
            } else if (TextUtils.equals(this.homeTab, "3")) {
                defaultPageIndex = 2;
            }

        } else {
            if (TextUtils.equals(this.homeTab, "1")) {
                defaultPageIndex = 0;
            } else if (TextUtils.equals(this.homeTab, "2")) {
                defaultPageIndex = 0;
            } else if (TextUtils.equals(this.homeTab, "3")) {
                defaultPageIndex = 1;
            }
        }


        if (this.tabLayout != null) {
            this.tabLayout.setCurrentTab(defaultPageIndex);
        }

        this.viewPager.setCurrentItem(defaultPageIndex);
        // updateButtons is called directly, because selecting index 0 while it is already current
        // does not go through onPageSelected.
        updateButtons(defaultPageIndex);
    }

    public int getCurrentTab() {

        // Returns 0 before the views exist.
        return this.viewPager == null ? 0 : this.viewPager.getCurrentItem();
    }


    /**
     * 旋转刷新图标并刷新当前页面
     */
    public void startRefresh(ImageView iv) {
        // Does nothing before setupTabs has run. It switches the icon to its selected image and
        // builds one shared rotate animation on first use; the linear interpolator keeps the spin
        // speed constant.
        if (this.fragments != null && this.viewPager != null) {
            this.refreshIcon = iv;
            iv.setImageResource(R.drawable.tabbar_break_sel);
            if (rotateAnim == null) {
                rotateAnim = AnimationUtils.loadAnimation(AppApplication.getInstance(), R.anim.rotate_360);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnim.setInterpolator(lin);

                // When a run ends, the listener puts the icon's normal image back.
                rotateAnim.setAnimationListener(new RotateAnimListener(this));
            }
            refreshIcon.startAnimation(rotateAnim);
            // Picks the reload call by the runtime type of the visible page: refreshList for the
            // news list, and resetList for the game center and the video column. Any other page
            // type is only animated.
            if (this.fragments.get(this.viewPager.getCurrentItem()) instanceof NewsListFragment3) {
                NewsListFragment3 currentFragment = (NewsListFragment3) this.fragments.get(this.viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.refreshList();
                }
            } else if (this.fragments.get(this.viewPager.getCurrentItem()) instanceof GameCenterFragment) {
                GameCenterFragment currentFragment = (GameCenterFragment) this.fragments.get(this.viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.resetList();
                }
            } else if (this.fragments.get(this.viewPager.getCurrentItem()) instanceof VideoColumnFragment) {
                VideoColumnFragment currentFragment = (VideoColumnFragment) this.fragments.get(this.viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.resetList();
                }
            }

        }
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void stopRefresh() {
        if (this.refreshIcon != null) {
            refreshIcon.clearAnimation();
        }
    }

    /**
     * Created on the first startRefresh and reused after that.
     */
    Animation rotateAnim;

    @Override
    public void onClick(View v) {
        // Opens the task, game-download or search screen by the clicked view's id, each logging a
        // Baidu StatService event. Null views and other ids do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.taskBtn:
                    startActivity(new Intent(getContext(), UserTaskActivity.class));
                    StatService.onEvent(getContext(), "063", "左上角作战中心", 1);
                    break;
                case R.id.gameBtn:
                    startActivity(new Intent(getContext(), GameDownloadActivity.class));
                    StatService.onEvent(getContext(), "063", "左上角我的游戏", 1);
                    break;
                case R.id.search:
                    startActivity(new Intent(getContext(), SearchActivity.class));
                    StatService.onEvent(getContext(), "063", "右上角搜索", 1);
                    break;
            }

        }
    }

    /**
     * The dot shows whenever hasTask is false. Otherwise it compares the millis of today's
     * yyyy/MM/dd date with a timestamp stored per user id. The default of 0 shows the dot, a value
     * from yesterday shows it, and a value at or after today's date value hides it.
     */
    private void updateTaskDot() {
        if (taskDot != null) {
            if (!UserInfoManager.getInstance().hasTask()) {
                taskDot.setVisibility(View.VISIBLE);
            } else {
                long last = PreferenceHelper.getInstance().getLong(PrefKeys.signMillisecondKey + UserInfoManager.getInstance().getUserInfo().getUid(), 0L);
                if (DateUtil.getDateMillis(DateUtil.getCurrentTime("yyyy/MM/dd")) > last) {
                    taskDot.setVisibility(View.VISIBLE);
                } else {
                    taskDot.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Buttons are updated and all videos are released so none keeps playing on a page that is
        // no longer shown. The swipe event is logged last, reading the newly selected index.
        updateButtons(i);
        JCVideoPlayer.releaseAllVideos();
        reportTabStat("滑动");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Maps the current index to a page label. With the game page, 0 is game, 1 is recommended and
     * anything higher is video. Without it, 0 is recommended and anything else is video. type is
     * the prefix for the action: swipe from onPageSelected, click from TabClickListener2.
     */
    void reportTabStat(String type) {
        if (viewPager != null) {
            if (hasGame) {
                if (viewPager.getCurrentItem() == 0) {
                    StatService.onEvent(AppApplication.getInstance(), "060", type + "到游戏页面", 1);
                } else if (viewPager.getCurrentItem() == 1) {
                    StatService.onEvent(AppApplication.getInstance(), "060", type + "到推荐页面", 1);
                } else {
                    StatService.onEvent(AppApplication.getInstance(), "060", type + "到视频页面", 1);
                }
            }else{
                if (viewPager.getCurrentItem() == 0) {
                    StatService.onEvent(AppApplication.getInstance(), "060", type + "到推荐页面", 1);
                } else {
                    StatService.onEvent(AppApplication.getInstance(), "060", type + "到视频页面", 1);
                }
            }

        }

    }

    /**
     * The game button shows only on the game page, the task button only on the recommended page,
     * and the video page shows neither. For example, with hasGame true and i=1 only the task
     * button shows; with hasGame false and i=0 the same holds.
     */
    private void updateButtons(int i) {
        if (gameButton != null && taskButton != null) {
            if (hasGame) {
                if (i == 0) {
                    gameButton.setVisibility(View.VISIBLE);
                    taskButton.setVisibility(View.GONE);
                } else if (i == 1) {
                    gameButton.setVisibility(View.GONE);
                    taskButton.setVisibility(View.VISIBLE);
                } else {
                    gameButton.setVisibility(View.GONE);
                    taskButton.setVisibility(View.GONE);
                }
            } else {
                if (i == 0) {
                    gameButton.setVisibility(View.GONE);
                    taskButton.setVisibility(View.VISIBLE);
                } else {
                    gameButton.setVisibility(View.GONE);
                    taskButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
