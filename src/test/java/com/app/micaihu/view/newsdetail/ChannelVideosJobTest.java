/*
 * Opens VideoShowActivity the way the channel strip's click does and checks the channel header,
 * the month tabs and what each tab's page lists. firstTitle reads the first article title from a
 * page's list, giving "" while the list is empty, so polls can compare it safely. An unknown
 * channel must show the server's refusal on the load view.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.news.NewsEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: a video channel's page shows the channel and one tab per set of its videos. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVideosJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The Intent the channel strip's click builds (view/main/home/ChannelClickListener). */
    private static VideoShowActivity open(String channelId) throws Exception {
        // The channel id goes in "parameter1" and the title in "title"; tv_title is expected to
        // show that title exactly as passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class);
        intent.putExtra("parameter1", channelId);
        intent.putExtra("title", "搞笑集锦");
        return AppHost.launch(intent);
    }

    private static String firstTitle(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        // An empty adapter gives "" instead of failing on getItem(0), so runUntil can keep polling
        // until the set arrives.
        return list.getAdapter().getCount() == 0 ? "" : ((NewsEntity) list.getAdapter().getItem(0)).getArticleTitle();
    }

    @Test
    public void channelPageShowsItsHeaderAndASetPerTab() throws Exception {
        final VideoShowActivity page = open("v2");
        // Both the fragments list and the first fragment's view must exist before any tab or list
        // is read.
        assertTrue(AppHost.runUntil(() -> page.fragments != null && page.fragments.get(0).getView() != null, 10000));
        assertEquals("搞笑集锦", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("轻松一刻", ((TextView) page.findViewById(R.id.tv_desc)).getText().toString());
        // one tab a month, newest first; the first came with the channel
        ViewGroup tabs = (ViewGroup) page.tabLayout.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("2018-12", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("今日十佳操作", firstTitle(page.fragments.get(0)));
        // the second tab loads its own set
        tabs.getChildAt(1).performClick();
        // The second page fetches its own set only after its tab is tapped, so the test waits for
        // its view and its first title.
        final Fragment second = page.fragments.get(1);
        assertTrue(AppHost.runUntil(() -> second.getView() != null && "失误合集第七期".equals(firstTitle(second)), 10000));
    }

    @Test
    public void unknownChannelShowsTheServersRefusal() throws Exception {
        final VideoShowActivity page = open("v9");
        // For unknown channel "v9", the load view's error page must become visible and show the
        // server's message.
        assertTrue(AppHost.runUntil(() -> page.loadView.findViewById(R.id.error_page).getVisibility() == View.VISIBLE, 10000));
        assertEquals("栏目不存在", ((TextView) page.loadView.findViewById(R.id.loadview2_error_text)).getText().toString());
    }
}
