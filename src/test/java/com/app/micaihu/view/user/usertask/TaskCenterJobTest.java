/*
 * Checks the task centre as opened from the home tab's task button. For the user logged in by
 * phone it checks exploit, pay, the daily pay cap, the level gap, the adjutant's line, the sign
 * button and the first conscription tier. For a logged-out user it checks the log-in panel and
 * that a sign tap goes to QuickLoginActivity. openTaskCenter is package-visible and reused by the
 * other task tests in this package, so they all start from the screen the app really opens.
 */
package com.app.micaihu.view.user.usertask;

import android.view.ViewGroup;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 57: the task centre from the home tab's task button: rank, pay and exploit, the adjutant, the conscription rewards. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Opens the task centre the way the home tab does. */
    static UserTaskActivity openTaskCenter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.taskBtn).performClick();
        return AppHost.launch(AppHost.nextStarted());
    }

    @Test
    public void taskCentreShowsTheUsersState() throws Exception {
        AppHost.login("13800000001", "123456");
        UserTaskActivity screen = openTaskCenter();
        ViewGroup rewards = screen.findViewById(R.id.size5Contianer);
        // The reward rows and adjutantText are both awaited. Waiting for only one would let the
        // checks below run before the other is set.
        assertTrue(AppHost.runUntil(() -> rewards.getChildCount() > 0 && screen.adjutantText != null, 10000));

        assertEquals("1200 战功", text(screen, R.id.tv_topexploit));
        assertEquals("350 军饷", text(screen, R.id.tv_toppay));
        assertEquals("今日已得0 / 上限100", text(screen, R.id.tv_bottompay));
        // With 1200 exploit and 800 still needed, the next level sits at 2000.
        assertEquals("升级还需要800军功", text(screen, R.id.tv_task_leveldiff));
        assertEquals("长官好！今天也要按时签到哦。", text(screen, R.id.tv_adjutant_quotations_text));
        assertEquals("签到", text(screen, R.id.tv_sign));
        // the three conscription tiers of the seed data, none reached yet
        ViewGroup row = (ViewGroup) rewards.getChildAt(0);
        assertEquals(3, row.getChildCount());
        RewardView first = (RewardView) row.getChildAt(0);
        assertEquals("1人", first.getReward().getCondition());
        assertEquals(RewardView.STATUS_UNRECEIVED, first.getReward().getRewardStatus());
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() throws Exception {
        UserTaskActivity screen = openTaskCenter();
        // Even logged out, the screen sets adjutantText, so the same wait marks the end of loading
        // here too.
        assertTrue(AppHost.runUntil(() -> screen.adjutantText != null, 10000));
        assertTrue(screen.findViewById(R.id.ll_nologin_layout).isShown());
        // Logged out, sign starts the quick login screen instead of calling the server. The class
        // is compared by name.
        screen.findViewById(R.id.tv_sign).performClick();
        assertEquals("com.app.micaihu.view.login.QuickLoginActivity", AppHost.nextStarted().getComponent().getClassName());
    }
}
