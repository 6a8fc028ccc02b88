/*
 * Claims rewards from the task centre and checks that each is paid only once. The bind-phone
 * reward adds 30 to exploit and to the day's pay, and a second tap gets the already-claimed toast.
 * The seven-day sign reward is refused because its condition is not met, leaving exploit
 * unchanged. The conscription test first submits an invite code for MC1001 from uid 1003 on the
 * stub server. That makes user 1001's one-friend tier receivable, and its button reads claimed
 * once paid.
 */
package com.app.micaihu.view.user.usertask;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 59: claim a task reward, and an invitation reward, once each. */
@RunWith(RobolectricTestRunner.class)
public class TaskRewardJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void phoneRewardIsPaidOnce() throws Exception {
        AppHost.login("13800000001", "123456");
        UserTaskActivity screen = TaskCenterJobTest.openTaskCenter();
        assertTrue(AppHost.runUntil(() -> screen.adjutantText != null, 10000));
        screen.findViewById(R.id.task_bindphone_price).performClick();
        // The seeded 1200 exploit plus 30 for the bound phone gives 1230, and the day's pay moves
        // from 0 to 30 of the 100 cap.
        assertTrue(AppHost.runUntil(() -> "1230 战功".equals(text(screen, R.id.tv_topexploit)), 10000));
        assertEquals("今日已得30 / 上限100", text(screen, R.id.tv_bottompay));

        // The second tap goes to the server and is refused there. That is why its toast is awaited
        // rather than read at once.
        screen.findViewById(R.id.task_bindphone_price).performClick();
        assertTrue(AppHost.runUntil(() -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // seven days signed in a row are not reached yet
        screen.findViewById(R.id.task_sign7_price).performClick();
        assertTrue(AppHost.runUntil(() -> "还没有达到领取条件".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Exploit is read again after the refusals to show that neither one paid anything.
        assertEquals("1230 战功", text(screen, R.id.tv_topexploit));
    }

    @Test
    public void conscriptionRewardOnceAFriendJoined() throws Exception {
        // The invite is made before login, straight on the stub server, so the task centre's first
        // load already counts one friend.
        AppHost.call("/user/submitInviteCode?uid=1003&inviteCode=MC1001");
        AppHost.login("13800000001", "123456");
        UserTaskActivity screen = TaskCenterJobTest.openTaskCenter();
        ViewGroup rewards = screen.findViewById(R.id.size5Contianer);
        assertTrue(AppHost.runUntil(() -> rewards.getChildCount() > 0, 10000));
        assertTrue(screen.findViewById(R.id.zhengbingContainer).isShown());
        RewardView oneFriend = (RewardView) ((ViewGroup) rewards.getChildAt(0)).getChildAt(0);
        // Receivable rather than unreceived, which is what the task centre test sees with no
        // friend invited.
        assertEquals(RewardView.STATUS_RECEIVABLE, oneFriend.getReward().getRewardStatus());

        TextView claim = oneFriend.findViewById(R.id.conscriptionBtn);
        claim.performClick();
        assertTrue(AppHost.runUntil(() -> "已领取".equals(claim.getText().toString()), 10000));
        // The one-friend tier pays 20, so 1200 becomes 1220.
        assertTrue(AppHost.runUntil(() -> "1220 战功".equals(text(screen, R.id.tv_topexploit)), 10000));
    }
}
