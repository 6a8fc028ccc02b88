/*
 * Robolectric tests drive the game detail screen against the stub server: launched with game id
 * 801, it must show the game's fields, its guides, its related games and its reviews, then turn
 * the download button into an install that starts a package installer intent. A second test makes
 * one review page request fail and checks that the next load asks for it again. A third opens an
 * id the server rejects and expects the refusal text with no game loaded. The tear-down clears the
 * download folder shared with the other game tests.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.view.main.game.view.GameCommentListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 30: a game's page shows the server's game, its guides, related games and reviews; the button downloads it and offers the install. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // A package downloaded here would otherwise stay in the shared download folder for
        // whichever test runs next.
        GameDownloadJobTest.forgetDownloads();
    }

    @Test
    public void showsTheGameAndDownloadsIt() throws Exception {
        // as the game centre's row builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("parameter1", "801");
        final GameDetailActivity page = AppHost.launch(intent);
        // launch returns before the server answers, so runUntil polls for up to 10000 ms until
        // gameContent is non-null.
        assertTrue(AppHost.runUntil(() -> page.gameContent != null, 10000));
        assertEquals("星际前线", text(page, R.id.tv_game_name));
        assertEquals("策略", text(page, R.id.tv_game_info1_type));
        // the seed games carry no label of their own: none is shown (not the request's "null")
        assertEquals(View.GONE, page.findViewById(R.id.tv_game_info1).getVisibility());
        assertEquals("85.2M", text(page, R.id.tv_game_info2));
        // the score from the two seed reviews (5 and 3 stars), the guides, the other two games, the reviews newest first
        assertEquals("8.0", text(page, R.id.tv_game_score));
        assertEquals("2次", text(page, R.id.tv_down_count));
        assertEquals(2, ((ListView) page.findViewById(R.id.elv_about_strategy)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_about_game_container)).getChildCount());
        final ListView reviews = (ListView) page.findViewById(R.id.prlv_listview);
        // The count covers more than reviews: two reviews give 4 entries here, and in the paging
        // test six reviews on the first page give 8.
        assertTrue(AppHost.runUntil(() -> reviews.getAdapter().getCount() == 4, 10000));
        // Entry 0 is a section entry carrying the comment type's name, not a review, so the first
        // review sits at index 1.
        assertEquals("最新评论", ((NewsComment) reviews.getAdapter().getItem(0)).getCommentTypeName());
        assertEquals("新手教程有点短", ((NewsComment) reviews.getAdapter().getItem(1)).getContent());

        final LoadingView button = (LoadingView) page.findViewById(R.id.btn_opration);
        final TextView prompt = (TextView) button.findViewById(R.id.prompt);
        assertEquals("下载", prompt.getText().toString());
        // The click starts the download; the prompt changes to the install label only after the
        // package is written.
        button.performClick();
        assertTrue(AppHost.runUntil(() -> "安装".equals(prompt.getText().toString()), 10000));
        // The completed download starts the installer intent, and nextStarted returns that intent.
        Intent install = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/apk/micaihu_com.example.frontline.apk"));
        // 256 * 1024 = 262144 bytes, so the whole package was written, not just a part of it.
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());
        // the server counted the first download and the completed one
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/sys/downLog") && l.contains("type=2")), 10000));
    }

    @Test
    public void aReviewPageThatFailedIsAskedAgainOnTheNextScroll() throws Exception {
        // five more reviews: the oldest of the seven stands alone on page 2
        for (int i = 1; i <= 5; i++) {
            // Each call publishes one review on game 801 as uid 1003, giving seven reviews with
            // the two seed ones.
            AppHost.call("/comment/publishComment?uid=1003&articleId=801&content=评论" + i);
        }
        final GameDetailActivity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "801"));
        final GameCommentListView reviews = (GameCommentListView) page.findViewById(R.id.prlv_listview);
        // The adapter is null until the first page arrives, so the null check must run before
        // getCount; 8 is six reviews plus two other entries.
        assertTrue(AppHost.runUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 8, 10000));
        // While the path is in failing, the stub rejects the review list request, so this page
        // load fails.
        StubServer.current().failing.add("/comment/newCmtList");
        reviews.loadNextPage();
        // isLoading going false means the failed request has settled and a new load is allowed.
        assertTrue(AppHost.runUntil(() -> !reviews.isLoading(), 10000));
        StubServer.current().failing.clear();
        // With the failure cleared, the same page is requested again and its single review brings
        // the count from 8 to 9.
        reviews.loadNextPage();
        assertTrue(AppHost.runUntil(() -> reviews.getAdapter().getCount() == 9, 10000));
        assertEquals("节奏很快，三分钟一局正好", ((NewsComment) reviews.getAdapter().getItem(7)).getContent());
    }

    @Test
    public void aGameTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        final GameDetailActivity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "899"));
        final TextView error = (TextView) page.findViewById(R.id.lv_laodview).findViewById(R.id.loadview2_error_text);
        assertTrue(AppHost.runUntil(() -> "游戏不存在".equals(error.getText().toString()), 10000));
        // After the refusal the page never stores a game.
        assertEquals(null, page.gameContent);
    }
}
