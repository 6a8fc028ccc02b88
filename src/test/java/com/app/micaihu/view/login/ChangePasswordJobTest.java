/*
 * Changes a logged-in user's password from the profile screen. setUp logs in, open follows the
 * reset-password row, and the Screens helpers go through phone entry, SMS code and the new
 * password. Success is proven by logging in again with the new password after reset. The other
 * tests show the phone screen only moves on for the number bound to the current user, and never
 * for a signed-out one.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 42: change my password from the profile screen, with an SMS code to my phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {
    private static final String PHONE = "13800000001";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
        assertNotNull(AppHost.login(PHONE, "123456"));
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static ChangePassActivity open() throws Exception {
        UserInforActivity profile = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class));
        // The row's click starts an Intent, which is launched here to get the phone screen.
        profile.findViewById(R.id.rl_resetpwd).performClick();
        return AppHost.launch(AppHost.nextStarted());
    }

    @Test
    public void changeMyPassword() throws Exception {
        ChangePassActivity phoneScreen = open();
        ResetPwdActivity screen = Screens.codeScreen(phoneScreen, PHONE);
        assertNotNull(screen);
        assertTrue(Screens.confirm(screen, PHONE, "changed1"));
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        AppHost.reset();
        assertNotNull(AppHost.login(PHONE, "changed1"));
    }

    @Test
    public void refusesAPhoneThatIsNotMine() throws Exception {
        ChangePassActivity phoneScreen = open();
        type(phoneScreen, R.id.et_phonenum, "13800000002");
        phoneScreen.findViewById(R.id.tv_next).performClick();
        // Asserted without waiting, so the refusal comes synchronously from the click.
        assertEquals("请填写绑定的手机号", ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this only runs pending work for the bound of 300, giving
        // a late-started screen time to show before nextStarted is checked.
        AppHost.runUntil(() -> false, 300);
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void aSignedOutUserIsNotSentOn() throws Exception {
        ChangePassActivity phoneScreen = open();
        // the session ends meanwhile, as an expired token clears the user
        AppHost.logout();
        type(phoneScreen, R.id.et_phonenum, PHONE);
        phoneScreen.findViewById(R.id.tv_next).performClick();
        // With no user there is no bound number, so even the number that was the user's gets the
        // same refusal.
        assertEquals("请填写绑定的手机号", ShadowToast.getTextOfLatestToast());
    }
}
