/*
 * Drives the app from the launcher to the home tab and checks the promotion pop-up that the stub
 * server's data selects for a guest. The test starts LunchActivity first, so that the launch fetch
 * runs, and only then launches MainActivity. It reads the stub server's request log to see which
 * pop-up images were fetched. It then taps the pop-up and follows the started intents to the
 * article page. Last, it switches tabs and back to confirm that no second dialog appears in the
 * same launch.
 */
package com.app.micaihu.view.main.home;

import android.app.Dialog;
import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the launcher fetches the running pop-ups from user/userActivity; the home tab shows the
 * one a guest may see (not the expired one, not the login-only one) and its tap opens its article.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionPopupJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void homeTabShowsTheRunningPopupOnceAndItsTapOpensTheArticle() throws Exception {
        // The launcher has to run before MainActivity, because the home tab shows whatever pop-up
        // the launch fetch left behind.
        Robolectric.buildActivity(LunchActivity.class).setup();
        // The non-empty PrefKeys.mainActivityKey preference is the sign that the launch work has
        // finished; after 5000 ms without it the test fails.
        assertTrue(AppHost.runUntil(() -> !PreferenceHelper.getInstance().getString(PrefKeys.mainActivityKey, "").isEmpty(), 5000));
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // Waits for a dialog that is both created and showing; checking only for null would pass
        // on a dialog that was already dismissed.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog popup = ShadowDialog.getLatestDialog();
        CustomImageView thumb = (CustomImageView) popup.findViewById(R.id.thumb);
        // The image loads off the main thread, so the check waits up to 3000 ms for the view's
        // hierarchy to hold an image.
        assertTrue(AppHost.runUntil(() -> thumb.getHierarchy().hasImage(), 3000));
        // Every request the stub server receives goes into its log, so image paths found there
        // show which pop-up was chosen and which ones were never fetched.
        assertTrue(StubServer.current().log.toString().contains("/pic/act_spring_600x800.png"));
        assertFalse(StubServer.current().log.toString().contains("/pic/act_task_600x800.png"));
        assertFalse(StubServer.current().log.toString().contains("/pic/act_old_600x800.png"));

        thumb.performClick();
        // Tapping the image must dismiss the dialog before the article opens.
        assertFalse(popup.isShowing());
        // Intents started earlier in the launch are still queued, so the loop skips them until it
        // reaches the NewsDetailActivity start.
        Intent article = AppHost.nextStarted();
        while (article != null && !NewsDetailActivity.class.getName().equals(article.getComponent().getClassName())) {
            article = AppHost.nextStarted();
        }
        assertEquals("1004", article.getStringExtra("parameter1"));

        // back on the home tab the same launch: shown once, no pop-up again
        main.findViewById(R.id.main_tab_rank).performClick();
        // Going to the rank tab and back to home re-enters the home tab, the point at which a
        // pop-up could be shown again.
        main.findViewById(R.id.main_tab_home).performClick();
        // The condition is always false, so this call just runs the main looper for 500 ms and
        // lets any delayed pop-up appear.
        AppHost.runUntil(() -> false, 500);
        // Same instance means no newer dialog was created; an equal but new dialog would still
        // fail this check.
        assertSame(popup, ShadowDialog.getLatestDialog());
    }
}
