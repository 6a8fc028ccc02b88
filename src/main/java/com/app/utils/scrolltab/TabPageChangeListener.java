/*
 * Page-change listener that keeps a newly selected page in line with the shared header. On
 * selection it finds that page's holder in the adapter's map, has it adjust its scroll to the
 * header's visible height and then fires the optional ready callback. Scrolling and state events
 * are ignored.
 */
package com.app.utils.scrolltab;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpage滚动监听
 */

public class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    public static final String TAG = TabPageChangeListener.class.getSimpleName();
    private int currentPage = 0;
    protected ViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;
    protected int pageCount;
    protected View headerView;
    private TabPageChangeListener.PageReadyCallback pageReadyCallback;
    public interface PageReadyCallback {
        void onPageReady();
    }


    public TabPageChangeListener(ViewPager vp, TabPagerAdapter adapter, View header) {
        viewPager = vp;
        pagerAdapter = adapter;
        // The count is read once here, so pages added to the adapter later are not reflected.
        pageCount = pagerAdapter.getCount();
        headerView = header;
    }

    public TabPageChangeListener(ViewPager vp, TabPagerAdapter adapter, View header, TabPageChangeListener.PageReadyCallback callback) {
        viewPager = vp;
        pagerAdapter = adapter;
        pageCount = pagerAdapter.getCount();
        headerView = header;
        pageReadyCallback = callback;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     *page切换事件
     */
    @Override
    public void onPageSelected(int position) {
        currentPage  = position;
        SparseArrayCompat<ScrollTabHolder> scrollTabHolderSparseArrayCompat = pagerAdapter.getPageFragments();
        // The holder lookup is skipped when the map has more entries than the page count captured
        // at construction.
        if(scrollTabHolderSparseArrayCompat!=null && scrollTabHolderSparseArrayCompat.size()<=pageCount){
            ScrollTabHolder holder = scrollTabHolderSparseArrayCompat.get(position);
            // A page not yet instantiated has no holder, so it gets no adjustment and the callback
            // does not fire.
            if(holder!=null){
                // The visible header height is height plus its negative translation. For example,
                // 300 with translationY -120 gives 180.
                holder.adjustScroll((int)(headerView.getHeight()+headerView.getTranslationY()),headerView.getHeight());
                if(pageReadyCallback!=null) pageReadyCallback.onPageReady();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getCurrentPage() {
        return currentPage;
    }

}
