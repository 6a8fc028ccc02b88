/*
 * Follows and unfollows a recommended topic through the follow label in the header of the
 * community list. followButton waits for the list, then returns the label; each tap's result is
 * checked on the label's text, and a second tab fetched anew shows what the server kept. Logged
 * out, the tap opens the login screen and the label stays unchanged; tearDown clears the logged-in
 * user.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.content.Intent;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.QuickLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 24: follow a recommended topic from the community tab's header. */
@RunWith(RobolectricTestRunner.class)
public class FollowTopicJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    private static TextView followButton(TopicListFragment page) throws Exception {
        // The header holding the label exists only once posts have loaded, so the wait comes first
        // and fails the test if it times out.
        assertTrue(AppHost.runUntil(() -> CommunityPostsJobTest.loaded(page), 10000));
        return (TextView) page.listView.getRefreshableView().findViewById(R.id.attention);
    }

    @Test
    public void followATopic() throws Exception {
        AppHost.login("13800000001", "123456");
        TopicPagerFragment tab = CommunityPostsJobTest.openCommunityTab();
        TextView follow = followButton((TopicListFragment) tab.getPages().get(0));
        assertEquals("关注", follow.getText().toString());

        // The label changes only after the server answers, so its text is polled rather than read
        // at once.
        follow.performClick();
        assertTrue(AppHost.runUntil(() -> "已关注".equals(follow.getText().toString()), 10000));
        // the server keeps it: the tab opened anew shows the topic followed
        TopicPagerFragment again = CommunityPostsJobTest.openCommunityTab();
        assertEquals("已关注", followButton((TopicListFragment) again.getPages().get(0)).getText().toString());

        // and a second tap unfollows
        follow.performClick();
        assertTrue(AppHost.runUntil(() -> "关注".equals(follow.getText().toString()), 10000));
    }

    @Test
    public void loggedOutTapOpensLogin() throws Exception {
        TopicPagerFragment tab = CommunityPostsJobTest.openCommunityTab();
        TextView follow = followButton((TopicListFragment) tab.getPages().get(0));
        // Logged out, the tap must start QuickLoginActivity and leave the label as it was.
        follow.performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("关注", follow.getText().toString());
    }
}
