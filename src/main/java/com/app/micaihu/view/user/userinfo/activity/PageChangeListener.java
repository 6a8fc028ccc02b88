/*
 * Reacts to page switches in the home page's ViewPager by updating two pieces of activity state:
 * whether swiping is enabled, and which fragment the scrollable layout treats as its scrolling
 * child.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.support.v4.view.ViewPager;

import com.app.utils.scrollablelayout.ScrollableChild;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MyHomepageDynamicActivity activity;

    PageChangeListener(MyHomepageDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping stays on only while the first page is showing; every other position turns it
        // off.
        if (position == 0) {
            activity.swipeEnabled = true;
        } else {
            activity.swipeEnabled = false;
        }
        // Every entry in fragments must implement ScrollableChild.ScrollableListener, or this cast
        // throws.
        if (activity.scrollableLayout != null && activity.fragments != null)
            activity.scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableChild.ScrollableListener) activity.fragments.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
