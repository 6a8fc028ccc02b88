/*
 * Each restart rebuilds the app state with AppHost.reset and launches MainActivity until the
 * user's tasks arrive from the server. The first start must show the dialog that carries
 * tv_refuse; tapping tv_ok opens the store page, and a second start must show no further dialog.
 */
package com.app.micaihu.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 69: the rate-the-app dialog. The server asks for it (UserTask.isEvaluated) once a user has
 * logged in five times; the app shows it once, on the start after that.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Clears the state the runs leave in the app's singletons so the next test starts cold.
        AppHost.reset();
    }

    /** Starts the app again with the stored user; true once its tasks are in. */
    private static boolean restart() throws Exception {
        // Resetting before the launch makes this a fresh start that has only the stored user to go
        // on.
        AppHost.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        return AppHost.runUntil(() -> UserInfoManager.getInstance().hasTask(), 10000);
    }

    private static Dialog marketDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with a tv_refuse view counts, so other dialogs raised on start are
        // ignored; otherwise null.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_refuse) != null ? d : null;
    }

    @Test
    public void rateTheAppOnce() throws Exception {
        // a user with nine logins on the server
        // logged in on an earlier run, kept the way the login screens keep it
        UserInfoManager.getInstance().saveUserInfo(AppHost.login("13800000002", "abcdef"));
        assertTrue(restart());
        assertTrue(AppHost.runUntil(() -> marketDialog() != null, 10000));
        ArrayList<View> message = new ArrayList<>();
        // Exactly one view in the dialog must contain "好评", the text the check keys on.
        marketDialog().getWindow().getDecorView().findViewsWithText(message, "好评", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        marketDialog().findViewById(R.id.tv_ok).performClick();
        Intent market = AppHost.nextStarted();
        assertNotNull(market);
        assertEquals("market://details?id=com.app.micaihu", market.getDataString());

        // The count of dialogs shown so far is kept, so the second start must add none, even after
        // the 500 ms wait.
        int shown = ShadowDialog.getShownDialogs().size();
        assertTrue(restart());
        AppHost.runUntil(() -> false, 500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
