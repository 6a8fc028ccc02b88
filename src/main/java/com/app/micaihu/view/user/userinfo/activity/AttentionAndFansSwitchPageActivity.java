/*
 * Hosts two AttentionFansFragment pages in a ViewPager with a sliding tab strip, for the user id
 * passed in the intent. parseIntent must run before initViews, because the fragments and the tab
 * titles depend on userId, and tabIndex picks the first page shown. The own-profile titles are
 * used when UserInfoManager reports hasTask and its uid equals userId; otherwise the other-user
 * titles are used.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.adapter2.FragmentTabAdapter;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.user.userinfo.list.AttentionFansFragment;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAndFansSwitchPageActivity  extends BaseActivity {


    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles;
    private String[] followTitles = new String[]{"关注", "粉丝"};
    private String[] otherTitles = new String[]{"TA的关注", "TA的粉丝"};

    private String tabIndex;//初始选中的页签
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity starts with swiping turned off.
        swipeEnabled = false;
        super.onCreate(savedInstanceState);
        parseIntent();
        setTitleVisible(false);
        addContentLayout(R.layout.activity_attention_and_fans_switchpage);
        initViews();

    }

    private void parseIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            tabIndex = intent.getStringExtra("parameter1");
            userId = intent.getStringExtra("parameter2");
        }
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.nav_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        if (fragments != null) {
            fragments.clear();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }
        titles.clear();

        // Creates fragments with types "1" and "2", the same values the list screen uses for
        // following and fans.
        for (int i = 1; i <= 2; i++) {
            AttentionFansFragment f = AttentionFansFragment.newInstance(i + "", userId);
            fragments.add(f);
        }

        // The adapter is built only once. A repeat call clears and refills fragments but keeps the
        // existing adapter and its titles.
        if (pagerAdapter == null) {
            if (UserInfoManager.getInstance().hasTask() && TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), userId)) {
                pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, followTitles);
            } else {
                pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, otherTitles);
            }
            viewPager.setAdapter(pagerAdapter);
            // Keeps both pages alive, so switching tabs does not recreate either fragment.
            viewPager.setOffscreenPageLimit(fragments.size());
            tabLayout.setViewPager(viewPager);
            // tabIndex is parsed with 0 as the fallback. For index 0 the tab strip is also
            // selected directly.
            viewPager.setCurrentItem(NumberUtils.parseInt(tabIndex, 0));
            if (NumberUtils.parseInt(tabIndex, 0) == 0) {
                tabLayout.setCurrentTab(0);
            }
        }
    }

}
