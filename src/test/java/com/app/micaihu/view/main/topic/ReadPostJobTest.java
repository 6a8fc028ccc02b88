/*
 * Opens post detail screens, either from a community list row or straight from an Intent carrying
 * the post id in "parameter1", and checks what they bind from the server. The like flow, the
 * likers screen and the reply bar are driven through clicks, with results checked on screen and in
 * StubServer.current().log. Every read of the screen waits for postDetail to become non-null,
 * because the detail arrives after launch; tearDown clears the logged-in user.
 */
package com.app.micaihu.view.main.topic;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.main.topic.recommend.CommunityPostsJobTest;
import com.app.micaihu.view.main.topic.recommend.TopicListFragment;
import com.app.micaihu.view.newsdetail.CommentPariseActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 25: a post opened from the community list, with its replies; like it and see who liked. */
@RunWith(RobolectricTestRunner.class)
public class ReadPostJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    @Test
    public void readAndLikeAPost() throws Exception {
        // The follow is set up on the server through AppHost.call before the app reads anything,
        // so the list row later shows the followed label for the author.
        AppHost.call("/my/follow?uid=1001&toUid=1003&type=1");
        AppHost.login("13800000001", "123456");
        TopicListFragment list = (TopicListFragment) CommunityPostsJobTest.openCommunityTab().getPages().get(0);
        assertTrue(AppHost.runUntil(() -> CommunityPostsJobTest.loaded(list), 10000));
        // the first post's row as the list shows it (the topics above may push it below the fold)
        View row = list.adapter.getView(0, null, list.listView.getRefreshableView());
        // its author, whom the user follows
        assertEquals("已关注", text(row, R.id.tv_attention));
        // Tapping the row must start the detail screen with the post id "p3" in "parameter1".
        row.performClick();
        Intent open = AppHost.nextStarted();
        assertEquals("p3", open.getStringExtra("parameter1"));

        PostDetailActivity post = AppHost.launch(open);
        assertTrue(AppHost.runUntil(() -> post.postDetail != null, 10000));
        assertEquals("资源总是不够怎么办", text(post, R.id.tv_title));
        assertEquals("新兵李四", text(post, R.id.tv_nickname));
        // under the "new" title row
        assertEquals("先多造采集车，别急着出兵。", post.comments.get(1).getContent());

        // like it: the count and the likers strip follow the server's answer
        post.findViewById(R.id.fl_laud).performClick();
        // replaceAll("\\D", "") strips every non-digit, so only the number in the zan_sum label is
        // compared, whatever words surround it.
        assertTrue(AppHost.runUntil(() -> "1".equals(text(post, R.id.zan_sum).replaceAll("\\D", "")), 10000));
        // One like must give exactly one entry in the likers strip.
        assertEquals(1, post.zanHeaderLayout.getChildCount());
        assertTrue(StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/praise")));

        // The likers strip opens CommentPariseActivity with the post id passed as "parameter2",
        // not "parameter1".
        post.findViewById(R.id.parise_layout).performClick();
        Intent likers = AppHost.nextStarted();
        assertEquals(CommentPariseActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals("p3", likers.getStringExtra("parameter2"));
    }

    /**
     * Builds the same extra the list row sends, so any post id can be opened without going through
     * the list.
     */
    private static PostDetailActivity open(String postId) throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("parameter1", postId));
    }

    @Test
    public void refusedPostAndLike() throws Exception {
        // a post the server doesn't have: the error page with the server's message
        PostDetailActivity gone = open("p404");
        // For an unknown id the error page must show the server's own message in
        // loadview2_error_text.
        assertTrue(AppHost.runUntil(() -> gone.findViewById(R.id.error_page).getVisibility() == View.VISIBLE, 10000));
        assertEquals("帖子不存在", text(gone, R.id.loadview2_error_text));

        // logged out, the server refuses the like: the toast says why, the count stays
        PostDetailActivity post = open("p1");
        assertTrue(AppHost.runUntil(() -> post.postDetail != null, 10000));
        // Logged out, the author shows the not-followed label.
        assertEquals("+ 关注", text(post, R.id.tv_attention));
        post.findViewById(R.id.fl_laud).performClick();
        // The refused like is awaited through the toast; afterwards tv_good keeps its plain label
        // and the likers strip stays GONE, so nothing was counted on the screen.
        assertTrue(AppHost.runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("赞", text(post, R.id.tv_good));
        assertEquals(View.GONE, post.findViewById(R.id.parise_layout).getVisibility());
    }

    @Test
    public void replyFromTheReplyBar() throws Exception {
        AppHost.login("13800000002", "abcdef");
        PostDetailActivity post = open("p2");
        assertTrue(AppHost.runUntil(() -> post.postDetail != null, 10000));
        // The bottom bar opens the reply composer as a dialog, reached through
        // ShadowDialog.getLatestDialog.
        post.findViewById(R.id.fl_common_bottom).performClick();
        Dialog composer = ShadowDialog.getLatestDialog();
        ((TextView) composer.findViewById(R.id.content)).setText("截图不错");
        composer.findViewById(R.id.tv_send).performClick();

        // the reply goes under the post: in the list, counted, and kept by the server
        assertTrue(AppHost.runUntil(() -> "1".equals(text(post, R.id.tv_commentnum)), 10000));
        assertEquals("截图不错", post.comments.get(1).getContent());
        PostDetailActivity again = open("p2");
        assertTrue(AppHost.runUntil(() -> again.postDetail != null, 10000));
        assertEquals("截图不错", again.comments.get(1).getContent());
    }
}
