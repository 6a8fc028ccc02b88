/*
 * Checks the list of users who liked a comment: it opens the thread of a seeded comment through
 * SecondaryCommentDetailJobTest.openThread, taps its likers strip, launches the
 * CommentPariseActivity that was started and waits for its pull-to-refresh list to load. It then
 * checks the two likers in order and that tapping the first opens that user's homepage with the
 * user id in parameter1.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.view.comment.SecondaryCommentDetailJobTest;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 29: who liked a comment (CommentPariseActivity), from the likers strip of its thread. */
@RunWith(RobolectricTestRunner.class)
public class CommentPariseJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void listsWhoLiked() throws Exception {
        SecondaryCommentDetailJobTest.openThread("1014", "第三款真的好玩，推荐！").findViewById(R.id.comment_parise_layout).performClick();
        final CommentPariseActivity a = AppHost.launch(AppHost.nextStarted());
        final ListView list = a.listView.getRefreshableView();
        // At least 2 ends the wait as soon as the list has loaded; the exact count is asserted
        // next, so a third row would still fail.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 10000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("攻略小编", ((PariseBean) list.getAdapter().getItem(0)).getNickName());
        assertEquals("新兵李四", ((PariseBean) list.getAdapter().getItem(1)).getNickName());

        // a liker opens their homepage
        list.performItemClick(null, 0, 0);
        Intent home = AppHost.nextStarted();
        assertEquals(MyHomepageDynamicActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1002", home.getStringExtra("parameter1"));
    }
}
