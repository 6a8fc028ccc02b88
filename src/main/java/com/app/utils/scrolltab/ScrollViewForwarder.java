/*
 * Bridges ObservableScrollView changes to the owning fragment's holder. Each change is logged with
 * the page index and then passed on with that index.
 */
package com.app.utils.scrolltab;

import android.util.Log;
import android.widget.ScrollView;

class ScrollViewForwarder implements ObservableScrollView.ScrollChangedListener {
    final ScrollViewFragment owner;
    ScrollViewForwarder(ScrollViewFragment scrollTabFragment) {
        owner = scrollTabFragment;
    }
    @Override
    public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // A debug log line is written on every scroll step.
        Log.d(ScrollViewFragment.TAG, "position " + owner.position);
        if(owner.holder != null) {
            owner.holder.onScrollViewScrolled(scrollView, x, y, oldx, oldy, owner.position);
        }
    }
}
