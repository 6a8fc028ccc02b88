/*
 * Hosts VideoRevisionFragment on the main screen's content view, with the home fragment as its
 * listener. It then checks three things: the per-channel video rows, a refresh request with mark
 * 1, and a row's "换一换" replacing its videos. The row under test is built straight from the
 * adapter, so the check does not depend on which rows are laid out on screen. The test relies on
 * the channel order and video titles that the stub server returns.
 */
package com.app.micaihu.view.main.home;

import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.custom.view.dataview.VideoTranslateView;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 13 and 12: the video list of VideoRevisionFragment (a row per video channel, video/revisionVideo)
 * and a row's "换一换", the "guess you like" tiles (video/randOriginal). Nothing in the app hosts the
 * fragment, so it is put on the main screen's home tab the way HomeFragment hosts its sibling
 * VideoColumnFragment, with the home page as its list state listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRevisionJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Finishes every activity on the static stack, so this test's screens do not carry into later
     * tests.
     */
    @After
    public void tearDown() {
        // the activity stack and the preferences are static: leave none of this test's to the next
        ActivityStackManager.getInstance().finishAll();
    }

    @Test
    public void videoRowsPerChannelAndGuessYouLikeTurnsOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoRevisionFragment videos = new VideoRevisionFragment();
        // The listener is set before the fragment is added, so it is in place when the fragment's
        // lifecycle starts.
        videos.setListener(AppHost.page(main, HomeFragment.class));
        // commitNow runs the add at once, so the fragment's views exist before the loading wait
        // starts.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, videos).commitNow();
        assertTrue(AppHost.runUntil(() -> videos.items != null && !videos.items.isEmpty(), 10000));
        assertEquals(3, videos.items.size());
        // Index 1 is the second channel; the stub server's data places "搞笑集锦" there.
        VideoTranslate funny = videos.items.get(1);
        assertEquals("搞笑集锦", funny.getCateName());
        assertEquals("1101", funny.getVideoList().get(0).getArticleId());

        // a pull-down asks again with mark 1
        videos.listView.setRefreshing();
        // Waits until both things hold: the request with mark=1 was logged and the refresh has
        // ended.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/video/revisionVideo?mark=1")) && !videos.listView.isRefreshing(), 10000));

        // job 12: the row's "换一换" asks for other videos of its channel and shows them
        ListView list = (ListView) videos.listView.getRefreshableView();
        // Position header count + 1 is the second channel's row; getView with a null convertView
        // builds a fresh row for it whether or not it is on screen.
        VideoTranslateView row = (VideoTranslateView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        TextView firstTitle = (TextView) row.findViewById(R.id.first_title);
        assertEquals("今日十佳操作", firstTitle.getText().toString());
        row.findViewById(R.id.translate_huan).performClick();
        // The tap fetches new videos, so the test waits until the first title changes.
        assertTrue(AppHost.runUntil(() -> "失误合集第七期".equals(firstTitle.getText().toString()), 10000));
        // The channel title stays the same after the swap; only the videos change.
        assertEquals("搞笑集锦", ((TextView) row.findViewById(R.id.translate_title)).getText().toString());
        // The request must name the row's channel, cateId=v2.
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/video/randOriginal") && l.contains("cateId=v2")));
    }
}
