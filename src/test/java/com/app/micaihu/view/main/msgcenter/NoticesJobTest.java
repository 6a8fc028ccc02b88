/*
 * Checks the notices list opened from the message centre: the order, whether each row has a
 * target, and opening that target. open() goes through the tab, asserts an unread count of 2, and
 * waits for at least two rows. One test logs in and then checks that reading clears the count. The
 * other runs as a guest and needs no login. tearDown logs out after each test.
 */
package com.app.micaihu.view.main.msgcenter;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.msgcenter.fragment.MessageCentreJobTest;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 53: the system notices with their targets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NoticesJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Login state would otherwise carry into the next test.
        AppHost.logout();
    }

    /** The message centre's notices row, tapped; the list once its rows show. */
    private static MsgNoticeListActivity open() throws Exception {
        MsgCenterFragment tab = MessageCentreJobTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The count is 2 both for a guest and for user 1001, so open() works in both tests.
        assertEquals("2", MessageCentreJobTest.count(MessageCentreJobTest.row(tab, "消息提醒")));
        AppHost.tap(tab.listView, MessageCentreJobTest.row(tab, "消息提醒"));
        MsgNoticeListActivity list = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(() -> list.items != null && list.listView.getRefreshableView().getChildCount() >= 2, 10000));
        return list;
    }

    private static View row(MsgNoticeListActivity list, int i) {
        ListView rows = list.listView.getRefreshableView();
        // Index i counts data rows only, so header views are skipped.
        return rows.getChildAt(rows.getHeaderViewsCount() + i);
    }

    @Test
    public void noticesShowNewestFirstAndTheirTargetOpens() throws Exception {
        AppHost.login("13800000001", "123456");
        MsgNoticeListActivity list = open();
        assertEquals("服务器维护", text(row(list, 0), R.id.tv_title));
        // The first notice has no target, so its tv_goto link is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_goto).getVisibility());
        View activity = row(list, 1);
        assertEquals("登录即可领取限定皮肤，活动截止到2月底。", text(activity, R.id.tv_desc));
        assertEquals("查看活动", text(activity, R.id.tv_goto));
        // The link opens the notice's target, article 1004.
        activity.findViewById(R.id.tv_goto).performClick();
        Intent article = AppHost.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1004", article.getStringExtra("parameter1"));

        // read now: the centre counts them no more
        MsgCenterFragment tab = MessageCentreJobTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Once opened, the notices are no longer counted, so the count badge is hidden.
        assertEquals("", MessageCentreJobTest.count(MessageCentreJobTest.row(tab, "消息提醒")));
    }

    @Test
    public void aGuestReadsTheNoticesToo() throws Exception {
        // No login here: tearDown of the other test has logged out, so open() runs as a guest.
        assertEquals("春节活动开启", text(row(open(), 1), R.id.tv_title));
    }
}
