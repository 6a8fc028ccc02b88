/*
 * Enters an inviter's code through the mine tab's menu grid and checks both outcomes. A known code
 * finishes the screen, marks the user invited, and shows as one soldier on the inviter's
 * levySolider page. An unknown code brings the server's refusal toast and leaves the screen open
 * and the flag unset. Both tests log in as the same user and reach InvicodeActivity through
 * openFromMineTab, then send the code through submit.
 */
package com.app.micaihu.view.user.usertask;

import android.text.InputType;
import android.widget.EditText;
import android.widget.GridView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 64: enter who invited you, from the mine tab's menu; a code nobody has is refused. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Tapping the mine tab adds its fragment by a transaction, and executePendingTransactions runs
     * it before the grid is looked up. The grid item at position 8, passed also as id 8, is the
     * one that starts InvicodeActivity.
     */
    private static InvicodeActivity openFromMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        GridView menu = main.findViewById(R.id.gridview);
        menu.performItemClick(menu.getAdapter().getView(8, null, menu), 8, 8);
        return AppHost.launch(AppHost.nextStarted());
    }

    /**
     * The field must hold text before the tap, since the next button stays disabled until a code
     * is typed.
     */
    private static void submit(InvicodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_phonenum)).setText(code);
        screen.findViewById(R.id.tv_next).performClick();
    }

    @Test
    public void friendsCodeIsTaken() throws Exception {
        AppHost.login("13800000003", "qwerty");
        InvicodeActivity screen = openFromMineTab();
        // Lower-case mc1001 is accepted for the seeded MC1001, so the match along this path does
        // not depend on case.
        submit(screen, "mc1001");
        // isFinishing marks success: the screen closes itself once the server takes the code.
        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        assertTrue(UserInfoManager.getInstance().getUserInfo().getTask().getIsInvited());
        // the inviter's task centre now counts one soldier
        assertTrue(AppHost.webPage("http://app.taskportal.example/mc/levySolider?uid=1001").contains("已邀请1人"));
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        AppHost.login("13800000003", "qwerty");
        InvicodeActivity screen = openFromMineTab();
        // nothing to send until a code is typed, and a code takes letters
        assertFalse(screen.findViewById(R.id.tv_next).isEnabled());
        // The field takes plain text rather than a phone number, though its id says otherwise,
        // because codes contain letters.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) screen.findViewById(R.id.et_phonenum)).getInputType());
        submit(screen, "MC9999");
        assertTrue(AppHost.runUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused code keeps the screen open and the user's invited flag false, so another code
        // can be typed.
        assertFalse(screen.isFinishing());
        assertFalse(UserInfoManager.getInstance().getUserInfo().getTask().getIsInvited());
    }
}
