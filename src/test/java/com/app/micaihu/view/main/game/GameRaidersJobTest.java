/*
 * Robolectric tests of the guide screens: an article guide and a video guide each load their guide
 * and the game's card. Both open through the same two extras, the guide id and game id 801.
 * Robolectric's WebView loads nothing, so each test fires onPageFinished itself before waiting for
 * the other guides to be laid out. The article test follows the card's button to the game's page.
 * The last test opens an id the server rejects and expects the refusal text.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.game.view.GameDetailNewsView;
import com.app.micaihu.view.main.game.view.GameDetailVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: a guide opens as an article or a video with its game's card; the card leads to the game. */
@RunWith(RobolectricTestRunner.class)
public class GameRaidersJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The Intent the guide list builds for a row. */
    private static Intent guide(Class<?> screen, String articleId) {
        // parameter1 carries the guide's article id and parameter2 the game id 801.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("parameter1", articleId).putExtra("parameter2", "801");
    }

    /** The guide's other guides and the "查看更多" footer, each laid out (a plain ListView in the scroll view shows one row). */
    private static boolean otherGuidesShown(View guide) {
        ListView list = (ListView) guide.findViewById(R.id.lv_aboutlist);
        // Every entry must have its own laid-out child: for example, two guides plus the footer
        // give a count of 3, and the check passes only once getChildCount is also 3.
        return list.getCount() > 1 && list.getChildCount() == list.getCount();
    }

    @Test
    public void anArticleGuideShowsItsTextAndItsGamesCard() throws Exception {
        final GameRaidersNewsActivity page = AppHost.launch(guide(GameRaidersNewsActivity.class, "1010"));
        assertTrue(AppHost.runUntil(() -> page.content != null, 10000));
        GameDetailNewsView news = (GameDetailNewsView) page.findViewById(R.id.dnv_newsview);
        // The shadow records the last loadDataWithBaseURL call, so the check looks for a phrase of
        // the guide's text in the HTML that was handed over.
        assertTrue(shadowOf(news.webView).getLastLoadDataWithBaseURL().data.contains("先造两个工人"));
        // No real page load ever finishes, so the test calls the client's onPageFinished itself.
        shadowOf(news.webView).getWebViewClient().onPageFinished(news.webView, "about:blank");
        assertTrue(AppHost.runUntil(() -> otherGuidesShown(news), 10000));
        View card = page.findViewById(R.id.page_head_layout);
        assertEquals("星际前线", text(card, R.id.game_title));
        // The card shows the game's download count in place of a description.
        assertEquals("0人下载", text(card, R.id.game_desc));
        // The card's button leads to the game's own page, with the game id as parameter1.
        card.findViewById(R.id.game_download).performClick();
        Intent game = AppHost.nextStarted();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("801", game.getStringExtra("parameter1"));
    }

    @Test
    public void aVideoGuideSetsUpTheServersClip() throws Exception {
        // Every source reports a 1000 ms duration and a 0 ms prepare delay, so the player can
        // prepare whatever URL it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final GameRaidersVideoActivity page = AppHost.launch(guide(GameRaidersVideoActivity.class, "1013"));
        assertTrue(AppHost.runUntil(() -> page.gameContent != null, 10000));
        GameDetailVideoView video = (GameDetailVideoView) page.findViewById(R.id.dnv_newsview);
        // The player holds the server's clip URL for guide 1013.
        assertEquals("http://img.app.example/video/1013.mp4", video.videoPlayer.url);
        shadowOf(video.webView).getWebViewClient().onPageFinished(video.webView, "about:blank");
        assertTrue(AppHost.runUntil(() -> otherGuidesShown(video), 10000));
        // On the video guide the game's card is the page_head_layout_false view, not
        // page_head_layout.
        assertEquals("星际前线", text(page.findViewById(R.id.page_head_layout_false), R.id.game_title));
    }

    @Test
    public void aGuideTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        final GameRaidersNewsActivity page = AppHost.launch(guide(GameRaidersNewsActivity.class, "1001"));
        // The error text sits inside the load view, which takes the place of the content when the
        // request is refused.
        final TextView error = (TextView) page.findViewById(R.id.lv_loadview).findViewById(R.id.loadview2_error_text);
        assertTrue(AppHost.runUntil(() -> "攻略不存在".equals(error.getText().toString()), 10000));
        assertEquals(null, page.content);
    }
}
