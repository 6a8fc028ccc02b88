/*
 * Exercises QuickLoginActivity, the login sheet, both as the mine tab opens it and when built
 * directly. fill sets the two fields straight on their EditTexts and returns the same activity, so
 * a click can be chained onto it. The success path checks the main screen's name and that the
 * server's token is in UserInfoManager and in the CacheManager copy read at the next start. The
 * refusal path walks through the local empty-field checks, a server-side wrong password, and the
 * WeChat and QQ buttons, which must never reach the server's quickLogin.
 */
package com.app.micaihu.view.login;

import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 37: log in on the login sheet that a login-gated action opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static QuickLoginActivity fill(QuickLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phonenum)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        return login;
    }

    @Test
    public void logInFromTheMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The result is not asserted, because the findViewById and click that follow fail anyway
        // if the login link never appears.
        AppHost.runUntil(() -> main.findViewById(R.id.ll_tologin) != null, 10000);
        main.findViewById(R.id.ll_tologin).performClick();
        // The tap only starts an intent. Launching it gives the sheet, which is filled with a
        // known phone and password before the phone-login button is pressed.
        QuickLoginActivity login = fill(AppHost.launch(AppHost.nextStarted()), "13800000001", "123456");
        login.findViewById(R.id.tv_login_phone).performClick();

        assertTrue(AppHost.runUntil(login::isFinishing, 10000));
        TextView name = main.findViewById(R.id.tv_name_or_login);
        assertEquals("老兵张三", name.getText().toString());
        // kept for the next start, with the token the server gave
        String token = UserInfoManager.getInstance().getUserInfo().getToken();
        // The token must be non-empty, so the cached copy below is compared against a real server
        // token.
        assertFalse(token.isEmpty());
        assertEquals(token, CacheManager.getInstance().readUserInfo(AppApplication.getInstance()).getToken());
    }

    @Test
    public void refusesEmptyFieldsAWrongPasswordAndTheSignInServices() throws Exception {
        // With both fields empty, the local check refuses before any request, so the toast is read
        // at once without runUntil.
        QuickLoginActivity login = fill(Robolectric.buildActivity(QuickLoginActivity.class).setup().get(), "", "");
        login.findViewById(R.id.tv_login_phone).performClick();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        fill(login, "13800000001", "");
        login.findViewById(R.id.tv_login_phone).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Only this case reaches the server, so its wrong-password refusal is awaited with
        // runUntil.
        fill(login, "13800000001", "654321").findViewById(R.id.tv_login_phone).performClick();
        assertTrue(AppHost.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        // A refused login leaves no user in UserInfoManager.
        assertNull(UserInfoManager.getInstance().getUserInfo());

        // no WeChat or QQ client here: nothing reaches the server's quickLogin
        login.findViewById(R.id.tv_wx_login).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_qq_login).performClick();
        // Pumps for 300 ms with a condition that never holds, giving any request the QQ tap might
        // send time to reach the stub's log.
        AppHost.runUntil(() -> false, 300);
        assertFalse(StubServer.current().log.toString().contains("quickLogin"));
    }
}
