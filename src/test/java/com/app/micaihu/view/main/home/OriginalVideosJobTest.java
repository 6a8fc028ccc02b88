/*
 * Robolectric tests of the home screen's "原创" tab. openOriginalTab launches the main screen, taps
 * the second tab and returns the VideoColumnFragment found among the home fragment's children. The
 * first test checks the five videos, a row's play count and the three-channel strip, and follows a
 * row to the video page and a channel to its page. The second test pulls past the last page and
 * expects the no-more notice with the rows unchanged.
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.custom.view.dataview.VideoChannelView;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.newsdetail.VideoShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the home screen's "原创" tab lists the server's videos under its channel strip. */
@RunWith(RobolectricTestRunner.class)
public class OriginalVideosJobTest {

    /**
     * Holds the launched main screen, which openOriginalTab sets.
     */
    private MainActivity main;

    @Rule
    public final ServerRule server = new ServerRule();

    /** Opens the main screen as the launch screen does and taps the "原创" tab. */
    private VideoColumnFragment openOriginalTab() throws Exception {
        main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navig_tab)).getChildAt(0);
        assertEquals("原创", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // The tap must switch the pager to page 1 before the fragments are searched.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        // The page is a child fragment of a home fragment, so both levels are searched, and the
        // first VideoColumnFragment found is returned.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (page instanceof VideoColumnFragment) {
                    return (VideoColumnFragment) page;
                }
            }
        }
        throw new AssertionError("no video column page");
    }

    @Test
    public void originalTabListsTheVideosAndOpensVideoAndChannel() throws Exception {
        final VideoColumnFragment page = openOriginalTab();
        assertTrue(AppHost.runUntil(() -> page.adapter != null, 10000));
        ListView list = page.listView.getRefreshableView();
        // the server's five playable videos, newest first, below the channel strip
        assertEquals(5, page.items.size());
        assertEquals("今日十佳操作", page.items.get(0).getArticleTitle());
        View row = page.adapter.getView(0, null, list);
        // A row shows the play count in the publish-time view.
        assertEquals("9100播放", ((TextView) row.findViewById(R.id.item_public_time)).getText().toString());
        // The channel strip lives in a list header, so it is found through the ListView.
        ViewGroup channels = (ViewGroup) list.findViewById(R.id.mRadioGroup_content);
        assertEquals(3, channels.getChildCount());
        VideoChannelView channel = (VideoChannelView) channels.getChildAt(1);
        assertEquals("搞笑集锦", ((TextView) channel.findViewById(android.R.id.text1)).getText().toString());

        // a row opens the video page, a channel the channel's page
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent video = AppHost.nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // Position 0 past the headers is the newest video, 1101.
        assertEquals("1101", video.getStringExtra("parameter1"));
        // Clicking the second channel opens that channel's own video page with its id, v2.
        channel.performClick();
        Intent show = AppHost.nextStarted();
        assertEquals(VideoShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("v2", show.getStringExtra("parameter1"));
    }

    @Test
    public void pullingUpPastTheLastPageSaysThereIsNoMore() throws Exception {
        final VideoColumnFragment page = openOriginalTab();
        assertTrue(AppHost.runUntil(() -> page.adapter != null, 10000));
        // Called directly in place of a pull gesture, so it asks the server for the next page.
        page.onPullUpToRefresh(page.listView);
        assertTrue(AppHost.runUntil(() -> page.notifyView.getVisibility() == View.VISIBLE, 10000));
        assertEquals("没有更多数据了", page.notifyView.getText().toString());
        // The server has no second page, so the five rows stay as they were.
        assertEquals(5, page.items.size());
    }
}
