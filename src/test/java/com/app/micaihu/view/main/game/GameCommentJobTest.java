/*
 * Robolectric tests of GameCommentActivity, the game review screen, against the ServerRule server.
 * open launches it for a game id. send taps a star, sets the text and taps send. published checks
 * the StubServer log for a publish request. The tests cover a five-star review that changes the
 * game page's score, a review that must still be listed when blocked authors fill the first page,
 * and the refusals made both by the screen and by the server.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.login.QuickLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 31: rate and review a game from its page; the server keeps the review and the page shows the new score. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static GameCommentActivity open(String gameId) throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameCommentActivity.class).putExtra("parameter1", gameId));
    }

    private static void send(GameCommentActivity review, int stars, String text) {
        // Zero skips the tap and leaves the game unrated; otherwise the nth child of rbv_star is
        // tapped, so 5 taps index 4.
        if (stars > 0) {
            ((ViewGroup) review.findViewById(R.id.rbv_star)).getChildAt(stars - 1).performClick();
        }
        ((EditText) review.findViewById(R.id.content)).setText(text);
        review.findViewById(R.id.tv_send).performClick();
    }

    private static boolean published() {
        return StubServer.current().log.stream().anyMatch(l -> l.contains("/comment/publishComment"));
    }

    @Test
    public void aFiveStarReviewRaisesTheGamesScore() throws Exception {
        AppHost.login("13800000001", "123456");
        final GameDetailActivity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "801"));
        // Waits for the page's game data before tapping its comment button.
        assertTrue(AppHost.runUntil(() -> page.gameContent != null, 10000));
        page.findViewById(R.id.btn_comment).performClick();
        Intent intent = AppHost.nextStarted();
        // The game id reaches the review screen as parameter1.
        assertEquals("801", intent.getStringExtra("parameter1"));
        GameCommentActivity review = AppHost.launch(intent);
        send(review, 5, "后期运营很用心");
        assertEquals("力荐", ((TextView) review.findViewById(R.id.tv_prompt)).getText().toString());
        assertTrue(AppHost.runUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A successful publish finishes the review screen.
        assertTrue(review.isFinishing());
        // the server's score from the stars 5, 3 and 5: (13 * 2) / 3
        final TextView score = (TextView) page.findViewById(R.id.tv_game_score);
        // 26 / 3 is 8.666…, which is shown with one decimal as 8.7; the open page refreshes by
        // itself after the review.
        assertTrue(AppHost.runUntil(() -> "8.7".equals(score.getText().toString()), 10000));
        assertEquals("3次", ((TextView) page.findViewById(R.id.tv_down_count)).getText().toString());
    }

    @Test
    public void aReviewIsListedWhenTheFirstPageHoldsOnlyBlockedAuthors() throws Exception {
        AppHost.login("13800000001", "123456");
        // the liked review of 1002 is hot; 1003's six reviews fill page 1, then 1003 is blocked
        AppHost.call("/comment/praise?uid=1003&type=1&commentId=c21");
        for (int i = 1; i <= 5; i++) {
            // Five reviews of game 801 are published directly as uid 1003.
            AppHost.call("/comment/publishComment?uid=1003&articleId=801&content=评论" + i);
        }
        // uid 1001 blocks 1003 on the server, with operateType 1.
        AppHost.call("/my/operateBlack?uid=1001&blackUid=1003&operateType=1");
        // refreshState reloads the block list, and the wait makes sure the page opens with 1003
        // already hidden.
        CommentMenuManager.getInstance().refreshState();
        assertTrue(AppHost.runUntil(() -> CommentMenuManager.getInstance().isBlocked("1003"), 10000));
        final GameDetailActivity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "801"));
        final ListView reviews = (ListView) page.findViewById(R.id.prlv_listview);
        // the hot title, the hot review and the footer
        assertTrue(AppHost.runUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 3, 10000));
        send(open("801"), 4, "画面不错");
        // The new review shows up without reopening the page; index 2 puts it after the hot title
        // and hot review and before the footer.
        assertTrue(AppHost.runUntil(() -> reviews.getAdapter().getCount() == 4, 10000));
        assertEquals("画面不错", ((NewsComment) reviews.getAdapter().getItem(2)).getContent());
    }

    @Test
    public void refusesWithoutLoginTextOrStarsAndShowsTheServersRefusal() throws Exception {
        GameCommentActivity review = open("801");
        send(review, 4, "不错");
        // Without a login, send opens the login screen instead of publishing.
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login("13800000001", "123456");
        // Text made only of spaces counts as empty.
        send(review, 4, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A fresh screen is opened, so the stars picked earlier don't carry over.
        review = open("801");
        send(review, 0, "不错");
        assertEquals("请打分", ShadowToast.getTextOfLatestToast());
        // The condition is never true, so runUntil simply waits out 300, giving any stray request
        // time to reach the log before published is checked.
        AppHost.runUntil(() -> false, 300);
        assertFalse(published());

        // a game the server doesn't know: its refusal is shown and the page stays
        final GameCommentActivity unknown = open("899");
        send(unknown, 3, "不错");
        assertTrue(AppHost.runUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refusal from the server keeps the review screen open.
        assertFalse(unknown.isFinishing());
    }
}
