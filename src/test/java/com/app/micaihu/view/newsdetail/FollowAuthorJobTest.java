/*
 * Exercises the follow button of an article's author bar, with the attention_text label as the
 * state that is checked. Articles are opened through CollectArticleJobTest.open. A follow is
 * confirmed against the server by opening another article of the same author, not only by the
 * label flipping. The second test covers a guest, who is sent to log in, and a user following the
 * author of their own article, which must show a failure toast and leave the label as it was.
 * Teardown clears the logged-in user.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/** Job 22: follow and unfollow an article's author from the author bar (my/follow); the button follows the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowAuthorJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /**
     * The label text is the only follow state the tests read.
     */
    private static TextView label(NewsDetailActivity detail) {
        return (TextView) detail.findViewById(R.id.attention_text);
    }

    @Test
    public void followAndUnfollowTheAuthor() throws Exception {
        AppHost.login("13800000003", "qwerty");
        NewsDetailActivity detail = CollectArticleJobTest.open("1001");
        assertEquals("关注", label(detail).getText().toString());

        detail.findViewById(R.id.attention_btn).performClick();
        // Polls because the label changes only after the server replies; it runs up to 3 s.
        assertTrue(AppHost.runUntil(() -> "已关注".equals(label(detail).getText().toString()), 3000));
        // another article of the same author shows the follow the server kept
        assertEquals("已关注", label(CollectArticleJobTest.open("1002")).getText().toString());

        // A second click on the same button unfollows, bringing the label back to its initial
        // text.
        detail.findViewById(R.id.attention_btn).performClick();
        assertTrue(AppHost.runUntil(() -> "关注".equals(label(detail).getText().toString()), 3000));
    }

    @Test
    public void loggedOutTheLoginOpensAndOnesOwnArticleIsRefused() throws Exception {
        NewsDetailActivity detail = CollectArticleJobTest.open("1001");
        detail.findViewById(R.id.attention_btn).performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());

        // A different account from the first test, logged in so that article 1011 counts as its
        // own.
        AppHost.login("13800000001", "123456");
        NewsDetailActivity own = CollectArticleJobTest.open("1011");
        own.findViewById(R.id.attention_btn).performClick();
        // The failure toast arrives after the server replies, so it is polled for rather than read
        // at once.
        assertTrue(AppHost.runUntil(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("关注", label(own).getText().toString());
    }
}
