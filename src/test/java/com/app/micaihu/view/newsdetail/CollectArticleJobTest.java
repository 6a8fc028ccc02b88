/*
 * Collects and un-collects an article from its detail screen and checks that the mark follows the
 * server. The collected state is read from the Boolean tag on iv_collect; each new screen opened
 * by open reads the state again, so a changed tag on a fresh screen shows it was stored. Also
 * checks that a refused collect removes the mark from CollectManager, and that when logged out the
 * mark is kept on the device without any request; tearDown clears the logged-in user.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CollectManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Job 19: collect and un-collect an article from its detail screen; the server keeps the favourite. */
@RunWith(RobolectricTestRunner.class)
public class CollectArticleJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** The detail screen of an article as a feed row opens it (config/ArticleRouter), once its answer is bound. */
    static NewsDetailActivity open(String articleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        // "parameter2" names the list the article was opened from, as a feed row's Intent does.
        intent.putExtra("parameter2", "NewsListFragment");
        final NewsDetailActivity detail = AppHost.launch(intent);
        // Waits until the content is bound or the load view is hidden, for up to 5000; the result
        // is not checked, so the screen is returned either way and the callers' assertions decide.
        AppHost.runUntil(() -> detail.newsContent != null || detail.loadView.getVisibility() != android.view.View.VISIBLE, 5000);
        return detail;
    }

    private static ImageView collectButton(NewsDetailActivity detail) {
        return (ImageView) detail.findViewById(R.id.iv_collect);
    }

    @Test
    public void collectAndUncollectFollowTheServer() throws Exception {
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = open("1002");
        // The tag holds a Boolean, so it is compared with false and true rather than read as text.
        assertEquals(false, collectButton(detail).getTag());

        // The toast and the tag change at once on the tap; the /my/addFavorite request is awaited
        // in the log afterwards.
        collectButton(detail).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, collectButton(detail).getTag());
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/my/addFavorite")), 3000));

        // a new detail screen shows the favourite the server kept
        NewsDetailActivity again = open("1002");
        // A fresh screen shows the favourite as collected, so the server kept it; tapping there
        // un-collects it.
        assertEquals(true, collectButton(again).getTag());
        collectButton(again).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/my/delFavorites")), 3000));
        // A third screen must read the favourite as gone.
        assertEquals(false, collectButton(open("1002")).getTag());
    }

    @Test
    public void theServerRefusingTakesTheMarkBack() throws Exception {
        AppHost.login("13800000003", "qwerty");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        // Article "9999" is launched without waiting for its content, and the tap comes at once.
        NewsDetailActivity detail = AppHost.launch(intent.putExtra("parameter1", "9999"));
        collectButton(detail).performClick();
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("refused /my/addFavorite")), 3000));
        // After the server refuses, the mark must disappear from CollectManager too, so the device
        // and server agree.
        assertTrue(AppHost.runUntil(() -> !CollectManager.getInstance().isCollected("9999"), 3000));
    }

    @Test
    public void loggedOutTheMarkIsKeptOnTheDevice() throws Exception {
        NewsDetailActivity detail = open("1003");
        collectButton(detail).performClick();
        // Logged out, a new screen still shows the mark while the log has no /my/addFavorite
        // request, so the mark lives only on the device.
        assertEquals(true, collectButton(open("1003")).getTag());
        assertFalse(StubServer.current().log.stream().anyMatch(l -> l.contains("/my/addFavorite")));
    }
}
