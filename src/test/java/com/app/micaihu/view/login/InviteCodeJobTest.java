/*
 * Drives the invite-code screen as a logged-in user against the stub server held by ServerRule.
 * setUp logs in before each test, so UserInfoManager holds a user whose task record the screen
 * reads and updates. tearDown resets AppHost, so the next test starts logged out. One test enters
 * a known code and checks that the screen closes with RESULT_OK and that the user's task now reads
 * invited, with its reward. The other enters an unknown code, sees the refusal, and leaves through
 * the header's skip text, which also returns RESULT_OK.
 */
package com.app.micaihu.view.login;

import android.app.Activity;
import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.app.micaihu.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: after registering, the user names who invited them (the screen the register screen opens). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // The login is asserted because both tests read the logged-in user's task record through
        // UserInfoManager.
        assertNotNull(AppHost.login("13800000003", "qwerty"));
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static BindInvicodeActivity open() throws Exception {
        // AppHost.launch is generic, so it returns the started activity typed as
        // BindInvicodeActivity for the caller.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BindInvicodeActivity.class));
    }

    @Test
    public void enterAnInvitersCode() throws Exception {
        BindInvicodeActivity screen = open();
        // This is checked before typing, so the later true reading shows that the submission
        // changed the flag and the login did not.
        assertFalse(UserInfoManager.getInstance().getUserInfo().getTask().getIsInvited());
        type(screen, R.id.et_invicode, "mc1001");
        screen.findViewById(R.id.tv_next).performClick();
        // The submission completes asynchronously, so runUntil pumps until the screen finishes or
        // 10 seconds pass.
        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("完成任务：填写邀请码", ShadowToast.getTextOfLatestToast());
        // the server's tasks now say invited, with the reward counted
        assertTrue(UserInfoManager.getInstance().getUserInfo().getTask().getIsInvited());
        // The military pay is held as a string. After the invite reward, the server's task record
        // reports 15.
        assertEquals("15", UserInfoManager.getInstance().getUserInfo().getTask().getMilitarPay());
    }

    @Test
    public void refusesAnUnknownCodeAndSkips() throws Exception {
        BindInvicodeActivity screen = open();
        // Next starts disabled while the field is empty, so the click below depends on type having
        // filled the field.
        assertFalse(screen.findViewById(R.id.tv_next).isEnabled());
        type(screen, R.id.et_invicode, "MC9999");
        screen.findViewById(R.id.tv_next).performClick();
        // The test waits on the toast rather than on finishing, because a refused code leaves the
        // screen open.
        assertTrue(AppHost.runUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());

        // The header's function text skips the step. The screen closes at once and still reports
        // RESULT_OK, as the two asserts below check.
        screen.findViewById(R.id.page_head_function_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
