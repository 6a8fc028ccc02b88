/*
 * Robolectric test of the home screen's game tab. It starts from the launch screen, takes the
 * intent that opens the main screen, taps the first tab and finds the game centre fragment nested
 * inside the home fragment. The first row must show game 801 with its score and star colours. The
 * second row, the rank row, must hold three games. A row click opens the game's page, and the rank
 * row's "more" control opens the ranking.
 */
package com.app.micaihu.view.main.game.rank;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameRankingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the home screen's "游戏" tab, there when the server's start control shows it, lists the server's games. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void gameTabListsTheGamesWithTheRankRow() throws Exception {
        // setup() runs the launch screen through its lifecycle so that it asks the server and
        // starts the next screen.
        Robolectric.buildActivity(LunchActivity.class).setup();
        final Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so a one-element array holds the intent that
        // nextStarted returns.
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 10000));
        MainActivity main = AppHost.launch(next[0]);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navig_tab)).getChildAt(0);
        assertEquals("游戏", ((TextView) tabs.getChildAt(0)).getText().toString());
        // A tap on the first tab brings the game centre page into the fragments.
        tabs.getChildAt(0).performClick();
        GameCenterFragment page = null;
        // The page is a child fragment of a home fragment, so both levels are searched; if several
        // match, the last one wins.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                page = f instanceof GameCenterFragment ? (GameCenterFragment) f : page;
            }
        }
        final GameCenterFragment center = page;
        assertTrue(AppHost.runUntil(() -> center.adapter != null, 10000));
        ListView list = center.listView.getRefreshableView();
        // Four rows, the rank row counted among them.
        assertEquals(4, center.items.size());
        View row = center.adapter.getView(0, null, list);
        assertEquals("星际前线", ((TextView) row.findViewById(R.id.game_title)).getText().toString());
        // the score the server computes from the game's reviews
        assertEquals("8.0", ((TextView) row.findViewById(R.id.game_score)).getText().toString());
        // and its stars: four orange (star_full), then a grey one (star_empty)
        ViewGroup stars = (ViewGroup) row.findViewById(R.id.rb_score);
        // Colours are ARGB: the fourth star is full orange and the fifth full grey, which matches
        // a score of 8.0 out of 10.
        assertEquals(0xFFFF9500, ((GradientDrawable) ((ImageView) stars.getChildAt(3)).getDrawable()).getColor().getDefaultColor());
        assertEquals(0xFFDDDDDD, ((GradientDrawable) ((ImageView) stars.getChildAt(4)).getDrawable()).getColor().getDefaultColor());
        // the rank row stands second, as the server places it
        View rank = center.adapter.getView(1, null, list);
        // The rank row's game layout holds three entries.
        assertEquals(3, ((ViewGroup) rank.findViewById(R.id.ll_gamelayout)).getChildCount());

        // The position counts the header rows, so this is the first row, game 801.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent detail = AppHost.nextStarted();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("801", detail.getStringExtra("parameter1"));
        rank.findViewById(R.id.rank_more).performClick();
        assertEquals(GameRankingActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
