/*
 * Robolectric tests of phone registration against the ServerRule server. The happy path goes from
 * QuickLoginActivity to PhoneRegisterActivity, then PhoneResgiterCodeActivity, then
 * PhoneRegisterOptionActivity, and ends on BindInvicodeActivity; each screen is launched from the
 * Intent the previous one started. The refusal test checks a phone that is already registered, a
 * wrong SMS code and two bad nicknames, and confirms that no account was made. setUp starts from a
 * fresh process state and tearDown resets AppHost.
 */
package com.app.micaihu.view.login;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.type;
import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 39: register with a phone number, its SMS code, a password and a nickname. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private static final String PHONE = "13900000009";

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

    private static Intent next() throws Exception {
        // A one-element array lets the lambda store the Intent, because lambdas can only capture
        // effectively final locals; runUntil polls until nextStarted returns something other than
        // null.
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 10000);
        return next[0];
    }

    private static PhoneResgiterCodeActivity codeScreen() throws Exception {
        // Builds the code screen's Intent directly, with phone and action_type extras, so the
        // phone screen is skipped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneResgiterCodeActivity.class)
                .putExtra("phone", PHONE).putExtra("action_type", "register");
        return AppHost.launch(intent);
    }

    @Test
    public void registerFromTheLoginSheet() throws Exception {
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        PhoneRegisterActivity phoneScreen = AppHost.launch(AppHost.nextStarted());
        type(phoneScreen, R.id.et_phonenum, PHONE);
        phoneScreen.findViewById(R.id.tv_next).performClick();

        PhoneResgiterCodeActivity codeScreen = AppHost.launch(next());
        assertEquals(PHONE, text(codeScreen, R.id.tv_phonenum));
        // The countdown must tick from 60s to 59s, which shows the timer is running and not just
        // drawn once.
        assertEquals("60s", text(codeScreen, R.id.tv_countdown));
        assertTrue(AppHost.runUntil(() -> text(codeScreen, R.id.tv_countdown).equals("59s"), 10000));
        assertEquals("我们已经发送了验证码到您的手机", text(codeScreen, R.id.tv_propmt));
        // smsCode reads back the code the server issued for PHONE.
        type(codeScreen, R.id.et_phonecode, AppHost.smsCode(PHONE));
        codeScreen.findViewById(R.id.tv_next).performClick();

        PhoneRegisterOptionActivity optionScreen = AppHost.launch(next());
        type(optionScreen, R.id.et_password, "secret1");
        type(optionScreen, R.id.et_nickname, "新来的");
        optionScreen.findViewById(R.id.tv_login).performClick();

        // Registration starts the invite-code screen and leaves the new user logged in with the
        // chosen nickname and this phone number.
        assertEquals(BindInvicodeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("新来的", UserInfoManager.getInstance().getUserInfo().getNickName());
        assertEquals(PHONE, UserInfoManager.getInstance().getUserInfo().getMobile());
        // the password goes over https only
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.startsWith("GET https://api.service.example/user/register?")));
        assertFalse(StubServer.current().log.toString().contains("http://api.service.example/user/register"));
        // the new account logs in with its password
        AppHost.reset();
        assertNotNull(AppHost.login(PHONE, "secret1"));
    }

    @Test
    public void refusesATakenPhoneAWrongCodeAndBadNicknames() throws Exception {
        PhoneRegisterActivity phoneScreen = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(phoneScreen, R.id.et_phonenum, "13800000001");
        phoneScreen.findViewById(R.id.tv_next).performClick();
        assertTrue(AppHost.runUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A taken number starts no Intent, so the flow stays on the phone screen.
        assertNull(AppHost.nextStarted());

        PhoneResgiterCodeActivity codeScreen = codeScreen();
        // Opening the code screen requests an SMS, and the code has to exist before it can be
        // altered below.
        assertTrue(AppHost.runUntil(() -> AppHost.smsCode(PHONE) != null, 10000));
        String code = AppHost.smsCode(PHONE);
        // Keeps the first five characters and swaps the sixth between '0' and '1', so the typed
        // code is always wrong: 123450 becomes 123451, and 123457 becomes 123450.
        type(codeScreen, R.id.et_phonecode, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        codeScreen.findViewById(R.id.tv_next).performClick();
        assertTrue(AppHost.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(codeScreen, R.id.et_phonecode, code);
        codeScreen.findViewById(R.id.tv_next).performClick();

        PhoneRegisterOptionActivity optionScreen = AppHost.launch(next());
        type(optionScreen, R.id.et_password, "secret1");
        // The space and the '!' break the nickname format; this toast is read at once, with no
        // wait.
        type(optionScreen, R.id.et_nickname, "新 来的!");
        optionScreen.findViewById(R.id.tv_login).performClick();
        assertEquals("昵称格式不对", ShadowToast.getTextOfLatestToast());
        // Thirteen characters, one more than the 12 allowed; this toast is awaited with runUntil.
        type(optionScreen, R.id.et_nickname, "一二三四五六七八九十一二三");
        optionScreen.findViewById(R.id.tv_login).performClick();
        assertTrue(AppHost.runUntil(() -> "昵称长度为1-12个字".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull("no account was made", AppHost.login(PHONE, "secret1"));
    }
}
