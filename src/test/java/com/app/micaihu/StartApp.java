/*
 * Walks the app's launch path once and leaves screenshots, with the server replacement up for the
 * whole run.
 */
package com.app.micaihu;

import android.app.Activity;
import android.content.Intent;

import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * The start command (README "Start"), not a test: surefire leaves it out unless it is named with
 * -Dtest=StartApp. Starts the server replacement, launches the manifest's launcher activity with the
 * real Application, lets it run through the start image and countdown to the main screen with the
 * recommended feed and the home tab's pop-up, and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, which is printed for whoever runs the command.
        int port = StubServer.start(0);
        System.out.println("server replacement on 127.0.0.1:" + port);
        try {
            Activity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
            AppHost.screenshot(lunch, "1-launch");
            final Intent[] next = new Intent[1];
            // Waits up to 15 s for the launch screen to start another activity. The intent must be
            // kept as soon as it is polled, since a second poll would not see it again.
            AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 15000);
            AppHost.screenshot(lunch, "2-launch-countdown");
            if (next[0] == null) {
                System.out.println("the launch screen started nothing");
                return;
            }
            // The started intent is assumed to name MainActivity; any other class fails the cast
            // here.
            final MainActivity main = AppHost.launch(next[0]);
            // Five seconds of looper and real time for the feed to load and any pop-up to appear.
            AppHost.runUntil(() -> false, 5000);
            AppHost.screenshot(main, "3-main-recommended");
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                AppHost.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4-main-popup");
            }
            System.out.println("screens saved under target/screens/");
        } finally {
            // Stops the server even when a launch or a screenshot throws.
            StubServer.stop();
        }
    }
}
