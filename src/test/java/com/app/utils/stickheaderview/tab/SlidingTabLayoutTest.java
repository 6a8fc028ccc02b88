/*
 * Wires a SlidingTabLayout to a ViewPager of three empty pages and checks the link both ways. A
 * tab tap moves the pager, marks that tab selected, and reaches both the click listener and the
 * page change listener. Setting the pager's item in code then marks the matching tab. The layout's
 * first child is the strip holding one TextView per page, so the test reads tabs from it by index.
 */
package com.app.utils.stickheaderview.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabClickSwitchesPageAndPageChangeMovesTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            // The third title is null, which the test expects to come out as an empty tab label.
            final String[] titles = {"推荐", "原创", null};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the objects instantiateItem returns, so a view matches its object only
                // by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is an empty View added to the pager, enough for it to hold a current
                // item.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        SlidingTabLayout tabLayout = new SlidingTabLayout(activity);
        final List<String> events = new ArrayList<>();
        // The click listener handed to setViewPager hears tab taps. It is separate from the page
        // change listener set afterwards.
        tabLayout.setViewPager(pager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click");
            }
        });
        // Set on the tab layout, not the pager; the page events in the checks show the layout
        // passes the pager's changes on.
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fixed heights of 100 for the tabs and 400 for the pager give both views a real size once
        // laid out; -1 is MATCH_PARENT.
        root.addView(tabLayout, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        // Running the looper lets the layout pass and the pager's first pages happen before the
        // tabs are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("", ((TextView) strip.getChildAt(2)).getText().toString());

        // Tapping the third tab must set the pager to 2 and move the selection off the first tab.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        // contains is used rather than order, so the click and page events are not checked for
        // sequence.
        assertTrue(events.contains("click"));
        assertTrue(events.contains("page 2"));

        // This goes through the pager alone, with no tab click, so the strip's selection can only
        // follow from the page change it hears.
        pager.setCurrentItem(1);
        assertTrue(strip.getChildAt(1).isSelected());
        assertFalse(strip.getChildAt(2).isSelected());
        assertTrue(events.contains("page 1"));
    }
}
