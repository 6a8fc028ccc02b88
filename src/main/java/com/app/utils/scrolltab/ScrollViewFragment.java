/*
 * ScrollView page of a scrolling-header tab layout. Its forwarder relays scroll changes, and
 * adjustScroll scrolls the content to match the header when the page is selected. Subclasses must
 * assign scrollView before attachScrollListener.
 */
package com.app.utils.scrolltab;

/**
 * 需要滚动跟随效果的ScrollView
 */

public class ScrollViewFragment extends ScrollTabFragment {
    public static final String TAG = ScrollViewFragment.class.getSimpleName();
    protected static final int DEFAULT_OFFSET = 0;
    protected ObservableScrollView scrollView;

    protected void attachScrollListener() {
        scrollView.setScrollChangedListener(new ScrollViewForwarder(this));
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if(scrollView != null) {
            // Scrolling by the hidden part of the header aligns the content. For example, header
            // 300 and visible 180 scroll to 120.
            scrollView.scrollTo(0, headerHeight - scrollHeight);
            if(holder != null) {
                // Zeros are passed because the activity reads the view's own scroll offset.
                holder.onScrollViewScrolled(scrollView, 0, 0, 0, 0, position);
            }
        }
    }
}
