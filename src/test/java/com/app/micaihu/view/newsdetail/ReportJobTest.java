package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;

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

/** Job 20: report an article or one of its comments (ReportDialog); the server records each report once. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** Taps the report button and the reason at index; returns the toast that follows. */
    private static String report(NewsDetailActivity detail, int reason) throws Exception {
        ShadowToast.reset();
        detail.findViewById(R.id.iv_report).performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reasons).clickOnItem(reason);
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReasonPickedIsRecordedAndASecondReportRefused() throws Exception {
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = CollectArticleJobTest.open("a1001");

        assertEquals("举报成功", report(detail, 0));
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/report") && l.contains("id=a1001")
                && l.contains("uid=1003") && l.contains("reportType=1")));

        assertEquals("已经举报过了", report(detail, 3));
    }

    @Test
    public void aCommentIsReportedFromItsMenuOnlyOnce() throws Exception {
        // another user's comment on the article
        new URL("http://api.comments.example/comment/publishComment?uid=1001&articleId=a1001&content=%E5%A5%BD").openStream().close();
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = CollectArticleJobTest.open("a1001");
        assertTrue(AppHost.runUntil(() -> detail.commentListView.getAdapter() != null && detail.commentListView.getAdapter().getCount() > 1, 4000));
        View row = null;
        for (int i = 0; row == null || row.findViewById(R.id.comment_parentlayout) == null; i++) {
            row = detail.commentListView.getAdapter().getView(i, null, detail.commentListView);
        }

        ShadowToast.reset();
        row.findViewById(R.id.comment_parentlayout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jubao).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppHost.runUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/report") && l.contains("reportType=2")));

        row.findViewById(R.id.comment_parentlayout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jubao).performClick();
        assertEquals("您已经举报过该评论了", ShadowToast.getTextOfLatestToast());
    }
}
