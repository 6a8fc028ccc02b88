/*
 * Hosts two topic lists in a ViewPager, recommend at index 0 and essence at index 1, with matching
 * tabs and a button to write a post. The view and pages are built once and reused on later
 * onCreateView calls. onResume reloads every page when the logged-in uid differs from the one
 * remembered. onPageSelected resets a later page while StoragePaths.cacheFlagD, set after a follow
 * change, is true. refreshPages asks each list to check itself for staleness.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.ChannelPagerAdapter;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;
    private ViewPager viewPager;
    private ArrayList<Fragment> pages = new ArrayList<>();
    private TextView recommendTab;
    private TextView essenceTab;


    /**
     * Set in onAttach; the host must be a MainActivity, or the cast there throws.
     */
    private MainActivity mainActivity;
    /**
     * uid the pages were last loaded for; null or empty when no user was logged in.
     */
    private String currentUid;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remembers the uid when the view is first built, so onResume can tell when the logged-in
        // user has changed.
        if (rootView == null && UserInfoManager.getInstance().hasTask())
            currentUid = UserInfoManager.getInstance().getUserInfo().getUid();
        // Later calls return the cached view, so initPages runs once and pages are not added
        // twice.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_topic, null);
            StatusBarUtil.setColor(getActivity(), rootView, R.color.app_theme);
            viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
            recommendTab = (TextView) rootView.findViewById(R.id.topicRecommd);
            essenceTab = (TextView) rootView.findViewById(R.id.topicEssence);
            ImageView postSend = (ImageView) rootView.findViewById(R.id.topicSend);
            recommendTab.setOnClickListener(this);
            essenceTab.setOnClickListener(this);
            postSend.setOnClickListener(this);


            recommendTab.setSelected(true);
            essenceTab.setSelected(false);
            initPages();
        }
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (UserInfoManager.getInstance().hasTask()) {
            // Example: when the view is built while logged out, currentUid is null. After logging
            // in with any uid the values differ, so every page reloads and the new uid is stored.
            if (pages != null && !TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), currentUid)) {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i) instanceof TopicListFragment)
                        ((TopicListFragment) pages.get(i)).reload(true);
                    else
                        ((BaseListFragment) pages.get(i)).resetList();
                }
                currentUid = UserInfoManager.getInstance().getUserInfo().getUid();
            }
        } else {
            // After logging out, pages reload only if a uid had been remembered; currentUid then
            // becomes empty, so this runs once.
            if (!TextUtils.isEmpty(currentUid)) {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i) instanceof TopicListFragment)
                        ((TopicListFragment) pages.get(i)).reload(true);
                    else
                        ((BaseListFragment) pages.get(i)).resetList();
                }
                currentUid = "";
            }
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = ((MainActivity) activity);
    }

    private void initPages() {
        Bundle bundle;
        TopicListFragment list1 = new TopicListFragment();
        bundle = new Bundle();
        bundle.putString("indexType", "1");
        list1.setArguments(bundle);

        TopicListFragment list2 = new TopicListFragment();
        bundle = new Bundle();
        bundle.putString("indexType", "2");
        list2.setArguments(bundle);
        // Add order sets the page index: list1 ("1") is index 0, matched to recommendTab in
        // onPageSelected and onClick, and only this list accepts newly sent posts.
        pages.add(list1);
        pages.add(list2);
        ChannelPagerAdapter mAdapter = new ChannelPagerAdapter(
                getChildFragmentManager(), pages);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
        showGuide(viewPager);

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // 选中状态看改变效果
        if (essenceTab != null && recommendTab != null) {
            // The tab highlight follows the page index; other indexes leave both tabs unchanged.
            if (arg0 == 0) {
                recommendTab.setSelected(true);
                essenceTab.setSelected(false);
            } else if (arg0 == 1) {
                recommendTab.setSelected(false);
                essenceTab.setSelected(true);
            }
        }


        // Only pages at index 1 or above are reset, and only while cacheFlagD is set.
        // This method does not clear the flag.
        if (arg0 >= 1 && pages != null && pages.size() >= arg0 + 1) {
            if (StoragePaths.cacheFlagD)
                ((BaseListFragment) pages.get(arg0)).resetList();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    /*
     * 选中tab，并且viewpager切换到相应的页面
     */
    public void selectPage(final int index) {
        if (pages != null && viewPager != null) {
            // Negative indexes and indexes above pages.size() are ignored.
            if (index >= 0 && index <= pages.size()) {
                viewPager.setCurrentItem(index);
            }
        }

    }


    /**
     * 获取fragment 列表
     *
     * @return List<Fragment> 列表
     */
    public List<Fragment> getPages() {
        // Returns the live list, not a copy.
        return pages;
    }

    private void showGuide(final ViewPager view) {
        Boolean isFirstShowAd = PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowPostKey, false);
        // First run only: the flag is stored as true before the task is scheduled, so the guide
        // message goes out once until the preference is cleared.
        if (!isFirstShowAd && !getActivity().isFinishing()) {
            PreferenceHelper.getInstance().putBoolean(PrefKeys.firstShowPostKey, true);
            view.postDelayed(new PostRefreshTask(this), 300);


        }
    }


    /**
     * Each TopicListFragment schedules a check 300 ms later and reloads only if its last refresh
     * is older than its refreshInterval.
     */
    public void refreshPages() {
        if (pages != null && !pages.isEmpty()) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) instanceof TopicListFragment) {
                    ((TopicListFragment) pages.get(i)).scheduleStaleCheck();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.topicSend:
                    openPostSend();
                    break;
                case R.id.topicRecommd:
                    selectPage(0);
                    break;
                case R.id.topicEssence:
                    selectPage(1);
                    break;
                default:
                    break;
            }
        }
    }

    private void openPostSend() {

        // A logged-out user is sent to login instead of the post page.
        if (UserInfoManager.getInstance().hasTask()) {

            Intent intent = new Intent(mainActivity,
                    PostSendActivity.class);
            intent.putExtra("tansImg", UserInfoManager.getInstance().getUserInfo().getTansImg());
            startActivity(intent);
            // The transition is overridden right after startActivity, so it applies to this
            // launch.
            mainActivity.overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
            StatService.onEvent(getContext(), "063", "跳转发帖页面", 1);


        } else
            UserInfoManager.getInstance().openLogin(mainActivity);

    }

}
