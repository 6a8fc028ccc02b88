/*
 * Opens the main screen's rank tab and checks the order of items in three pager pages against the
 * stub server's counts. The game switch preference is set to true before MainActivity is built, so
 * the game page and the game button are present. The page helper polls the rank fragment's child
 * fragment manager, because the pager creates each page only when it is selected. tearDown undoes
 * the static state this test leaves behind.
 */
package com.app.micaihu.view.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoRankEntity;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: the rank tab's pages: videos most played first, hot articles most read first, and games when the server shows games. */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // the activity stack and the preferences are static: leave none of this test's to the next
        ActivityStackManager.getInstance().finishAll();
        // Puts the game switch back, because this test turned it on.
        PreferenceHelper.getInstance().putBoolean(PrefKeys.gameShowKey, false);
    }

    /** The rank tab's page of that type once the pager has made it. */
    @SuppressWarnings("unchecked")
    private static <T> LazyBaseListFragment<T> page(Fragment rank, Class<?> type) throws Exception {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        final Fragment[] found = new Fragment[1];
        AppHost.runUntil(() -> {
            for (Fragment f : rank.getChildFragmentManager().getFragments()) {
                // Keeps the last fragment of the given class in the list; fragments of other types
                // leave the earlier match in place.
                found[0] = type.isInstance(f) ? f : found[0];
            }
            return found[0] != null;
        }, 2000);
        // Unchecked cast: the caller's T has to match the item type of the page it asks for.
        return (LazyBaseListFragment<T>) found[0];
    }

    @Test
    public void rankTabsListByTheServersCounts() throws Exception {
        // the launch stores the app control's game switch ("showGame")
        PreferenceHelper.getInstance().putBoolean(PrefKeys.gameShowKey, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rank).performClick();
        // Runs the tab click's fragment transaction right away, so that AppHost.page can find
        // RankFragment.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment rank = AppHost.page(main, RankFragment.class);

        LazyBaseListFragment<VideoRankEntity> videos = page(rank, VideoRankFragment.class);
        assertTrue(AppHost.runUntil(() -> videos.items != null && !videos.items.isEmpty(), 10000));
        // Most played comes first, so article 1102 has to head the list.
        assertEquals("1102", videos.items.get(0).getArticleId());

        ViewPager pager = (ViewPager) rank.getView().findViewById(R.id.mViewPager);
        // Selecting a page makes the pager create it; page() then waits up to 2000 ms for it to
        // appear.
        pager.setCurrentItem(1);
        LazyBaseListFragment<NewsEntity> hot = page(rank, NewsListFragment.class);
        assertTrue(AppHost.runUntil(() -> hot.items != null && !hot.items.isEmpty(), 10000));
        assertEquals("1004", hot.items.get(0).getArticleId());
        assertEquals("801", hot.items.get(1).getArticleId());

        pager.setCurrentItem(2);
        // The fully qualified name is needed here: this RankFragment is the game package's class,
        // not the home package's RankFragment above.
        LazyBaseListFragment<?> games = page(rank, com.app.micaihu.view.main.game.rank.RankFragment.class);
        // Exactly three game items are expected from the server.
        assertTrue(AppHost.runUntil(() -> games.items != null && games.items.size() == 3, 10000));
        assertEquals(View.VISIBLE, rank.getView().findViewById(R.id.gameBtn).getVisibility());
    }
}
