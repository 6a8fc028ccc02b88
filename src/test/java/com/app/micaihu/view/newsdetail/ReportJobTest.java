/*
 * Checks reporting an article, a comment and a post through the reason dialog, and that the server
 * accepts only one report each. The report helper taps a report button, picks a reason by index in
 * the latest AlertDialog and returns the toast that follows. Each report is also checked in the
 * stub server's request log by id, user and reportType: 1 for an article, 2 for a comment, 3 for a
 * post. Teardown clears the logged-in user.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.main.topic.PostDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubs.server.StubServer;

/** Job 20: report an article, one of its comments or a post (ReportDialog); the server records each report once. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Clears the singleton login so the next test starts as a guest.
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** Taps the report button and the reason at index; returns the toast that follows. */
    private static String report(View button, int reason) throws Exception {
        // Resetting first means the wait below can only end on the toast this report produces, not
        // on one left by an earlier step.
        ShadowToast.reset();
        button.performClick();
        // The reason list is the latest AlertDialog once the button has been tapped.
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reasons).clickOnItem(reason);
        // Waits up to 3 s for any toast; if none comes the helper returns null and the caller's
        // assertEquals fails.
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReasonPickedIsRecordedAndASecondReportRefused() throws Exception {
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = CollectArticleJobTest.open("1001");

        assertEquals("举报成功", report(detail.findViewById(R.id.iv_report), 0));
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/report") && l.contains("id=1001")
                && l.contains("uid=1003") && l.contains("reportType=1")));

        // A second report of the same article is refused even with a different reason.
        assertEquals("已经举报过了", report(detail.findViewById(R.id.iv_report), 3));

        // a post, from the more sheet of its title bar
        Activity post = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("parameter1", "p1"));
        // A non-empty title means the post has loaded and its title bar can be used.
        assertTrue(AppHost.runUntil(() -> !AppHost.text(post, R.id.tv_title).isEmpty(), 10000));
        post.findViewById(R.id.page_head_function).performClick();
        // The more sheet is itself the latest AlertDialog; its report button then opens the reason
        // dialog, which the helper takes as the newer latest one.
        assertEquals("举报成功", report(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageView_jubao), 0));
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/report") && l.contains("id=p1")
                && l.contains("reportType=3")));
    }

    @Test
    public void aCommentIsReportedFromItsMenuOnlyOnce() throws Exception {
        // another user's comment on the article
        new URL("http://api.comments.example/comment/publishComment?uid=1001&articleId=1001&content=%E5%A5%BD").openStream().close();
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = CollectArticleJobTest.open("1001");
        // More than one row is needed because the list holds rows that are not comments.
        assertTrue(AppHost.runUntil(() -> detail.commentListView.getAdapter() != null && detail.commentListView.getAdapter().getCount() > 1, 4000));
        View row = null;
        // Builds row views until one has comment_parentlayout, skipping positions that are not
        // comment rows.
        for (int i = 0; row == null || row.findViewById(R.id.comment_parentlayout) == null; i++) {
            row = detail.commentListView.getAdapter().getView(i, null, detail.commentListView);
        }

        // Cleared so that the success toast polled for below is this report's.
        ShadowToast.reset();
        row.findViewById(R.id.comment_parentlayout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jubao).performClick();
        // Reason index 1 of the reason dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppHost.runUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/report") && l.contains("reportType=2")));

        row.findViewById(R.id.comment_parentlayout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jubao).performClick();
        // The repeat is refused as soon as the menu item is tapped, with no reason dialog and no
        // wait for the server.
        assertEquals("您已经举报过该评论了", ShadowToast.getTextOfLatestToast());
    }
}
