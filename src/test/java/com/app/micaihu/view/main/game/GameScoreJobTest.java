/*
 * Robolectric test of a game's score breakdown. Tapping the score area on game 801's page starts
 * an intent carrying the game's name and its first screenshot. The test launches that intent
 * itself and checks the total score, the rating count and each star row's share. The five-star bar
 * must be exactly half of its track.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 32: the score on a game's page opens its breakdown, computed by the server from the reviews' stars. */
@RunWith(RobolectricTestRunner.class)
public class GameScoreJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheScoreAndEachStarsShare() throws Exception {
        final GameDetailActivity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "801"));
        assertTrue(AppHost.runUntil(() -> page.gameContent != null, 10000));
        // The tap only starts the intent; nextStarted returns it so it can be inspected before the
        // launch.
        page.findViewById(R.id.ll_scroe).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals("星际前线", intent.getStringExtra("parameter2"));
        // the header picture: the game's first screenshot
        assertEquals("http://img.app.example/pic/g1_shot1_360x640.png", intent.getStringExtra("image_url"));
        // The intent is launched by hand, because the tap only records it.
        final GameScoreActivity score = AppHost.launch(intent);
        // One row per star level, five to one; they are added after the server's figures arrive.
        assertTrue(AppHost.runUntil(() -> score.starContainer.getChildCount() == 5, 10000));
        assertEquals("星际前线", ((TextView) score.findViewById(R.id.tv_game_title)).getText().toString());
        assertEquals("8.0", score.scoreText.getText().toString());
        assertEquals("2次评分", score.commentCountText.getText().toString());
        // one review of five stars and one of three: half each, none for the others
        final ViewGroup five = (ViewGroup) score.starContainer.getChildAt(0);
        assertEquals("5星", text(five, R.id.level));
        // The percent text is filled in after the row appears, so the test waits for it too.
        assertTrue(AppHost.runUntil(() -> "50.0%".equals(text(five, R.id.percent)), 10000));
        // its bar fills half its track: the row's width inside its padding
        View bar = five.findViewById(R.id.loading);
        View row = (View) bar.getParent();
        // Half of the track, in integer pixels: a 300 px row with 10 px padding on each side has a
        // 280 px track, and the bar is 140 px.
        assertEquals((row.getWidth() - row.getPaddingLeft() - row.getPaddingRight()) / 2, bar.getLayoutParams().width);
        // Row 2 is three stars; rows count down from five stars at index 0.
        assertEquals("50.0%", text((ViewGroup) score.starContainer.getChildAt(2), R.id.percent));
        // An empty share is shown with two decimals, "0.00%", while a filled one shows one
        // decimal, "50.0%".
        assertEquals("0.00%", text((ViewGroup) score.starContainer.getChildAt(1), R.id.percent));
    }
}
