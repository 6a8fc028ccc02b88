/*
 * Opens TaskRewardWXActivity directly and checks how it fetches and shows the user's code. With
 * the wxInviteCode path failing on the stub server, the screen tries three times, one toast each,
 * then shows a tap-to-retry prompt. Once the path works again, a tap on the code fetches it, and a
 * further tap copies it to the clipboard. Logged out, the screen shows a log-in prompt in place of
 * the code and disables the follow button.
 */
package com.app.micaihu.view.user.usertask;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 62: the follow-WeChat task shows the user's code to send, copies it, and opens WeChat when installed. */
@RunWith(RobolectricTestRunner.class)
public class FollowWeChatJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Nothing in the app opens it; this is the Intent a caller would build. */
    private static TaskRewardWXActivity open() throws Exception {
        // Launched through AppHost like the screens the app opens, only with an Intent built here.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TaskRewardWXActivity.class));
    }

    @Test
    public void showsAndCopiesTheUsersCode() throws Exception {
        AppHost.login("13800000001", "123456");
        // the code can't be had at first: three tries, then a tap on the code asks again
        StubServer.current().failing.add("/taskcenter/wxInviteCode");
        TaskRewardWXActivity screen = open();
        TextView code = screen.findViewById(R.id.tv_code);
        // The three failed tries are seen by counting toasts. The prompt is checked only after the
        // third, so the retry text is what the screen settles on.
        assertTrue(AppHost.runUntil(() -> ShadowToast.shownToastCount() == 3, 10000));
        assertEquals(screen.getString(R.string.task_clickrequest), code.getText().toString());
        // Clearing the failing set before the tap lets the retry reach the seeded code.
        StubServer.current().failing.clear();
        code.performClick();
        // The same view first retries and then copies. Which one a tap does depends on whether a
        // code has arrived, and the code is shown with a copy hint appended.
        assertTrue(AppHost.runUntil(() -> "MC1001（点击复制）".equals(code.getText().toString()), 10000));

        code.performClick();
        // Read at once without runUntil, so copying and its toast happen within the click itself.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MC1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the WeChat SDK stand-in reports WeChat not installed
        screen.findViewById(R.id.tv_attionwx).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutAsksToLogIn() throws Exception {
        TaskRewardWXActivity screen = open();
        // Checked with no wait, so without a login the prompt is set as the screen opens, with no
        // request behind it.
        assertEquals(screen.getString(R.string.task_logintorequest), ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());
        assertFalse(screen.findViewById(R.id.tv_attionwx).isEnabled());
    }
}
