/*
 * Checks the message centre's comments-on-me, @me and likes lists for a user who has been
 * commented on. It also checks the empty @ list and the guest redirect. The first test sets up
 * server state by sending requests as other users, then logs in as user 1002, opens the tab, and
 * drills into each list with the open helper. The second test shows the empty text for a user with
 * no mentions, then logs out and confirms that the same tap goes to login. tearDown logs out,
 * because the login persists between tests.
 */
package com.app.micaihu.view.main.msgcenter;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.msgcenter.fragment.MessageCentreJobTest;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 52: comments on me, @me and likes I got, from the message centre's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MessagesAboutMeJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Login state would otherwise carry into the next test.
        AppHost.logout();
    }

    /** Taps the message centre's row of that name; answers the list it opens, once its rows show. */
    private static MsgCenterListActivity open(MsgCenterFragment tab, String row) throws Exception {
        AppHost.tap(tab.listView, MessageCentreJobTest.row(tab, row));
        Intent next = AppHost.nextStarted();
        // The started activity must be the list screen before it is launched.
        assertEquals(MsgCenterListActivity.class.getName(), next.getComponent().getClassName());
        MsgCenterListActivity list = AppHost.launch(next);
        // Waits up to 10000 ms for the items and at least one laid-out row.
        assertTrue(AppHost.runUntil(() -> list.items != null && list.listView.getRefreshableView().getChildCount() > 0, 10000));
        return list;
    }

    private static View firstRow(MsgCenterListActivity list) {
        ListView rows = list.listView.getRefreshableView();
        // The first data row comes after any header views.
        return rows.getChildAt(rows.getHeaderViewsCount());
    }

    @Test
    public void commentsMentionsAndLikesOfOthersShowAndLinkToThem() throws Exception {
        // on another device user 1003 comments on 1002's guide naming them, and likes 1002's comment there
        AppHost.call("/comment/publishComment?uid=1003&articleId=1010&content=写得好 @攻略小编");
        // The id of 1002's own new comment is needed so that 1003 can like it.
        String mine = AppHost.call("/comment/publishComment?uid=1002&articleId=1010&content=谢谢支持")
                .getAsJsonObject("data").get("id").getAsString();
        AppHost.call("/comment/praise?uid=1003&type=1&operateType=0&articleId=1010&commentId=" + mine);
        AppHost.login("13800000002", "abcdef");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MsgCenterFragment tab = MessageCentreJobTest.openTab(main);
        // with the seed data's comments on 1002's articles, the game rows 801 and 802 among them (their reviews)
        assertEquals("5", MessageCentreJobTest.count(MessageCentreJobTest.row(tab, "评论我的")));

        MsgCenterListActivity comments = open(tab, "评论我的");
        // the list shows the kinds whose label the app names (the others' labels are blanked in the code)
        View row = firstRow(comments);
        assertEquals("新兵李四", text(row, R.id.tv_nickname));
        assertEquals("写得好 @攻略小编", text(row, R.id.tv_comment_content));
        assertEquals("[文章] 星际前线：开局五分钟的建造顺序", text(row, R.id.tv_articletitle));
        // Tapping the commenter's avatar opens that user's home page, with uid 1003 in
        // "parameter1".
        row.findViewById(R.id.civ_whohead).performClick();
        Intent home = AppHost.nextStarted();
        assertEquals(MyHomepageDynamicActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1003", home.getStringExtra("parameter1"));

        // The "@攻略小编 " prefix is removed before the compare, so only the comment body is checked.
        assertEquals("写得好 @攻略小编", text(firstRow(open(tab, "@我的")), R.id.tv_comment_content).replace("@攻略小编 ", ""));
        View like = firstRow(open(tab, "收到的赞"));
        assertEquals("新兵李四", text(like, R.id.tv_nickname));
        assertEquals("赞了你", text(like, R.id.tv_comment_content));

        // what was read counts as read on the server
        MsgCenterFragment again = MessageCentreJobTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // An empty string means the count badge is hidden, so opening the list has marked those
        // comments read on the server.
        assertEquals("", MessageCentreJobTest.count(MessageCentreJobTest.row(again, "评论我的")));
    }

    @Test
    public void nothingAboutMeSaysSoAndAGuestIsSentToLogin() throws Exception {
        AppHost.login("13800000001", "123456");
        MsgCenterFragment tab = MessageCentreJobTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        AppHost.tap(tab.listView, MessageCentreJobTest.row(tab, "@我的"));
        MsgCenterListActivity at = AppHost.launch(AppHost.nextStarted());
        TextView empty = at.findViewById(R.id.loadview2_empty_text);
        // Waits for the empty-list text that appears when nobody has mentioned this user.
        assertTrue(AppHost.runUntil(() -> "还没有人@你".contentEquals(empty.getText()), 10000));

        AppHost.logout();
        MsgCenterFragment guest = MessageCentreJobTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        AppHost.tap(guest.listView, MessageCentreJobTest.row(guest, "@我的"));
        // A guest's tap starts QuickLoginActivity, not the list.
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
