/*
 * Covers the follows and fans lists. setUp has user 1003 follow 1001 and 1002 through direct
 * server calls before logging in, so both accounts start with one fan they do not follow back. The
 * tests reach the fans list from the homepage and from a built intent. They tap the follow button
 * on the fan's row and wait for the mutual-follow label. Finally they check the empty follows list
 * and a guest's refused follow.
 */
package com.app.micaihu.view.user.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 48: whom a user follows and their fans, with the follow buttons. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // on another device user 1003 follows 1001 and 1002
        AppHost.call("/my/follow?uid=1003&toUid=1001&type=1");
        AppHost.call("/my/follow?uid=1003&toUid=1002&type=1");
        AppHost.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        AppHost.logout();
    }

    @Test
    public void myHomepageOpensMyFansAndWhomTheyFollow() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyHomepageDynamicActivity.start(from, "1001");
        MyHomepageDynamicActivity home = AppHost.launch(AppHost.nextStarted());
        // homePage is set once the homepage data arrives; the fans entry is tapped only after
        // that.
        assertTrue(AppHost.runUntil(() -> home.homePage != null, 10000));
        home.findViewById(R.id.ll_fans).performClick();
        AttentionAndFansSwitchPageActivity fans = AppHost.launch(AppHost.nextStarted());
        // The list fills later. tv_name appearing means at least one fan row exists, and
        // findViewById returns the first one.
        assertTrue(AppHost.runUntil(() -> fans.findViewById(R.id.tv_name) != null, 10000));
        assertEquals("新兵李四", ((TextView) fans.findViewById(R.id.tv_name)).getText().toString());
        TextView status = fans.findViewById(R.id.tv_status);
        // The fan is not followed back yet, so the button reads "follow". After the tap it turns
        // to the mutual-follow label once the server answers.
        assertEquals("关注", status.getText().toString());
        status.performClick();
        assertTrue(AppHost.runUntil(() -> "互相关注".contentEquals(((TextView) fans.findViewById(R.id.tv_status)).getText()), 10000));
    }

    @Test
    public void fansListFollowsBack() throws Exception {
        // the message centre's "my fans" row builds this intent
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), AttentionAndFansListActivity.class);
        // parameter1 false selects the fans list and parameter2 names whose fans are shown. start
        // below takes the same flag and id as arguments.
        intent.putExtra("parameter1", false);
        intent.putExtra("parameter2", "1001");
        AttentionAndFansListActivity fans = AppHost.launch(intent);
        assertTrue(AppHost.runUntil(() -> fans.findViewById(R.id.tv_status) != null, 10000));
        TextView status = fans.findViewById(R.id.tv_status);
        assertEquals("新兵李四", ((TextView) fans.findViewById(R.id.tv_name)).getText().toString());
        status.performClick();
        assertTrue(AppHost.runUntil(() -> "互相关注".contentEquals(((TextView) fans.findViewById(R.id.tv_status)).getText()), 10000));
    }

    @Test
    public void emptyListSaysSoAndAGuestsFollowIsRefused() throws Exception {
        AppHost.logout();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // true lists whom 1002 follows. 1002 follows nobody, so the empty text appears.
        AttentionAndFansListActivity.start(from, true, "1002", 1);
        AttentionAndFansListActivity follows = AppHost.launch(AppHost.nextStarted());
        TextView empty = follows.findViewById(R.id.loadview2_empty_text);
        assertTrue(AppHost.runUntil(() -> "TA还没有关注任何人".contentEquals(empty.getText()), 10000));

        AttentionAndFansListActivity.start(from, false, "1002", 1);
        AttentionAndFansListActivity fans = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(() -> fans.findViewById(R.id.tv_status) != null, 10000));
        // As a guest the follow request is refused with the error toast, and the button keeps its
        // follow label.
        fans.findViewById(R.id.tv_status).performClick();
        assertTrue(AppHost.runUntil(() -> "数据出错了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("关注", ((TextView) fans.findViewById(R.id.tv_status)).getText().toString());
    }
}
