/*
 * Resets a forgotten password, starting from the login sheet's link and ending on the code screen.
 * resetScreen builds FindPassActivity directly and lets Screens.codeScreen carry it on, returning
 * null when the number is refused. The refusals test covers three checks in turn: an unregistered
 * number, a password outside the length rule, and an SMS code that differs from the one issued.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.micaihu.AppHost.type;
import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 41: reset a forgotten password from the login sheet, with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordJobTest {
    private static final String PHONE = "13800000001";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static ResetPwdActivity resetScreen(String phone) throws Exception {
        return Screens.codeScreen(Robolectric.buildActivity(FindPassActivity.class).setup().get(), phone);
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_findpwd).performClick();
        // Only the Intent's target is checked; the screen itself is then built by resetScreen.
        assertEquals(FindPassActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        ResetPwdActivity screen = resetScreen(PHONE);
        assertEquals(PHONE, text(screen, R.id.tv_phonenum));
        assertTrue(Screens.confirm(screen, PHONE, "newpass1"));
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // the new password logs in
        assertNotNull(AppHost.login(PHONE, "newpass1"));
    }

    @Test
    public void refusesAnUnknownPhoneALongPasswordAndAWrongCode() throws Exception {
        // An unregistered number never reaches the code screen, so codeScreen returns null.
        assertNull(resetScreen("13911112222"));
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

        ResetPwdActivity screen = resetScreen(PHONE);
        assertTrue(AppHost.runUntil(() -> AppHost.smsCode(PHONE) != null, 10000));
        String code = AppHost.smsCode(PHONE);
        type(screen, R.id.et_phonecode, code);
        // 21 characters, one over the 20 the toast names; asserted without waiting, so the length
        // check happens inside the click.
        type(screen, R.id.et_password, "123456789012345678901");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入6-20位的密码", ShadowToast.getTextOfLatestToast());

        // Changes the sixth character to '1' if it is '0' and to '0' otherwise, so the code always
        // differs: for example 123456 becomes 123450, and 123450 becomes 123451.
        type(screen, R.id.et_phonecode, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        type(screen, R.id.et_password, "newpass1");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppHost.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A wrong code leaves the screen open for another try.
        assertFalse(screen.isFinishing());
    }
}
