/*
 * Moves a logged-in user to a new phone number. open goes from the profile's phone row to
 * ChangePhoneActivity, fills in the current and new numbers and presses next. On success the code
 * screen is launched and filled with the SMS code the server issued for the new number. The change
 * is then checked in the cached user, and by logging in with the new number and the old password.
 * A number that is already registered is refused and the screen stays open.
 */
package com.app.micaihu.view.login;

import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.cache.CacheManager;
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
import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 44: change my phone number from the profile screen, with an SMS code to the new number. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {
    private static final String NEW_PHONE = "13900000009";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
        assertNotNull(AppHost.login("13800000001", "123456"));
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static ChangePhoneActivity open(String newPhone) throws Exception {
        UserInforActivity profile = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class));
        // The bound number is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", text(profile, R.id.tv_phonenum));
        profile.findViewById(R.id.rl_phone).performClick();
        ChangePhoneActivity screen = AppHost.launch(AppHost.nextStarted());
        type(screen, R.id.et_currentphonenum, "13800000001");
        type(screen, R.id.et_newphonenum, newPhone);
        screen.findViewById(R.id.tv_next).performClick();
        return screen;
    }

    @Test
    public void changeMyPhoneNumber() throws Exception {
        open(NEW_PHONE);
        // A one-element array lets the lambda store the Intent it finds, since lambdas can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The code screen starts asynchronously, so nextStarted is polled until it returns an
        // Intent.
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 10000));
        PhoneResgiterCodeActivity codeScreen = AppHost.launch(next[0]);
        assertEquals(NEW_PHONE, text(codeScreen, R.id.tv_phonenum));
        // Waits until the server holds a code for the new number before reading it.
        assertTrue(AppHost.runUntil(() -> AppHost.smsCode(NEW_PHONE) != null, 10000));
        type(codeScreen, R.id.et_phonecode, AppHost.smsCode(NEW_PHONE));
        codeScreen.findViewById(R.id.tv_next).performClick();
        assertTrue(AppHost.runUntil(codeScreen::isFinishing, 10000));
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        // Read from the cache, not from memory, to show the new number was stored.
        assertEquals(NEW_PHONE, CacheManager.getInstance().readUserInfo(AppApplication.getInstance()).getMobile());

        AppHost.reset();
        // The password was not touched, so the new number must work with the old one.
        assertNotNull(AppHost.login(NEW_PHONE, "123456"));
    }

    @Test
    public void refusesATakenNewPhone() throws Exception {
        ChangePhoneActivity screen = open("13800000002");
        assertTrue(AppHost.runUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the refusal the screen stays open for another number.
        assertFalse(screen.isFinishing());
    }
}
