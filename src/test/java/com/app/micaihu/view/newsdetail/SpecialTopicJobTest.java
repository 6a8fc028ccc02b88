/*
 * Checks the special topic screen: open routes a feed row of type 10 through ArticleRouter from a
 * real MainActivity, skips past any other started activities to the NewsTopicsActivity Intent and
 * launches it. One test waits for the special's articles and checks their order, the description
 * and the banner. The other checks that a missing id closes the screen with the data error toast,
 * and that an article that is not a special shows the server's error. Teardown finishes every
 * activity left on the stack.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.view.main.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: a special topic (ArticleRouter type 10) shows its head and its articles from news/specialList. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // the activity stack and the preferences are static: leave none of this test's to the next
        ActivityStackManager.getInstance().finishAll();
    }

    /** Opens the special the way a feed row does: ArticleRouter with the row's article. */
    private NewsTopicsActivity open(String articleId) throws Exception {
        // A fully set-up MainActivity is the context the router starts activities from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gson reads the unquoted keys leniently; articleType 10 is the type the router sends to
        // the special topic screen.
        NewsEntity row = new Gson().fromJson("{articleId:" + articleId + ",articleType:10}", NewsEntity.class);
        // openArticle returns true when it handled the row.
        assertTrue(ArticleRouter.openArticle(row, main, "1"));
        Intent opened;
        // Drops started Intents until the topic screen's; if none matches, opened ends as null.
        while ((opened = AppHost.nextStarted()) != null && !opened.getComponent().getClassName().equals(NewsTopicsActivity.class.getName())) {
        }
        return AppHost.launch(opened);
    }

    @Test
    public void specialShowsItsHeadAndArticles() throws Exception {
        NewsTopicsActivity special = open("1007");
        // The articles load asynchronously; a non-empty list marks the end of loading.
        assertTrue(AppHost.runUntil(() -> special.items != null && !special.items.isEmpty(), 10000));
        // its articles: the others of its channel "3", newest first
        assertEquals("1010", special.items.get(0).getArticleId());
        // Three articles: the others of channel "3", with 1010 first as the newest.
        assertEquals(3, special.items.size());
        assertEquals("从零开始的十篇入门文章。", ((TextView) special.findViewById(R.id.tv_about)).getText().toString());
        assertEquals(View.VISIBLE, special.findViewById(R.id.civ_banner).getVisibility());
    }

    @Test
    public void specialWithoutIdOrUnknownIsRefused() throws Exception {
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), NewsTopicsActivity.class);
        // Only create() runs, since the screen is expected to refuse and finish before starting.
        NewsTopicsActivity empty = Robolectric.buildActivity(NewsTopicsActivity.class, noId).create().get();
        // With no id the screen finishes at once and shows the data error toast.
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.dataerror), ShadowToast.getTextOfLatestToast());

        // 1001 is an ordinary article, so the server rejects it as a special and the error page
        // shows its message.
        NewsTopicsActivity unknown = open("1001");
        TextView error = (TextView) unknown.findViewById(R.id.loadview2_error_text);
        assertTrue(AppHost.runUntil(() -> error.isShown(), 10000));
        assertEquals("文章不存在", error.getText().toString());
    }
}
