/*
 * Base fragment holding the channel button row and the pager; onTabReselected is empty here, so a
 * reselect does nothing unless a subclass overrides it.
 */
package com.app.micaihu.view.main.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.app.micaihu.base.BaseFragment;

/**
 * A channel page: a row of channel buttons (radioGroup) over a pager whose page i + 1 belongs to
 * button i; TabClickListener switches the page and reports a second tap on a button.
 */
class ChannelFragment extends BaseFragment {
    Activity activity;
    ViewGroup radioGroup;
    ViewPager viewPager;

    void onTabReselected(Object tab) {
    }
}
