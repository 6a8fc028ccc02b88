/*
 * Sends touch gestures to a PullToRefreshListView in a bare Activity and counts which refresh
 * listener fires. Two listeners are set in turn, a plain OnRefreshListener and then an
 * OnRefreshListener2, and the test expects only the second to hear the pull. The threshold is the
 * header height in pixels. A pull that is too short leaves the header folded. One that is long
 * enough starts a refresh, which ignores further pulls until onRefreshComplete.
 */
package com.app.utils.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.app.micaihu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView listView;
    /**
     * Incremented by onPullDownToRefresh; plainRefreshes counts the plain listener, which the test
     * expects never to fire.
     */
    private int pullDowns;
    private int plainRefreshes;
    /**
     * Header height in pixels from ptr_header_height, read after layout in setUp.
     */
    private int threshold;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new PullToRefreshListView(activity);
        activity.setContentView(listView);
        // Idling the main looper runs the work queued by setContentView, so the list is laid out
        // before any gesture arrives.
        shadowOf(Looper.getMainLooper()).idle();
        threshold = activity.getResources().getDimensionPixelSize(R.dimen.ptr_header_height);
        // As the lists set up: the plain listener first (PullRefreshUtils), then their own OnRefreshListener2.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                plainRefreshes++;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDowns++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * One gesture: a down, a 30-pixel move, a move to the full distance and an up, 10 ms apart,
     * all sharing downTime t. x stays fixed, so only vertical travel counts.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        float x = 20;
        float y = 20;
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + distance, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + distance, 0));
    }

    @Test
    public void pullPastThresholdRefreshesAndShortPullDoesNot() {
        // The header follows the finger at half speed, so a pull of one header height shows half of it.
        pull(threshold);
        assertEquals(0, pullDowns);
        assertFalse(listView.isRefreshing());
        assertEquals(0, listView.getHeaderLayout().getPullOffset());

        // threshold times FRICTION is the finger travel that moves the header one full height, and
        // 40 more puts it past. With a threshold of 100 and FRICTION 2 that is 240 pixels of pull,
        // moving the header 120.
        pull(threshold * PullToRefreshBase.FRICTION + 40);
        assertEquals(1, pullDowns);
        // Only the OnRefreshListener2 hears the pull; the plain listener set before it gets
        // nothing.
        assertEquals(0, plainRefreshes);
        assertTrue(listView.isRefreshing());
        assertTrue(listView.getHeaderLayout().isProgressShown());

        // No second pull while the refresh runs; completing it folds the header away.
        pull(threshold * PullToRefreshBase.FRICTION + 40);
        // Still 1 after a full-length pull, since pulls are ignored while refreshing.
        assertEquals(1, pullDowns);
        listView.onRefreshComplete();
        assertFalse(listView.isRefreshing());
        assertEquals(0, listView.getHeaderLayout().getPullOffset());
    }
}
