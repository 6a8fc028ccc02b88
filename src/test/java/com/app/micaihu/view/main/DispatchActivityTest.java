/*
 * Robolectric tests of DispatchActivity's routing. dispatch builds the Intent a push notification
 * carries, runs the activity's setup and returns the first Intent it started. One test walks a
 * table that maps each article type to the screen expected for it, checking that the article id
 * goes on as parameter1 and that only one screen starts. The other tests check that type 16 opens
 * WebActivity alone, and that an unknown or missing type falls back to MainActivity.
 */
package com.app.micaihu.view.main;

import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameRaidersNewsActivity;
import com.app.micaihu.view.main.game.GameRaidersVideoActivity;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.newsdetail.ImageDetailActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.newsdetail.NewsTopicsActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.shop.CommodityDetailActivity;
import com.app.micaihu.view.shop.CommodityPicDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A push notification's tap goes through DispatchActivity, which opens the article its extras
 * name through ArticleRouter, or the main screen when no screen takes the type.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    /** Starts DispatchActivity with the extras PushManager puts on its notification. */
    private Intent dispatch(String articleId, String articleType) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DispatchActivity.class);
        push.putExtra("parameter1", articleId);
        push.putExtra("parameter2", articleType);
        push.putExtra("push_type", "1");
        push.putExtra("push_or_wakeup", true);
        // setup runs the lifecycle synchronously, so any startActivity has already happened by the
        // time nextStarted is read.
        Robolectric.buildActivity(DispatchActivity.class, push).setup();
        // Each nextStarted call takes one Intent off the queue, so a second call returning null
        // means exactly one screen was opened.
        return AppHost.nextStarted();
    }

    @Test
    public void routesEachArticleTypeToItsScreen() {
        // Pairs of article type and expected screen; some types share a screen, for example 1 and
        // 17 both open NewsDetailActivity, and 14 opens MainActivity.
        Object[][] routes = {
                {"1", NewsDetailActivity.class}, {"17", NewsDetailActivity.class},
                {"2", ImageDetailActivity.class}, {"10", NewsTopicsActivity.class},
                {"3", VideoDetailActivity.class}, {"12", VideoDetailActivity.class},
                {"21", PostDetailActivity.class}, {"14", MainActivity.class},
                {"18", GameDetailActivity.class}, {"24", GameRaidersNewsActivity.class},
                {"25", GameRaidersVideoActivity.class}, {"99", MyHomepageDynamicActivity.class},
                {"26", CommodityDetailActivity.class}, {"27", CommodityPicDetailActivity.class},
        };
        for (Object[] route : routes) {
            // Every row uses the same id 42, so the parameter1 check tests that the id is passed
            // through unchanged.
            Intent opened = dispatch("42", (String) route[0]);
            assertEquals("type " + route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            assertEquals("42", opened.getStringExtra("parameter1"));
            // A leftover Intent would mean the route started a second screen; the message names
            // the type that did it.
            assertNull("type " + route[0] + " opens one screen", AppHost.nextStarted());
        }
    }

    @Test
    public void aLinkOpensOnlyItsWebPage() {
        assertEquals(WebActivity.class.getName(), dispatch("42", "16").getComponent().getClassName());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void unknownTypeOpensTheMainScreen() {
        assertEquals(MainActivity.class.getName(), dispatch("42", "77").getComponent().getClassName());
        // A null type is stored as a null extra and must still reach the main screen.
        assertEquals(MainActivity.class.getName(), dispatch("42", null).getComponent().getClassName());
    }
}
