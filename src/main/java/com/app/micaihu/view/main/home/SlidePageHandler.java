/*
 * Advances the banner pager one page for each message 0 sent by AutoSlideTask, using the pager and
 * adapter it was built with.
 */
package com.app.micaihu.view.main.home;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.adapter2.NewsBannerAdapter;
import com.app.micaihu.custom.view.PairViewPager;

class SlidePageHandler extends Handler {
    final NewsListFragment2 fragment;
    final PairViewPager pager;
    final NewsBannerAdapter adapter;

    SlidePageHandler(NewsListFragment2 fragment, PairViewPager pager, NewsBannerAdapter adapter) {
        this.fragment = fragment;
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (pager != null) {

                    // Index count-2 is treated as the last real page; from there the pager jumps
                    // back to 1 instead of stepping onto the wrap copy.
                    if (pager.getCurrentItem() == adapter.getCount() - 2) {
                        pager.setCurrentItem(1);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
                break;

            default:
                break;
        }
    }
}
