/*
 * Holds the helpers other tests use to reach the community tab, plus a check of what the tab
 * lists. openCommunityTab builds MainActivity, taps the topic tab and flushes fragment
 * transactions, and returns the pager fragment; loaded tells whether a list page has received
 * posts and is polled through AppHost.runUntil.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 23: the community tab lists the server's posts, recommended and essence, under the recommended topics. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    public static TopicPagerFragment openCommunityTab() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_topic).performClick();
        // Without executing the pending transactions, the tab's fragment would not be attached yet
        // and AppHost.page could not find it.
        main.getSupportFragmentManager().executePendingTransactions();
        return AppHost.page(main, TopicPagerFragment.class);
    }

    public static boolean loaded(TopicListFragment page) {
        // A page counts as loaded only when items is non-null and non-empty, so a server answer
        // with no posts makes callers' waits time out.
        return page.items != null && !page.items.isEmpty();
    }

    @Test
    public void communityTabShowsPostsAndTopics() throws Exception {
        TopicPagerFragment tab = openCommunityTab();
        TopicListFragment recommended = (TopicListFragment) tab.getPages().get(0);
        assertTrue(AppHost.runUntil(() -> loaded(recommended), 10000));

        // newest first, as the seed data dates them
        List<PostItemBean> posts = recommended.items;
        assertEquals("资源总是不够怎么办", posts.get(0).getTitle());
        assertEquals(3, posts.size());
        // getRefreshableView returns the inner ListView; the topic header is inside it, so
        // findViewById finds the first topic's title and follow label.
        ListView list = recommended.listView.getRefreshableView();
        TextView firstTopic = (TextView) list.findViewById(R.id.item_public_title);
        assertEquals("#阵容搭配#", firstTopic.getText().toString());
        assertEquals("关注", ((TextView) list.findViewById(R.id.attention)).getText().toString());

        // the essence tab lists the essence post only
        tab.getView().findViewById(R.id.topicEssence).performClick();
        TopicListFragment essence = (TopicListFragment) tab.getPages().get(1);
        assertTrue(AppHost.runUntil(() -> loaded(essence), 10000));
        assertEquals(1, essence.items.size());
        assertEquals("三兵种速推阵容", essence.items.get(0).getTitle());
    }
}
