/*
 * Covers another user's homepage: setUp logs in and tearDown logs out. open starts
 * MyHomepageDynamicActivity for a uid and waits until homePage is loaded and the expected nickname
 * shows. The tests follow user 1003, then reopen the page to see the server's fan count. They
 * block the user through the more menu's confirm dialog and open a listed comment's thread. The
 * last test checks an unknown uid and a guest's follow tap.
 */
package com.app.micaihu.view.user.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.comment.SecondaryCommentDetailActivity;
import com.app.micaihu.view.login.QuickLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 47: a user's homepage, follow them, block them. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppHost.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        AppHost.logout();
    }

    private static MyHomepageDynamicActivity open(String uid) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyHomepageDynamicActivity.start(from, uid);
        MyHomepageDynamicActivity page = AppHost.launch(AppHost.nextStarted());
        TextView name = page.findViewById(R.id.txt_nickname);
        // The nickname check ties open to the one fixture user, so it serves only uid 1003 in
        // these tests.
        assertTrue(AppHost.runUntil(() -> page.homePage != null && "新兵李四".contentEquals(name.getText()), 10000));
        return page;
    }

    @Test
    public void showsTheUserFollowsAndBlocksThem() throws Exception {
        MyHomepageDynamicActivity page = open("1003");
        TextView fans = page.findViewById(R.id.tv_fansnum);
        // Nobody follows 1003 yet, so the fan count starts at 0 and reads 1 after the follow.
        assertEquals("0", fans.getText().toString());
        assertEquals("列兵", ((TextView) page.findViewById(R.id.tv_rankname)).getText().toString());
        // their comments, each under the kind and title of what it is on
        assertTrue(AppHost.runUntil(() -> page.findViewById(R.id.comment_news_title) != null, 10000));
        // Each comment is headed by its kind in brackets, then the title of the article it was
        // made on.
        assertEquals("[游戏] 星际前线：即时战略新作", ((TextView) page.findViewById(R.id.comment_news_title)).getText().toString());

        page.attentionBtn.performClick();
        // The follow button's label changes once the server confirms, polled for up to 10000 ms.
        assertTrue(AppHost.runUntil(() -> "已关注".contentEquals(page.attentionBtn.getText()), 10000));
        // the server counts the follow: the page opened again shows the new fan
        MyHomepageDynamicActivity again = open("1003");
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_fansnum)).getText().toString());
        // getIsAttention is a string, "1" once the logged-in user follows this one.
        assertEquals("1", again.homePage.getIsAttention());

        // not an author: the more menu offers to block them
        again.moreBtn.performClick();
        // The block entry opens a confirm AlertDialog, and its positive button sends the block.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView_defriend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The block lands in CommentMenuManager's blocked set, and a freshly opened page's
        // homePage reports it as well.
        assertTrue(AppHost.runUntil(() -> CommentMenuManager.getInstance().isBlocked("1003"), 10000));
        assertTrue(open("1003").homePage.getIsBlack());
    }

    @Test
    public void aCommentOnTheHomepageOpensItsThread() throws Exception {
        MyHomepageDynamicActivity page = open("1003");
        assertTrue(AppHost.runUntil(() -> page.findViewById(R.id.comment_time) != null, 10000));
        ((View) page.findViewById(R.id.comment_time).getParent()).performClick();
        assertEquals(SecondaryCommentDetailActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unknownUserShowsTheRefusalAndAGuestIsSentToLogin() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Uid 999 has no account, so the page shows the server's refusal in the error view,
        // checked by polling.
        MyHomepageDynamicActivity.start(from, "999");
        MyHomepageDynamicActivity page = AppHost.launch(AppHost.nextStarted());
        TextView error = page.findViewById(R.id.loadview2_error_text);
        assertTrue(AppHost.runUntil(() -> "账号不存在".contentEquals(error.getText()), 10000));

        AppHost.logout();
        MyHomepageDynamicActivity guest = open("1003");
        // After logout the follow tap starts the login screen, read at once from the started
        // intents.
        guest.attentionBtn.performClick();
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
