/*
 * Base activity for a pager whose shared header follows the scroll of the current page. Each
 * page's forwarder reports its scroll here, and only the page showing in the ViewPager drives
 * updateHeader. Subclasses supply the views, tab setup and header movement, and must set
 * viewPager, pagerAdapter and headerView before creating the page-change listener.
 */
package com.app.utils.scrolltab;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 滚动显示顶部效果ACTIVITY
 */

public abstract class ScrollTabActivity extends FragmentActivity implements ScrollTabHolder {
    protected static final String IMAGE_TRANSLATION_Y_KEY = "image_translation_y";
    protected static final String HEADER_TRANSLATION_Y_KEY = "header_translation_y";

    public static final String TAG = ScrollTabActivity.class.getSimpleName();

    protected View headerView;
    protected ViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;

    protected int headerHeight;

    /**
     * Extra height added once the list has scrolled past its first row, for when the top item
     * differs in height from the rest.
     */
    protected int listTopOffset;
    protected int tabScrollY;
    protected int tabScrollX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void initViews();

    protected abstract void setupScrollTab();

    /**
     * 获得listview的滚动Y坐标信息
     */
    public int getListScrollY(AbsListView listView) {
        int scrollY = 0;
        View item = listView.getChildAt(0);
        if (item != null) {
            int itemPosition = listView.getFirstVisiblePosition();
            int itemY = item.getTop();
            // Assumes every row has the first child's height. For example, position 2, top -30,
            // height 100 and listTopOffset 50 give 50+30+200 = 280.
            scrollY = (itemPosition >= 1 ? listTopOffset : 0) + -itemY + item.getHeight() * itemPosition;
        }
        return scrollY;
    }

    /**
     * viewpage滚动监听
     */
    protected TabPageChangeListener createPageChangeListener() {
        // The listener reads the adapter's page count in its constructor, so pages must already be
        // set on the adapter.
        return new TabPageChangeListener(viewPager, pagerAdapter, headerView);
    }

    public abstract void updateHeader(int scrollY);

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int index) {
        // Scrolls from pages that are not showing are ignored, so an off-screen list cannot move
        // the header.
        if(viewPager.getCurrentItem() == index) {
            updateHeader(getListScrollY(view));
        }
    }

    @Override
    public void onScrollViewScrolled(ScrollView view, int x, int y, int oldx, int oldy, int index) {
        if(viewPager.getCurrentItem() == index) {
            // The view's own scroll is read rather than the reported values, because
            // ScrollViewFragment reports zeros after adjusting.
            updateHeader(view.getScrollY());
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy, int scrolledY, int index) {
        if(viewPager.getCurrentItem() == index) {
            updateHeader(scrolledY);
        }
    }
}
