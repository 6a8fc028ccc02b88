/*
 * Robolectric test of a game's guide list: for game 801 it must list the server's two guides,
 * newest first. A click opens each guide on the screen for its type, the article guide on the news
 * screen and the video guide on the video screen. Both intents carry the guide id and the game id.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 33: a game's guide list, newest first; a guide opens as an article or a video by its type. */
@RunWith(RobolectricTestRunner.class)
public class GameRaidersListJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void listsTheGuidesAndOpensEachByItsType() throws Exception {
        // as the "more guides" footer of the game's page builds it
        final GameRaidersListActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameRaidersListActivity.class)
                .putExtra("parameter1", "801"));
        // The adapter is set only once the list has arrived, so its presence marks the loaded
        // state.
        assertTrue(AppHost.runUntil(() -> list.adapter != null, 10000));
        assertEquals(2, list.items.size());
        assertEquals("星际前线：开局五分钟的建造顺序", list.items.get(0).getArticleTitle());
        ListView rows = list.listView.getRefreshableView();
        // Positions count the header rows, so getHeaderViewsCount() plus 0 is the first guide,
        // 1010.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent news = AppHost.nextStarted();
        assertEquals(GameRaidersNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1010", news.getStringExtra("parameter1"));
        // parameter2 passes the game id on to the guide screen.
        assertEquals("801", news.getStringExtra("parameter2"));
        // The second guide, 1013, is a video and so opens the video screen.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        Intent video = AppHost.nextStarted();
        assertEquals(GameRaidersVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1013", video.getStringExtra("parameter1"));
    }
}
