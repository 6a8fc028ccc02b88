/*
 * Robolectric tests of the comment-thread screen, run against the server that ServerRule provides.
 * openThread opens an article, taps the row holding the given comment text, launches the Intent
 * that tap starts and waits for the thread's commentBean. find then looks up replies in the
 * thread's list by their text. The tests cover reading, liking and replying to a thread, a
 * pull-down refresh after a reply was deleted on the server, and a thread Intent with no id.
 * tearDown clears the logged-in user so the next test starts logged out.
 */
package com.app.micaihu.view.comment;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.newsdetail.NewsDetailJobTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 16: a comment thread (SecondaryCommentDetailActivity), opened from a comment row of an article and replied to. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryCommentDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Tests log in through AppHost, and the user info sits in a shared instance, so it would
        // otherwise carry over into the next test.
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** Taps the row of comment "content" in the article's comment list and opens the thread it starts. */
    public static SecondaryCommentDetailActivity openThread(String articleId, String content) throws Exception {
        android.app.Activity article = NewsDetailJobTest.open(articleId);
        final android.widget.ListView comments = (android.widget.ListView) article.findViewById(R.id.prlv_listview);
        // Waits until the adapter holds more than two rows, so that comment rows have loaded
        // beyond the first entries; 10000 is the limit passed to runUntil.
        AppHost.runUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 2, 10000);
        ListAdapter list = comments.getAdapter();
        for (int i = 0; i < list.getCount(); i++) {
            // Skips rows of other types, and clicks every row that matches, not just the first.
            if (list.getItem(i) instanceof NewsComment && content.equals(((NewsComment) list.getItem(i)).getContent())) {
                // getView builds a fresh row for position i, and the click goes to that row's
                // comment_parentlayout, which is expected to start the thread screen.
                list.getView(i, null, comments).findViewById(R.id.comment_parentlayout).performClick();
            }
        }
        Intent next = AppHost.nextStarted();
        final SecondaryCommentDetailActivity thread = AppHost.launch(next);
        // commentBean is set only once the thread's data has arrived; returning earlier would hand
        // callers a screen with empty views.
        AppHost.runUntil(() -> thread.commentBean != null, 10000);
        return thread;
    }

    static NormalComment find(ListAdapter list, String content) {
        // A null adapter ends the loop at once and returns null, which runUntil callers read as
        // "not there yet".
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (list.getItem(i) instanceof NormalComment && content.equals(((NormalComment) list.getItem(i)).getContent())) {
                return (NormalComment) list.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void readsThreadAndReplies() throws Exception {
        AppHost.login("13800000001", "123456");
        final SecondaryCommentDetailActivity a = openThread("1014", "第三款真的好玩，推荐！");
        assertEquals("老兵张三", ((TextView) a.findViewById(R.id.comment_username)).getText().toString());
        assertEquals("第三款真的好玩，推荐！", ((TextView) a.findViewById(R.id.comment_message)).getText().toString());
        // replaceAll drops every non-digit, so only the count is compared, whatever text surrounds
        // it on the strip.
        assertEquals("2", a.zanSumView.getText().toString().replaceAll("\\D", ""));
        // a like: the button beside the strip shows the new count, and is liked
        a.findViewById(R.id.fl_laud_container).performClick();
        // Waits for the strip's count to go from 2 to 3 after the like.
        AppHost.runUntil(() -> a.zanSumView.getText().toString().contains("3"), 10000);
        assertEquals("3", a.zanView.getText().toString());
        // A disabled zanView is how the liked state shows.
        assertFalse(a.zanView.isEnabled());
        assertNotNull(find(a.listView.getRefreshableView().getAdapter(), "同意，关卡设计很用心"));
        assertNotNull(find(a.listView.getRefreshableView().getAdapter(), "求个下载地址"));

        // Tapping the comment text opens the reply composer as a dialog, which ShadowDialog hands
        // back as the latest dialog.
        a.findViewById(R.id.comment_message).performClick();
        android.app.Dialog composer = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) composer.findViewById(R.id.content)).setText("在应用商店搜名字就有");
        composer.findViewById(R.id.tv_send).performClick();
        AppHost.runUntil(() -> find(a.listView.getRefreshableView().getAdapter(), "在应用商店搜名字就有") != null, 10000);
        // the reply as the server stored it: under the comment, to its author
        assertEquals("1001", find(a.listView.getRefreshableView().getAdapter(), "在应用商店搜名字就有").getpUid());
    }

    @Test
    public void refreshDropsRepliesDeletedMeanwhile() throws Exception {
        // The reply is created directly on the server as uid 1003 under comment c14 before the
        // thread opens, so the first load shows it; its id is kept for the delete below.
        String reply = AppHost.call("/comment/publishComment?uid=1003&articleId=1014&commentId=c14&content=我也想要那一款")
                .getAsJsonObject("data").get("id").getAsString();
        final SecondaryCommentDetailActivity a = openThread("1014", "少了我最爱的那一款");
        assertNotNull(find(a.listView.getRefreshableView().getAdapter(), "我也想要那一款"));
        // its author deletes it on another device, then a pull-down finds no replies
        AppHost.call("/my/delComment?uid=1003&commentId=" + reply);
        // setRefreshing starts the pull-down refresh from code, and the wait below ends when
        // isRefreshing turns false.
        a.listView.setRefreshing();
        assertTrue(AppHost.runUntil(() -> !a.listView.isRefreshing(), 10000));
        assertNull(find(a.listView.getRefreshableView().getAdapter(), "我也想要那一款"));
        // After the refresh the deleted reply is gone, and the comment header is still shown even
        // though no replies are left.
        assertTrue(a.findViewById(R.id.comment_username).isShown());
    }

    @Test
    public void threadWithoutIdCloses() throws Exception {
        // An Intent with no extras at all, so the screen gets no thread id.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), SecondaryCommentDetailActivity.class);
        SecondaryCommentDetailActivity empty = Robolectric.buildActivity(SecondaryCommentDetailActivity.class, noId).setup().get();
        // setup drives create through resume, and the screen must have called finish during that.
        assertTrue(empty.isFinishing());
    }
}
