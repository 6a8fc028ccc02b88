/*
 * Checks the launcher's start image and countdown against the ServerRule stub, using the stub's
 * request log to see what was fetched. fetched scans that log for a path. countsDownToMain waits
 * for the next started screen and checks that it is MainActivity, with the countdown at zero and
 * the launcher finishing. The first test lets sys/appStartUp answer and checks that the image and
 * the channel-list version are kept in preferences. The second makes that call fail and checks
 * that the previously kept image is shown and no channel list is fetched.
 */
package com.app.micaihu.view.lunch;

import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the launcher shows the start image the server names, counts down and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static boolean fetched(String path) {
        // Any log line containing the path counts, so a path that is part of a longer one also
        // matches.
        for (String line : StubServer.current().log) {
            if (line.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the launcher until it starts the next screen; asserts it is the main screen. */
    private static void countsDownToMain(LunchActivity lunch) throws Exception {
        final Intent[] next = new Intent[1];
        // The main screen is started only after the countdown, so this waits up to five seconds
        // for it.
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 5000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, lunch.countdown);
        assertTrue(lunch.isFinishing());
    }

    @Test
    public void showsTheServersStartImageThenCountsDownToTheMainScreen() throws Exception {
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // Passes once the view's image hierarchy holds a loaded image.
        assertTrue(AppHost.runUntil(() -> lunch.adImageView.getHierarchy().hasImage(), 3000));
        assertTrue(fetched("/pic/start_720x1280.png"));
        // the start control is kept: the image for the next launch, the channel list version fetched
        assertEquals("http://img.app.example/pic/start_720x1280.png",
                PreferenceHelper.getInstance().getString(PrefKeys.appStartImgKey, ""));
        // Waits for both the request and the stored version, so the preference is checked only
        // after it has been written.
        assertTrue(AppHost.runUntil(() -> fetched("/news/navList")
                && !PreferenceHelper.getInstance().getString(PrefKeys.channelUpdateKey, "").isEmpty(), 3000));
        countsDownToMain(lunch);
    }

    @Test
    public void serverDownShowsTheLastStartImageAndStillOpensTheMainScreen() throws Exception {
        // Makes the start-up call fail, so no start control arrives.
        StubServer.current().failing.add("/sys/appStartUp");
        // This is the image a previous launch would have kept, which the launcher falls back to.
        PreferenceHelper.getInstance().putString(PrefKeys.appStartImgKey, "http://img.app.example/pic/old_start_720x1280.png");
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> lunch.adImageView.getHierarchy().hasImage(), 3000));
        assertTrue(fetched("/pic/old_start_720x1280.png"));
        // No channel list is fetched when start-up fails.
        assertFalse(fetched("/news/navList"));
        countsDownToMain(lunch);
    }
}
