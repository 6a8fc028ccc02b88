/*
 * Starts LunchActivity three times in one test against the ServerRule stub and follows the splash
 * ad kept under PrefKeys.spreadAdStrKey. start builds and sets up a launch, then waits until that
 * preference differs from what it held before, which marks the start-up answer as stored. The
 * first start stores ad201 and shows none. The second shows that ad, taps it and stores ad202. The
 * third is stepped through its lifecycle by hand, so its countdown can be read right after
 * onCreate.
 */
package com.app.micaihu.view.lunch;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 71 at the start: sys/appStartUp hands out the server's splash ads in turn; a start keeps the
 * one it got, and the next start of the day shows it. The server's own H5 ad shows and its tap
 * opens its page; the Baidu splash gets no ad from the SDK stand-in, and the countdown still goes
 * on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** A start, until the start-up answer is kept. */
    private static ActivityController<LunchActivity> start() throws Exception {
        // The snapshot is taken before the launch, and comparing against it is how start knows
        // this launch has stored its answer.
        String before = PreferenceHelper.getInstance().getString(PrefKeys.spreadAdStrKey, "");
        ActivityController<LunchActivity> c = Robolectric.buildActivity(LunchActivity.class).setup();
        // Allows five seconds for the change. The asserts below expect each start to store a
        // different ad, so an unchanged value fails here.
        assertTrue(AppHost.runUntil(() -> !before.equals(PreferenceHelper.getInstance().getString(PrefKeys.spreadAdStrKey, "")), 5000));
        return c;
    }

    @Test
    public void splashShowsTheServersAdsInTurn() throws Exception {
        // the first start of the day keeps the first splash ad and shows none; the user leaves it
        start().pause().stop().destroy();
        // After the first start, the kept answer holds ad201, which the second start then shows.
        assertTrue(PreferenceHelper.getInstance().getString(PrefKeys.spreadAdStrKey, "").contains("ad201"));

        ActivityController<LunchActivity> second = start();
        // The ad kept by the first start is visible on the second.
        assertEquals(View.VISIBLE, second.get().adImageView.getVisibility());
        second.get().adImageView.performClick();
        Intent page = AppHost.nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The tap starts WebActivity with the ad's page in its url extra.
        assertEquals("http://app.example/ad/spring", page.getStringExtra("url"));
        // webPage fetches that page from the stub, which shows the url leads to the ad's content.
        assertTrue(AppHost.webPage("http://app.example/ad/spring").contains("春季赛报名开启"));
        second.pause().stop().destroy();
        assertTrue(PreferenceHelper.getInstance().getString(PrefKeys.spreadAdStrKey, "").contains("ad202"));

        // the Baidu splash: the stand-in has no ad, and the countdown of an ad start goes on to the main screen
        // (the seconds an ad start sets in onCreate, before the countdown's first tick can run)
        ActivityController<LunchActivity> third = Robolectric.buildActivity(LunchActivity.class).create();
        // The countdown is read after create alone, when onCreate has set 4 and no tick has run
        // yet.
        assertEquals(4, third.get().countdown);
        // Runs the rest of the lifecycle that setup would have run after create.
        third.start().postCreate(null).resume().visible();
        Intent[] next = new Intent[1];
        // Six seconds leaves room for the four-second countdown to reach the main screen.
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 6000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
