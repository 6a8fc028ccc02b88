/*
 * Robolectric test of PhoneLoginActivity run against the ServerRule server. It types a phone
 * number and a password, checks when the login button becomes enabled, follows the forgot-password
 * link and then logs in for real. Finally it inspects the StubServer request log for the scheme
 * the login went over. tearDown resets AppHost so the logged-in user doesn't carry over.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 38: the stand-alone phone login screen (nothing in the app opens it; started by its Intent). */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        AppHost.reset();
    }

    @Test
    public void logInByPhone() throws Exception {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(screen, R.id.et_phonenum, "13800000003");
        type(screen, R.id.et_password, "qwert");
        // "qwert" has 5 characters and leaves the button disabled, while "qwerty" with 6 enables
        // it below.
        assertFalse(screen.findViewById(R.id.tv_login).isEnabled());
        type(screen, R.id.et_password, "qwerty");
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
        screen.findViewById(R.id.tv_forgot_pwd).performClick();
        // nextStarted consumes the FindPassActivity Intent, so it doesn't get in the way of the
        // login that follows.
        assertEquals(FindPassActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        screen.findViewById(R.id.tv_login).performClick();
        // Waits for both a stored user and a finishing screen, since a successful login closes the
        // screen.
        assertTrue(AppHost.runUntil(() -> UserInfoManager.getInstance().hasTask() && screen.isFinishing(), 10000));
        assertEquals("新兵李四", UserInfoManager.getInstance().getUserInfo().getNickName());
        // the password goes over https only
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.startsWith("GET https://api.service.example/user/login?")));
        // Searches the whole log as one string, so any plain-http request to the login path fails
        // the test.
        assertFalse(StubServer.current().log.toString().contains("http://api.service.example/user/login"));
    }
}
