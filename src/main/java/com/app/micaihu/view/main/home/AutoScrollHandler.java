/*
 * Advances the banner pager one page for each message whose what is 0, wrapping back to page 1 at
 * the second-to-last page. It does not post the next message itself, so the sender must keep
 * sending them.
 */
package com.app.micaihu.view.main.home;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.adapter2.NewsBannerAdapter;
import com.app.micaihu.custom.view.PairViewPager;

/**
 * Handler for auto-scrolling the banner ViewPager.
 */
class AutoScrollHandler extends Handler {
    final NewsListFragment3 owner;
    final PairViewPager pager;
    final NewsBannerAdapter adapter;

    AutoScrollHandler(NewsListFragment3 owner, PairViewPager pager, NewsBannerAdapter adapter) {
        this.owner = owner;
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (pager != null) {
                    // With a count of 5, pages step 1, 2, 3 and then back to 1, so index 0 and the
                    // last index are never chosen here.
                    if (pager.getCurrentItem() == adapter.getCount() - 2) {
                        pager.setCurrentItem(1);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
                break;
        }
    }
}
