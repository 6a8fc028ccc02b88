/*
 * Robolectric test of the game ranking: a download log sent for game 803 must put that game first
 * among the three. Each row must show its score, type and download button, and a row click opens
 * the game's page. The header icon opens my games. The last part reuses a recycled row to check
 * that a download's completion is logged for the game it was started for, not for the game the
 * reused view shows.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.game.rank.RankFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 35: the game ranking lists the server's games most downloaded first, each with its score and download button. */
@RunWith(RobolectricTestRunner.class)
public class GameRankingJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Removes the package downloaded at the end of the test from the shared folder.
        GameDownloadJobTest.forgetDownloads();
    }

    @Test
    public void listsTheMostDownloadedGamesFirst() throws Exception {
        // someone downloads 九宫棋局 (the download log the app's download button sends)
        new URL("http://api.app.example/sys/downLog?articleId=803&type=1&uid=").openStream().close();
        // as the game centre's rank row builds it
        GameRankingActivity ranking = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameRankingActivity.class));
        final RankFragment rank = (RankFragment) ranking.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // RankFragment sets its adapter once the list arrives, and the test waits for that before
        // reading items.
        assertTrue(AppHost.runUntil(() -> rank.adapter != null, 10000));
        // 九宫棋局 first, then the others as they stand; each with its score and download button
        assertEquals(3, rank.items.size());
        final ListView list = rank.listView.getRefreshableView();
        // At least one data row must be laid out below the headers before the list's children are
        // used.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() > list.getHeaderViewsCount(), 10000));
        // A null convertView makes the adapter build a fresh view for position 0.
        View first = rank.adapter.getView(0, null, list);
        assertEquals("九宫棋局", text(first, R.id.game_title));
        assertEquals("8.1", text(first, R.id.game_score));
        assertEquals("棋牌", text(first, R.id.game_type));
        assertEquals("下载", text(first.findViewById(R.id.game_download), R.id.prompt));
        assertEquals("星际前线", text(rank.adapter.getView(1, null, list), R.id.game_title));

        // The position counts the header rows, so this is the first ranked game, 803.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent game = AppHost.nextStarted();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("803", game.getStringExtra("parameter1"));
        // The page header's function icon opens my games.
        ranking.findViewById(R.id.page_head_function).performClick();
        assertEquals(GameDownloadActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // the list's own first row, which made 九宫棋局's download task, shows another game when
        // the download started from a row of 九宫棋局 ends: the completion counts for 九宫棋局
        rank.adapter.getView(1, list.getChildAt(list.getHeaderViewsCount()), list);
        first.findViewById(R.id.game_download).performClick();
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/sys/downLog") && l.contains("type=2")), 10000));
        // The earlier wait only shows that some completion was logged; this check requires it to
        // carry articleId=803.
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/sys/downLog") && l.contains("type=2") && l.contains("articleId=803")));
    }
}
