/*
 * Drives commenting on an article end to end under Robolectric: log in, open article 1014 through
 * NewsDetailJobTest.open, post through the composer dialog, then delete through the row's
 * long-press menu and a confirmation dialog. The static find and send helpers are shared by the
 * tests. send always acts on the latest dialog shown, so a tap on the comment button must come
 * first. The comment count label and the stub server's request log are read to check that the
 * server saw each change, and teardown clears the logged-in user.
 */
package com.app.micaihu.view.newsdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.QuickLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: comment on an article and delete my comment (utils/CommentManager from NewsDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommentOnArticleJobTest {

    /**
     * JUnit applies this rule around every test method; the counts asserted below (4, then 5)
     * depend on the article data the server starts with.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // The logged-in user lives in the UserInfoManager singleton and outlives the activity, so
        // without this reset the next test would start logged in.
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /**
     * Linear scan of the adapter by content that skips rows that are not NewsComment; null means
     * absent, which lets the polling conditions wait both for a comment to arrive and for it to
     * go.
     */
    static NewsComment find(ListAdapter list, String content) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItem(i);
            if (o instanceof NewsComment && content.equals(((NewsComment) o).getContent())) {
                return (NewsComment) o;
            }
        }
        return null;
    }

    /** Types into the composer CommentManager shows and taps "send". */
    static void send(String content) {
        // Whatever dialog was shown last is taken as the composer, so the caller must have opened
        // it just before.
        Dialog composer = ShadowDialog.getLatestDialog();
        ((EditText) composer.findViewById(R.id.content)).setText(content);
        composer.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void commentsAndDeletes() throws Exception {
        AppHost.login("13800000003", "qwerty");
        final NewsDetailActivity a = NewsDetailJobTest.open("1014");
        // Waits until the adapter exists and holds a seeded comment, meaning the list has loaded
        // and not merely been attached.
        AppHost.runUntil(() -> a.commentListView.getAdapter() != null && find(a.commentListView.getAdapter(), "少了我最爱的那一款") != null, 10000);
        // The same adapter object is polled later, so the waits below rely on the activity
        // updating it in place.
        final ListAdapter list = a.commentListView.getAdapter();
        assertEquals("4", AppHost.text(a, R.id.tv_commentSum));

        a.findViewById(R.id.tv_comment).performClick();
        send("排行很中肯");
        AppHost.runUntil(() -> find(list, "排行很中肯") != null, 10000);
        // The four seeded comments plus the new one give 5.
        assertEquals("5", AppHost.text(a, R.id.tv_commentSum));

        // my comment's menu offers "delete"; confirmed, the server drops it and so does the list
        NewsComment mine = find(list, "排行很中肯");
        // Compares by identity, so the row view built below is the one backing this exact object.
        int row = 0;
        while (list.getItem(row) != mine) {
            row++;
        }
        // Builds a fresh view for that position and long-presses its parent layout, which opens
        // the comment menu as a popup window.
        list.getView(row, null, a.commentListView).findViewById(R.id.comment_parentlayout).performLongClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> find(list, "排行很中肯") == null, 10000);
        assertEquals(null, find(list, "排行很中肯"));
        // Reopening the article loads it from the server again, so 4 proves the delete reached the
        // server and not just the local list.
        assertEquals("4", AppHost.text(NewsDetailJobTest.open("1014"), R.id.tv_commentSum));
    }

    @Test
    public void aDoubleTapOnSendPostsOnce() throws Exception {
        // send taps the send button once and the extra tap below hits the same composer, making a
        // double tap; 5 on a reopened article means only one comment was posted.
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity a = NewsDetailJobTest.open("1014");
        a.findViewById(R.id.tv_comment).performClick();
        Dialog composer = ShadowDialog.getLatestDialog();
        send("排行很中肯");
        composer.findViewById(R.id.tv_send).performClick();
        // The composer closes once the post is done, which marks the point where the server count
        // can be read.
        AppHost.runUntil(() -> !composer.isShowing(), 10000);
        assertEquals("5", AppHost.text(NewsDetailJobTest.open("1014"), R.id.tv_commentSum));
    }

    @Test
    public void refusals() throws Exception {
        // a guest is sent to log in
        NewsDetailActivity a = NewsDetailJobTest.open("1014");
        a.findViewById(R.id.tv_comment).performClick();
        // With no user set, the tap starts the login screen instead of opening a composer.
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // an empty comment is refused before anything is sent
        AppHost.login("13800000003", "qwerty");
        a.findViewById(R.id.tv_comment).performClick();
        // Spaces only count as empty content.
        send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A condition that is never true turns runUntil into a plain 300 ms wait, giving any
        // request time to reach the server log.
        AppHost.runUntil(() -> false, 300);
        assertFalse(StubServer.current().log.toString().contains("publishComment"));
        // The refused composer stays open so the text can be corrected.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
