/*
 * Drives a SwipeMenuListView inside a Robolectric activity using synthetic touch events. Each test
 * gives the list a three-row ArrayAdapter and a menu creator that adds one item 120 wide. It then
 * runs the main looper so the rows exist and opens the second row through swipeSecondRowOpen. The
 * tests check the order of the list's callbacks through opening, an item click and closing, and
 * that a recycled open row comes back closed.
 */
package com.app.utils.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs the Android framework on the JVM, and the config uses the framework's plain
 * Application class instead of the one the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipeOpensRowMenuAndMenuClickReportsRowAndItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView listView = new SwipeMenuListView(activity);
        final List<String> events = new ArrayList<>();
        // A one-slot array lets the anonymous click listener hand the clicked menu back to the
        // test, since captured locals must be effectively final.
        final SwipeMenu[] clickedMenu = new SwipeMenu[1];
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(listView.getContext());
                item.setWidth(120);
                menu.addMenuItem(item);
            }
        });
        // Every callback appends a string to events, and the assertions compare the whole list's
        // toString, so both the order and the wording of the calls are checked.
        listView.setOnMenuStateListener(new SwipeMenuListView.OnMenuStateListener() {
            @Override
            public void onMenuOpen(int position) {
                events.add("open " + position);
            }

            @Override
            public void onMenuClose(int position) {
                events.add("close " + position);
            }

            @Override
            public void onSwipeEnabled(boolean enable) {
                events.add("swiping " + enable);
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clickedMenu[0] = menu;
                events.add("click " + position + "/" + index);
            }
        });
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        activity.setContentView(listView);
        // Runs the work pending on the main looper so the list is measured and laid out and
        // getChildAt(1) finds a row.
        shadowOf(Looper.getMainLooper()).idle();

        SwipeMenuLayout row = swipeSecondRowOpen(listView);

        assertTrue(row.isOpen());
        assertSame(row, listView.getTouchedItem());
        // Opening reports the swipe start before the menu open, and position 1 is the second row.
        assertEquals("[swiping true, open 1]", events.toString());

        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        // The view clicked above is child 0 of the row's first child, and the listener must
        // receive the row's own menu object.
        assertSame(row.menu, clickedMenu[0]);
        assertFalse(row.isOpen());
        // The click is reported first, then the row closes, then swiping is reported off.
        assertEquals("[swiping true, open 1, click 1/0, close 1, swiping false]", events.toString());
    }

    @Test
    public void theOpenRowReusedForAnotherRowShowsItClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView listView = new SwipeMenuListView(activity);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(listView.getContext());
                item.setWidth(120);
                menu.addMenuItem(item);
            }
        });
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        activity.setContentView(listView);
        shadowOf(Looper.getMainLooper()).idle();

        SwipeMenuLayout row = swipeSecondRowOpen(listView);
        assertTrue(row.isOpen());

        // scrolling hands the recycled row to another item, which shows without a menu
        assertSame(row, listView.getAdapter().getView(2, row, listView));
        // Calling getView with the open row as convertView returns that same view, and it comes
        // back closed.
        assertFalse(row.isOpen());
    }

    /** Swipes the second row leftwards far enough to open its menu; returns that row. */
    private static SwipeMenuLayout swipeSecondRowOpen(SwipeMenuListView listView) {
        SwipeMenuLayout row = (SwipeMenuLayout) listView.getChildAt(1);
        // The touch point is the row's vertical centre, 10 px in from the list's right edge, so
        // the gesture starts inside the second row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = listView.getWidth() - 10;
        // All four events share down time t and are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag moves left in two steps, 30 px and then 100 px from the start, and lifts at 100
        // px.
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 30, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 100, y, 0));
        return row;
    }
}
