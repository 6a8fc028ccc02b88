/*
 * Opens CommentDetailActivity from an Intent holding the article id in "parameter1" and the
 * comment id in "parameter2", waiting until commentDetail is bound. The tests check the comment's
 * text, author, like count and replies, and drive the like: the count updates on the screen, a
 * reopened screen shows the server's count, and a repeat like is refused with the server's
 * message. tearDown clears the logged-in user.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 17: a comment's detail with its likes (CommentDetailActivity; no screen opens it, so the Intent its extras name). */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    static CommentDetailActivity open(String articleId, String commentId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", commentId);
        final CommentDetailActivity a = AppHost.launch(intent);
        // The wait result is ignored; if the comment never arrives, the callers' assertions on its
        // views fail instead.
        AppHost.runUntil(() -> a.commentDetail != null, 10000);
        return a;
    }

    static String zan(CommentDetailActivity a) {
        // Reads the like count shown on comment_zan, which is also the view tapped to like.
        return ((TextView) a.findViewById(R.id.comment_zan)).getText().toString();
    }

    @Test
    public void showsCommentAndLikesIt() throws Exception {
        AppHost.login("13800000002", "abcdef");
        final CommentDetailActivity a = open("1014", "c14");
        assertEquals("少了我最爱的那一款", ((TextView) a.findViewById(R.id.comment_message)).getText().toString());
        assertEquals("攻略小编", ((TextView) a.findViewById(R.id.comment_username)).getText().toString());
        assertEquals("0", zan(a));
        // no replies: the header stays in view, not the empty view over it; the title has the article's channel
        assertFalse(a.findViewById(R.id.ld_loadview).isShown());
        assertEquals("[攻略]十款值得一玩的独立策略游戏", ((TextView) a.findViewById(R.id.comment_news_title)).getText().toString());

        a.findViewById(R.id.comment_zan).performClick();
        // The count reads "1" right after the tap, before the server has answered; the praise
        // request is then awaited in the log.
        assertEquals("1", zan(a));
        AppHost.runUntil(() -> StubServer.current().log.toString().contains("/comment/praise"), 10000);
        // the server counted it
        assertEquals("1", zan(open("1014", "c14")));
    }

    @Test
    public void repliesShowAndRefusedLike() throws Exception {
        AppHost.login("13800000003", "qwerty");
        final CommentDetailActivity a = open("1014", "c11");
        // Comment "c11" already has two likes and two replies on the server.
        assertEquals("2个人赞过", ((TextView) a.findViewById(R.id.comment_zan_sum)).getText().toString());
        assertEquals(2, a.items.size());
        assertEquals("同意，关卡设计很用心", a.items.get(0).getContent());

        // this user liked it before: the server refuses and says so
        a.findViewById(R.id.comment_zan).performClick();
        // The refusal arrives as a toast carrying the server's message, so the test polls for that
        // text and then asserts it.
        AppHost.runUntil(() -> "已经操作过了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("已经操作过了", ShadowToast.getTextOfLatestToast());
    }
}
