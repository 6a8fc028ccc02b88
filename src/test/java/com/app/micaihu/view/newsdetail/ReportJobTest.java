package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Job 20: report an article from its detail screen (ReportDialog); the server records the report once. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
        StubServer.stop();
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
}
