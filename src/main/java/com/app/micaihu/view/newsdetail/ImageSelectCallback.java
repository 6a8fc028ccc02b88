/*
 * Page listener for VideoShowActivity's pager. Whenever a page is selected, the fragment at that
 * index becomes the scroll container for scrollableLayout, so header scrolling follows the visible
 * list.
 */
package com.app.micaihu.view.newsdetail;

import android.support.v4.view.ViewPager;

import com.app.utils.scrollablelayout.ScrollableChild;

/**
 * When another set's page is chosen, the header scrolls together with that page's list.
 */
class ImageSelectCallback extends ViewPager.SimpleOnPageChangeListener {
    final VideoShowActivity activity;

    ImageSelectCallback(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions past the fragments list, or a null list, are ignored; the fragment must
        // implement ScrollableChild.ScrollableListener or the cast throws.
        if (activity.fragments != null && position < activity.fragments.size()) {
            activity.scrollableLayout.getHelper().setCurrentScrollableContainer(
                    (ScrollableChild.ScrollableListener) activity.fragments.get(position));
        }
    }
}
