/*
 * Tests SetActivity as reached through AppUpdateJobTest.openSettings. Its switches and text-size
 * row must take effect at once in the static PushConfig fields and be kept in the preferences for
 * a relaunch. Clear cache must delete a planted picture file, the about row must open WebActivity
 * on the about address, and logout must clear the user and hide its button. A guest sees no logout
 * button and is sent to login from the blacklist row.
 */
package com.app.micaihu.view.set;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the mine tab: its switches kept and applied, the cache cleared, the about page, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void switchesAreKeptAndAppliedCacheClearedAboutShownAndLogout() throws Exception {
        // logged in once the screen is reached (the mine tab's own refresh of a user is another job's)
        Intent opened = AppUpdateJobTest.openSettings().getIntent();
        // The login happens after the first settings screen opens but before its intent is
        // relaunched, so the new SetActivity finds a user and shows logout.
        AppHost.login("13800000001", "123456");
        SetActivity set = AppHost.launch(opened);
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_logout).getVisibility());

        // pictures on wifi only, no video auto play, the next text size: the running app reads them at once
        ((CheckBox) set.findViewById(R.id.cb_wifi)).performClick();
        ((CheckBox) set.findViewById(R.id.cb_autoplay)).performClick();
        // The assertions read the static PushConfig fields straight after the clicks; one click on
        // the text-size row moves textSizeIndex from 1 to 2, and the label shows entry 2 of
        // set_text_sizes.
        set.findViewById(R.id.rl_textsize).performClick();
        assertTrue(PushConfig.pushEnabled);
        assertFalse(PushConfig.firstLaunch);
        assertEquals(2, PushConfig.textSizeIndex);
        assertEquals(set.getResources().getStringArray(R.array.set_text_sizes)[2], ((TextView) set.findViewById(R.id.tv_textsize)).getText().toString());
        // and a new run of the screen shows what was kept
        SetActivity again = AppHost.launch(set.getIntent());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_wifi)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_autoplay)).isChecked());
        assertEquals(2, PreferenceHelper.getInstance().getInt(PrefKeys.textSizeKey, 1));

        // clearing the cache empties the picture cache
        File cached = new File(StoragePaths.imgCacheDir, "p1.png");
        // The cache directory may not exist yet, so it is created before the file; the toast
        // appears at once while the deletion is polled for up to 3 seconds.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        again.findViewById(R.id.rl_clear).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.runUntil(() -> !cached.exists(), 3000));

        // the about page: the server's page in the web screen
        again.findViewById(R.id.rl_about).performClick();
        Intent about = AppHost.nextStarted();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        WebActivity web = AppHost.launch(about);
        // In day mode the web screen loads the about address with night=0 appended.
        assertEquals(ApiConfig.ABOUT_URL + "?night=0", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The about address itself is fetched and read whole, through the \A delimiter, to check
        // the page's title; try-with-resources closes the stream.
        try (InputStream in = new URL(ApiConfig.ABOUT_URL).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<title>关于我们</title>"));
        }

        // logout: no user, no logout button
        again.findViewById(R.id.tv_logout).performClick();
        // Logout clears the user at once, and the same screen hides its button and shows a toast.
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertEquals(View.GONE, again.findViewById(R.id.tv_logout).getVisibility());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestHasNoLogoutAndIsSentToLoginForTheBlacklist() throws Exception {
        // No login is done here, so the screen opens for a guest.
        SetActivity set = AppUpdateJobTest.openSettings();
        assertEquals(View.GONE, set.findViewById(R.id.tv_logout).getVisibility());
        set.findViewById(R.id.rl_blacklist).performClick();
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
