/*
 * Creates a new user through a WeChat sign-in, then binds a phone number to that account from the
 * profile screen and checks the refusals. setUp passes the platform's answer straight to
 * QuickLoginActivity's listener, so the app's own login code runs against ServerRule's server. It
 * then waits for the new user and for the invitation-code screen that follows. open goes from the
 * profile's phone row to BindPhoneActivity. The Screens helpers carry that screen on to the code
 * screen and confirm it.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.app.micaihu.AppHost.type;
import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 43: a user who signed in through WeChat binds a phone number and a password. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {
    private static final String PHONE = "13900000009";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
        // The WeChat SDK is a stand-in that never signs in: the sheet gets the platform's answer
        // here, and the app's own code takes it from there (server quickLogin, a new user).
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        Map<String, String> info = new HashMap<>();
        info.put("openid", "wx-openid-1");
        info.put("screen_name", "微信玩家");
        info.put("profile_image_url", "");
        // sharePlatform is set before the listener runs, so the answer is handled as coming from
        // WeChat.
        login.sharePlatform = SHARE_MEDIA.WEIXIN;
        login.platformInfoListener.onComplete(SHARE_MEDIA.WEIXIN, 2, info);
        // Both must hold: the user with task data stored, and the sign-in sheet closing.
        assertTrue(AppHost.runUntil(() -> UserInfoManager.getInstance().hasTask() && login.isFinishing(), 10000));
        // A newly created account is sent on to the invitation-code screen.
        assertEquals(BindInvicodeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static BindPhoneActivity open() throws Exception {
        UserInforActivity profile = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class));
        // The row's label offers binding because the account has no phone yet, and clicking the
        // row starts the bind screen.
        assertEquals("绑定手机号", text(profile, R.id.tv_phonenum));
        profile.findViewById(R.id.rl_phone).performClick();
        return AppHost.launch(AppHost.nextStarted());
    }

    @Test
    public void bindAPhoneNumber() throws Exception {
        BindPhoneActivity phoneScreen = open();
        ResetPwdActivity screen = Screens.codeScreen(phoneScreen, PHONE);
        assertNotNull(screen);
        // a wrong code is refused, and the right one still goes through on the same screen
        type(screen, R.id.et_phonecode, "0");
        type(screen, R.id.et_password, "bound11");
        screen.findViewById(R.id.tv_confirm).performClick();
        // The refusal arrives asynchronously, hence the wait; the same screen then accepts the
        // right code.
        assertTrue(AppHost.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Screens.confirm(screen, PHONE, "bound11"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Both the stored mobile number and the task's bind flag must reflect the binding.
        assertEquals(PHONE, UserInfoManager.getInstance().getUserInfo().getMobile());
        assertTrue(UserInfoManager.getInstance().getUserInfo().getTask().getMobileBind());

        // the WeChat user now also logs in by phone
        AppHost.reset();
        // After reset, a login by phone and the new password shows the binding took effect; the
        // nickname shows it is the same account.
        assertNotNull(AppHost.login(PHONE, "bound11"));
        assertEquals("微信玩家", UserInfoManager.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void refusesATakenPhone() throws Exception {
        BindPhoneActivity phoneScreen = open();
        type(phoneScreen, R.id.et_phonenum, "13800000002");
        phoneScreen.findViewById(R.id.tv_next).performClick();
        // A number already registered to another account is refused, with the toast arriving
        // asynchronously.
        assertTrue(AppHost.runUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aSignedOutUserIsAskedToReopen() throws Exception {
        BindPhoneActivity phoneScreen = open();
        // the session ends meanwhile, as an expired token clears the user
        AppHost.logout();
        type(phoneScreen, R.id.et_phonenum, PHONE);
        phoneScreen.findViewById(R.id.tv_next).performClick();
        // Asserted without waiting, so the refusal happens synchronously inside the click.
        assertEquals("出现异常,请重新打开本页面", ShadowToast.getTextOfLatestToast());
    }
}
