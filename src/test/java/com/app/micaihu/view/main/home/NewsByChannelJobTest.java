/*
 * Robolectric test of one channel's news list. channelPage adds a NewsListFragment2 to the main
 * screen with the id, name and type of a channel read from ChannelManager. For channel 3, a scroll
 * to the end must request page 2 and show the no-more notice without adding rows. For channel 1,
 * the head picture pager must hold its carousel plus two end copies, and two rows must open
 * screens with ids the server knows. The tear-down finishes every activity so that the next test
 * starts clean.
 */
package com.app.micaihu.view.main.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.bean.config.ChannelItem;
import com.app.micaihu.manager.ChannelManager;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: a channel's news list (NewsListFragment2) with its head pictures and paging. Nothing in
 * the app hosts it (no channel strip holds it), so it is put on the main screen's home tab with the
 * arguments of a channel the launch keeps from news/navList.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsByChannelJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // the activity stack and the preferences are static: leave none of this test's to the next
        ActivityStackManager.getInstance().finishAll();
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists and its load has begun
     * when the method returns.
     */
    private static NewsListFragment2 channelPage(MainActivity main, ChannelItem channel) {
        NewsListFragment2 page = new NewsListFragment2();
        Bundle args = new Bundle();
        args.putString("id", channel.getId());
        args.putString("name", channel.getName());
        args.putString("type", channel.getTypeid());
        page.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, page).commitNow();
        return page;
    }

    /**
     * Looks through the channels kept at launch and fails the test with an AssertionError if the
     * id is missing.
     */
    private static ChannelItem channel(String id) {
        for (ChannelItem c : ChannelManager.getInstance().getChannels()) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        throw new AssertionError("no channel " + id);
    }

    @Test
    public void channelListShowsItsRowsHeadPicturesAndPages() throws Exception {
        // The main screen is built directly, without going through the launch screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows of a type without a label in ArticleRouter.articleTypeLabel are left out: all but
        // games and guides, since the other labels are blanked. Of channel 3 the guide stays.
        NewsListFragment2 page = channelPage(main, channel("3"));
        // items is null before the first answer arrives, so the null check must come before
        // isEmpty.
        assertTrue(AppHost.runUntil(() -> page.items != null && !page.items.isEmpty(), 10000));
        assertEquals(1, page.items.size());
        assertEquals("1010", page.items.get(0).getArticleId());

        // the end of the list asks for the next page, which the server has not
        ListView list = (ListView) page.listView.getRefreshableView();
        // setSelection moves to the last entry, but Robolectric does not scroll, so the idle state
        // has to be delivered by hand below.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppHost.runUntil(() -> page.atBottom, 10000));
        // The list keeps its scroll listener in the private field mOnScrollListener, so it is read
        // through reflection.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppHost.runUntil(() -> page.getString(R.string.pullup_nomore_data).equals(page.notifyView.getText().toString()), 10000));
        // The page 2 request must have reached the server even though it brought nothing back.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/news/newsList?page=2&type=3")), 10000));
        // The empty page leaves the single row unchanged.
        assertEquals(1, page.items.size());

        // channel 1's head pictures: its carousel articles, with a copy at each end of the pager
        NewsListFragment2 first = channelPage(main, channel("1"));
        assertTrue(AppHost.runUntil(() -> first.items != null, 10000));
        ListView firstList = (ListView) first.listView.getRefreshableView();
        ViewPager head = (ViewPager) firstList.getAdapter().getView(0, null, firstList).findViewById(R.id.head_vp);
        // Three carousel articles plus one copy at each end gives 5 pages.
        assertEquals(3 + 2, head.getAdapter().getCount());
        // its game row opens the game's page, its guide row (after the feed ad) names the guide's game: ids the server knows
        int row = firstList.getHeaderViewsCount();
        // The first row after the headers is the game row, and the game's page receives 802 as
        // parameter1.
        firstList.performItemClick(firstList.getAdapter().getView(row, null, firstList), row, 0);
        assertEquals("802", AppHost.nextStarted().getStringExtra("parameter1"));
        // Two positions on, past the feed ad, is the guide row; its intent names the game as
        // parameter2.
        firstList.performItemClick(firstList.getAdapter().getView(row + 2, null, firstList), row + 2, 0);
        assertEquals("802", AppHost.nextStarted().getStringExtra("parameter2"));
    }
}
