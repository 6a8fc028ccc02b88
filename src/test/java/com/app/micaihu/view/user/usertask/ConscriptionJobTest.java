/*
 * Walks the invite-friends page end to end. The task centre's invitation row starts
 * ConscriptionRewardH5Activity, whose WebView loads the levySolider page for uid 1001. The test
 * fetches that page's HTML from the stub server to read the invite data the page would hand to its
 * JS bridge. It then calls the bridge registered under "android" directly, as the page's scripts
 * do, and checks the clipboard, the invite check settled by a pause and resume, and the header
 * button that opens the soldiers page.
 */
package com.app.micaihu.view.user.usertask;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 61: invite friends on the conscription page, its JS bridge called as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class ConscriptionJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void invitePageCopiesSharesAndCountsTheInvitation() throws Exception {
        AppHost.login("13800000001", "123456");
        UserTaskActivity tasks = TaskCenterJobTest.openTaskCenter();
        tasks.findViewById(R.id.task_invitation).performClick();
        // Built with a controller rather than AppHost.launch, so the test can later drive pause
        // and resume on the same activity.
        ActivityController<ConscriptionRewardH5Activity> controller =
                Robolectric.buildActivity(ConscriptionRewardH5Activity.class, AppHost.nextStarted()).setup();
        ConscriptionRewardH5Activity page = controller.get();
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://app.taskportal.example/mc/levySolider?uid=1001&night=0", url);
        String html = AppHost.webPage(url);
        assertTrue(html.contains("你的邀请码：MC1001"));
        // the page's two controls: copy the code, share the invitation the page holds
        assertTrue(html.contains("android.copy('MC1001')") && html.contains("android.getData(JSON.stringify(invite))"));
        // Cuts out the JSON literal assigned to invite: 13 is the length of "var invite = ", and
        // the end is the ";</script>" that closes the script. If the page's markup changes, this
        // substring breaks before the bridge is ever called.
        String invite = html.substring(html.indexOf("var invite = ") + 13, html.indexOf(";</script>"));

        // The object the WebView exposes under "android". The page calls copy and getData on it,
        // so calling them here runs the same code a tap in the page would.
        ConscriptionRewardH5Activity.JavascriptInterface bridge =
                (ConscriptionRewardH5Activity.JavascriptInterface) shadowOf(web).getJavascriptInterface("android");
        bridge.copy("MC1001");
        // The toast is awaited with runUntil instead of read at once, so the test does not depend
        // on the copy finishing inside the call.
        assertTrue(AppHost.runUntil(() -> "已复制到粘贴板".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MC1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // share to the moments with the page's picture, as its invite control does; back from the share screen the invitation counts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted just before, so getData goes on to share rather than
        // stopping at a permission request. pendingInviteCheck turning true shows the page now
        // waits for the return from sharing.
        bridge.getData(invite);
        assertTrue(AppHost.runUntil(() -> page.pendingInviteCheck, 10000));
        // Pausing and resuming stands for leaving to the share screen and coming back. Only after
        // this does the test wait for the invite state in UserInfoManager.
        controller.pause().resume();
        assertTrue(AppHost.runUntil(() -> UserInfoManager.getInstance().getUserInfo().getTask().getInviteState(), 10000));

        // the soldiers who joined, on their own page
        page.findViewById(R.id.page_head_function_text).performClick();
        // The header's function text starts a web screen whose url extra is the mySolider page for
        // the same uid, on a different host from the levySolider page.
        Intent soldiers = AppHost.nextStarted();
        assertEquals("http://web.host.example/mc/mySolider?uid=1001", soldiers.getStringExtra("url"));
    }
}
