/*
 * Signs in from the task centre and checks what the server's answer does to the screen: the reward
 * dialog with the rank before and after, the sign button and streak text, and the exploit total. A
 * second case signs on the server first, so the screen's tap gets the server's refusal. Each test
 * waits until the screen has set adjutantText before tapping sign. inDialog searches every dialog
 * Robolectric recorded as shown, so the test never needs a reference to the reward dialog itself.
 */
package com.app.micaihu.view.user.usertask;

import android.app.Dialog;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 58: the daily sign-in from the task centre: the reward dialog, the streak, and the level-up the server tells of. */
@RunWith(RobolectricTestRunner.class)
public class DaySignJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The text of view id in the shown dialog that has it, or null. */
    private static String inDialog(int id) {
        // Dialogs are searched in the order they were shown, and the first one holding a view of
        // that id wins. Two dialogs sharing an id would therefore hide the later one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView v = d.findViewById(id);
            if (v != null) {
                return v.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void signInRewardsAndLevelsUp() throws Exception {
        // the seed's new recruit has 10 exploit; the first day's 5 reach the next rank at 15
        AppHost.login("13800000003", "qwerty");
        UserTaskActivity screen = TaskCenterJobTest.openTaskCenter();
        // The wait puts the tap after the screen has filled in, so sign acts on the state the
        // server sent.
        assertTrue(AppHost.runUntil(() -> screen.adjutantText != null, 10000));
        screen.findViewById(R.id.tv_sign).performClick();

        // The test waits on tv_now because the dialog appears only after the server answers. The
        // checks below read the other fields of that same dialog.
        assertTrue(AppHost.runUntil(() -> inDialog(R.id.tv_now) != null, 10000));
        assertEquals("+5", inDialog(R.id.tv_value));
        assertEquals("列兵", inDialog(R.id.tv_previous));
        assertEquals("上等兵", inDialog(R.id.tv_now));
        assertEquals("已签到", text(screen, R.id.tv_sign));
        assertEquals("您已连续签到1天", text(screen, R.id.tv_signprompt));
        // The seeded 10 exploit plus the first day's 5 gives 15, the rank the dialog names as now.
        assertEquals("15 战功", text(screen, R.id.tv_topexploit));

        // signed today: a second tap stays on the phone
        int calls = StubServer.current().log.size();
        screen.findViewById(R.id.tv_sign).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StubServer.current().log.size());
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws Exception {
        AppHost.login("13800000001", "123456");
        UserTaskActivity screen = TaskCenterJobTest.openTaskCenter();
        assertTrue(AppHost.runUntil(() -> screen.adjutantText != null, 10000));
        // signed meanwhile on another device
        AppHost.call("/taskcenter/daySign?uid=1001");
        screen.findViewById(R.id.tv_sign).performClick();
        assertTrue(AppHost.runUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
