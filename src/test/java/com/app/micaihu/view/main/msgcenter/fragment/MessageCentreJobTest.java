/*
 * Checks the message-centre tab's per-row unread counts, the tab badge total, and swipe-to-delete
 * of a row. setUp has user 1003 follow 1001 on the server, then logs in as 1001; tearDown logs
 * out. openTab, row and count are public and static, because the other message-centre tests use
 * them to open the tab, find a row by name and read its badge. The delete check builds a second
 * MainActivity to confirm that the removed row stays gone.
 */
package com.app.micaihu.view.main.msgcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 51: the message-centre tab, its rows with unread counts, swipe to delete a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MessageCentreJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Following 1001 before the login gives the new fan counted in the "我的粉丝" row.
        AppHost.call("/my/follow?uid=1003&toUid=1001&type=1");
        AppHost.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        AppHost.logout();
    }

    /** The main screen's message tab, tapped, once its rows show. */
    public static MsgCenterFragment openTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_msg).performClick();
        // Both the fragment and its adapter must exist, because the rows are built from the
        // adapter.
        assertTrue(AppHost.runUntil(() -> AppHost.page(main, MsgCenterFragment.class) != null
                && AppHost.page(main, MsgCenterFragment.class).adapter != null, 10000));
        MsgCenterFragment tab = AppHost.page(main, MsgCenterFragment.class);
        // The result is not checked; the call just waits up to 10000 ms for the list to lay out as
        // many children as there are items.
        AppHost.runUntil(() -> tab.listView.getChildCount() >= tab.items.size(), 10000);
        return tab;
    }

    /** The row whose name is the given one, or null. */
    public static View row(MsgCenterFragment tab, String name) {
        // Only laid-out children are searched, so a row scrolled off screen is not found and the
        // method returns null.
        for (int i = 0; i < tab.listView.getChildCount(); i++) {
            TextView n = tab.listView.getChildAt(i).findViewById(R.id.tv_name);
            if (n != null && name.contentEquals(n.getText())) {
                return tab.listView.getChildAt(i);
            }
        }
        return null;
    }

    public static String count(View row) {
        TextView num = row.findViewById(R.id.tv_num);
        // A hidden badge reads as an empty string, which the tests use to mean nothing unread.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    @Test
    public void rowsShowUnreadCountsAndASwipeDeletesOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MsgCenterFragment tab = openTab(main);
        // the server's state: replies to 1001's comment and post, likes of that comment, two
        // notices, and a new fan
        assertEquals("3", count(row(tab, "评论我的")));
        assertEquals("试了，确实好用！", ((TextView) row(tab, "评论我的").findViewById(R.id.tv_prompt)).getText().toString());
        assertEquals("2", count(row(tab, "收到的赞")));
        assertEquals("1", count(row(tab, "我的粉丝")));
        assertEquals("2", count(row(tab, "消息提醒")));
        assertEquals("", count(row(tab, "@我的")));
        TextView badge = main.findViewById(R.id.main_tab_msg_count);
        // The tab badge is the sum of the row counts: 3 + 2 + 1 + 2 = 8, and the "@我的" row adds
        // nothing.
        assertEquals("8", badge.getText().toString());

        View picks = row(tab, "编辑推荐");
        // The swipe uncovers the row's delete control, which is the first child of the row's first
        // child.
        AppHost.swipe(tab.listView, picks);
        ((ViewGroup) ((ViewGroup) picks).getChildAt(0)).getChildAt(0).performClick();
        // After the delete, five rows remain in the fragment's items.
        assertEquals(5, tab.items.size());

        // deleted rows stay away while they have nothing unread
        MsgCenterFragment again = openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A fresh MainActivity reloads the tab, so the deleted row staying away is read from
        // persisted state, not from the old fragment.
        assertEquals(5, again.items.size());
        assertFalse(again.items.stream().anyMatch(c -> "7".equals(c.getType())));
    }
}
