/*
 * Checks what the app does around sharing an article: the share record sent to my/share, the
 * reward toast the server grants a logged-in user, the link copied to the clipboard, and the
 * failure toast when a QQ share fails. The share helper opens the sheet from the bottom bar and
 * taps one button; shares counts my/share requests in the stub server's log. The second test uses
 * the buttons under the article body as a guest and checks that the share is recorded without a
 * reward and that a failed share records nothing.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Job 21: the share sheet of an article (utils/ShareDialogManager). The share SDKs are stand-ins
 * that share nothing, so what is checked is the app's side: the share record my/share with the
 * reward toast the server grants, the copied link, and the failure the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** Opens the share sheet from the bottom bar's share button and taps one of its buttons. */
    private static void share(NewsDetailActivity detail, int button) {
        // Cleared so the toasts checked after each share belong to it alone.
        ShadowToast.reset();
        detail.findViewById(R.id.iv_share).performClick();
        // Several dialogs can have been shown by now; the sheet is the one still showing that
        // contains the copy-url button.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.imageView_copyurl) != null) {
                d.findViewById(button).performClick();
                return;
            }
        }
        // Reached only if no showing dialog has the copy-url button, meaning the share button did
        // not open the sheet.
        fail("no share sheet");
    }

    private static long shares() {
        // Each my/share request adds one log line, so this counts the share records sent so far.
        return StubServer.current().log.stream().filter(l -> l.contains("/my/share")).count();
    }

    @Test
    public void aWeChatShareEarnsTheDaysRewardAndTheLinkIsCopied() throws Exception {
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = CollectArticleJobTest.open("1001");

        share(detail, R.id.imageView_wechat);
        // The reward toast comes from the server's reply to the share record, so it is polled for.
        assertTrue(AppHost.runUntil(() -> "完成任务：分享文章".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/my/share") && l.contains("articleId=1001")
                && l.contains("uid=1003")));

        share(detail, R.id.imageView_copyurl);
        // Copying is done at once on the tap, without a server call, so the toast is read straight
        // away.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the article id, 1001 here.
        assertEquals("http://m.newsapp.example/news/1001.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fromTheBodyLoggedOutTheShareIsRecordedWithoutRewardAndQqReportsTheSdksFailure() throws Exception {
        // the share buttons under the article body
        NewsDetailActivity detail = CollectArticleJobTest.open("1002");
        detail.findViewById(R.id.detail_stylewechat).performClick();
        // A guest's share is still recorded: exactly one request is waited for.
        assertTrue(AppHost.runUntil(() -> shares() == 1, 3000));
        // A never-true condition gives 300 ms for any late reward toast to appear before checking
        // that none did.
        AppHost.runUntil(() -> false, 300);
        assertFalse("完成任务：分享文章".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.detail_qq).performClick();
        assertTrue(AppHost.runUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // Still 1 after the QQ failure, so a share that fails sends no record.
        assertEquals(1, shares());
    }
}
