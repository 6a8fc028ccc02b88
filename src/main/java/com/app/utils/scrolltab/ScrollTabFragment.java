/*
 * Base fragment for scrolling-header pages. On attach it requires the host activity to implement
 * ScrollTabHolder and keeps it as holder. The forwarders use holder and position to report
 * scrolls, and the scroll callbacks here do nothing until a subclass overrides them.
 */
package com.app.utils.scrolltab;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 滚动效果的基类
 */
public class ScrollTabFragment extends Fragment implements ScrollTabHolder{

    protected static final String POSITION_KEY = "position";
    private Activity activity;
    protected ScrollTabHolder holder;
    /**
     * The page index sent with every scroll report, which the activity compares with the
     * ViewPager's current item.
     */
    protected int position;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
        try {
            // A host without ScrollTabHolder fails attach with a message naming the activity.
            holder = (ScrollTabHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement ScrollTabHolder");
        }
    }

    @Override
    public void onDetach() {
        // The forwarders check for null, so scrolls after detach are dropped.
        holder = null;
        super.onDetach();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int index) {

    }

    @Override
    public void onScrollViewScrolled(ScrollView view, int x, int y, int oldx, int oldy, int index) {

    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy, int scrolledY, int index) {

    }
}
