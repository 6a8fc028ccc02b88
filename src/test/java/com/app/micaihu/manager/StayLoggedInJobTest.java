/*
 * Checks both outcomes of a stored login at start. In setUp the user logs in, is saved through
 * UserInfoManager and the app is reset, so only stored data remains. One case shows the launch
 * refreshing the login, keeping the token and loading tasks and the profile name. The other logs
 * the same account in again as if from another device, so this device's token no longer matches,
 * and the profile screen's refresh then brings up the remote-login dialog and clears the stored
 * user.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.dialog.RemoteLoginDialog;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 46: the logged-in user stays logged in across a restart, or is told of a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class StayLoggedInJobTest {
    private static final String PHONE = "13800000003";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // logged in on an earlier run, kept the way the login screens keep it
        UserInfoManager.getInstance().saveUserInfo(AppHost.login(PHONE, "qwerty"));
        // the app is closed: only what UserInfoManager stored stays
        AppHost.reset();
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    /**
     * Reads the user straight from CacheManager, not from memory, so a logout must have cleared
     * the stored copy; null when nothing is stored.
     */
    private static String storedToken() {
        UserInfor stored = CacheManager.getInstance().readUserInfo(AppApplication.getInstance());
        return stored == null ? null : stored.getToken();
    }

    @Test
    public void stayLoggedInAcrossARestart() throws Exception {
        // Taken before launch so the check below can prove the refresh kept the same token.
        String token = storedToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the refresh is accepted: the app goes on to fetch the user's tasks
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.toString()
                .matches("(?s).*/user/weiLogin.*/taskcenter/fightCenter.*"), 10000));
        assertTrue(UserInfoManager.getInstance().hasTask());
        assertEquals(token, UserInfoManager.getInstance().getUserInfo().getToken());

        main.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.tv_name_or_login) != null, 10000));
        // The name shown on the mine tab comes from the stub server's account for this phone,
        // proving the refreshed user reached the UI.
        assertEquals("新兵李四", ((TextView) main.findViewById(R.id.tv_name_or_login)).getText().toString());
    }

    @Test
    public void toldOfALoginElsewhere() throws Exception {
        // the same account logs in on another device: the server's token changes
        EncodedParamMap param = new EncodedParamMap();
        // The second login is built by hand with the same phone and password, so the server hands
        // out a new token for the account.
        param.putEncoded("mobile", PHONE);
        param.putEncoded("password", "qwerty");
        param.putEncoded("type", "1");
        // Signing runs after all parameters are in; a value added later would not be covered by
        // it.
        RequestSigner.sign(param);
        // A one-element array lets the anonymous handler set a flag the lambda below can read;
        // onError leaves it false, so runUntil times out and the assertion fails.
        final boolean[] done = new boolean[1];
        RequestSigner.send("https://api.app.example/user/login", new TypeToken<DataBean<UserInfor>>() {
        }.getType(), "elsewhere", param, new ResponseHandler<Object>() {
            @Override
            public void onSuccess(Object o) {
                done[0] = true;
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        assertTrue(AppHost.runUntil(() -> done[0], 10000));

        // back on this device, the profile screen refreshes the login when a screen it opened
        // (here: change password) comes back done
        UserInforActivity profile = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class));
        profile.findViewById(R.id.rl_resetpwd).performClick();
        // The intent the profile screen just started is answered with RESULT_OK, which is what
        // makes the screen refresh the login.
        shadowOf(profile).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK, null);
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof RemoteLoginDialog, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> message = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(message, "已在其他设备登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        // Once the dialog is up, both the in-memory user and the stored one are gone.
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertNull(storedToken());
        // The positive button leads to the quick login screen.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
