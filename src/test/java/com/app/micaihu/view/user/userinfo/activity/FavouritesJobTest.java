/*
 * Covers the favourites list for a logged-in user and for a guest: setUp logs in and tearDown logs
 * out. open launches MyHomePageCollectionActicity and waits for loaded items and more than one
 * drawn child, and title reads a row's headline. Favourites are made through CollectManager. The
 * tests wait on the server's request log for addFavorite or delFavorites to know a call went out.
 * The guest tests show favourites kept on the device, and that logging in hands them to the
 * server.
 */
package com.app.micaihu.view.user.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.main.game.GameRaidersNewsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Job 49: my favourites, swipe to delete one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppHost.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        AppHost.logout();
    }

    /** The mine tab's "favourites" entry. */
    private static MyHomePageCollectionActicity open() throws Exception {
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), MyHomePageCollectionActicity.class);
        MyHomePageCollectionActicity page = AppHost.launch(intent);
        // The wait's result is not asserted. A list that never draws two children is returned
        // after 10000 ms, and the asserts that follow report it.
        assertTrue(AppHost.runUntil(() -> page.items != null && page.listView.getChildCount() > 1, 10000));
        return page;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_public_title)).getText().toString();
    }

    @Test
    public void listsMyFavouritesAndASwipeDeletesOne() throws Exception {
        // collected on the article pages; the list keeps only the kinds whose label the app names
        // (the others' labels are blanked in the code): a game and a guide
        CollectManager.getInstance().collect("801");
        CollectManager.getInstance().collect("1010");
        // Counts exactly two addFavorite lines, so both server calls have gone out before the list
        // is read.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().filter(l -> l.contains("addFavorite")).count() == 2, 10000));

        MyHomePageCollectionActicity page = open();
        // Both favourites are listed. Row 0 holds the guide, which was collected second.
        assertEquals(2, page.items.size());
        View row = page.listView.getChildAt(0);
        assertEquals("星际前线：开局五分钟的建造顺序", title(row));

        // The swipe reveals the row's hidden menu. The first child of its first child is the
        // delete button, tapped directly.
        AppHost.swipe(page.listView, row);
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick();
        // The item leaves the local list at once, before the delFavorites request shows in the
        // log.
        assertEquals(1, page.items.size());
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("delFavorites")), 10000));

        // the server holds the one left
        MyHomePageCollectionActicity again = open();
        assertEquals(1, again.items.size());
        assertEquals("星际前线：即时战略新作", title(again.listView.getChildAt(0)));
    }

    @Test
    public void aGuestSeesTheFavouritesKeptOnTheDevice() throws Exception {
        AppHost.logout();
        // a guide opened from its row in the feed and collected on its page
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Fetches the guide feed (type 3, first page) from the server and routes the row whose
        // articleId is 1010, as a feed tap would. The guide screen thus gets the row's full
        // entity.
        for (JsonElement row : AppHost.call("/news/newsList?type=3&page=1&mark=0").getAsJsonObject("data").getAsJsonArray("newsList")) {
            if ("1010".equals(row.getAsJsonObject().get("articleId").getAsString())) {
                ArticleRouter.openArticle(new Gson().fromJson(row, NewsEntity.class), from, "1");
            }
        }
        GameRaidersNewsActivity guide = AppHost.launch(AppHost.nextStarted());
        // The guest collects from the guide page itself, not through CollectManager.
        guide.findViewById(R.id.iv_collect).performClick();

        MyHomePageCollectionActicity page = AppHost.launch(new Intent(from, MyHomePageCollectionActicity.class));
        assertTrue(AppHost.runUntil(() -> page.items != null && page.listView.getChildCount() > 0, 10000));
        assertEquals("星际前线：开局五分钟的建造顺序", title(page.listView.getChildAt(0)));
        // Tapping the stored favourite opens the guide screen. Its parameter2 extra carries 801,
        // not the guide's own id.
        AppHost.tap(page.listView, page.listView.getChildAt(0));
        Intent opens = AppHost.nextStarted();
        assertEquals(GameRaidersNewsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("801", opens.getStringExtra("parameter2"));
        // kept on the device only
        assertTrue(StubServer.current().log.stream().noneMatch(l -> l.contains("Favorite") || l.contains("collectionList")));
    }

    @Test
    public void aGuestsFavouriteIsKeptOnLogin() throws Exception {
        AppHost.logout();
        // Collected while logged out, so it is kept on the device until the login below.
        CollectManager.getInstance().collect("1010");
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phonenum)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // After the phone login the app sends the device-kept favourite; the addFavorite line in
        // the log shows it went out.
        login.findViewById(R.id.tv_login_phone).performClick();
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("addFavorite")), 10000));

        // the logged-in list is the server's: it holds the favourite kept on the device
        MyHomePageCollectionActicity page = open();
        assertEquals("星际前线：开局五分钟的建造顺序", title(page.listView.getChildAt(0)));
    }
}
