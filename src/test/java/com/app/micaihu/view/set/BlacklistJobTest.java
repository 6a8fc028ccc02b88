/*
 * Logs in through AppHost before each test and logs out after, and reaches BlacklistActivity by
 * clicking the blacklist row on the settings screen and launching the intent that click started.
 * The first test blocks user 1003 through CommentMenuManager before listing, then checks the row's
 * name and that a row click starts MyHomepageDynamicActivity with that id. The second test checks
 * the empty message and that a guest is sent to QuickLoginActivity instead.
 */
package com.app.micaihu.view.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 50: my blacklist, reached from the settings screen; a row opens the user's homepage. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppHost.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        AppHost.logout();
    }

    /** The mine tab's settings entry. */
    private static SetActivity settings() throws Exception {
        // The intent is built with an Activity that was never set up, used only as a context, and
        // SetActivity is launched through AppHost directly rather than from the main tab.
        return AppHost.launch(new Intent(Robolectric.buildActivity(Activity.class).get(), SetActivity.class));
    }

    @Test
    public void listsWhomIBlockedAndOpensTheirHomepage() throws Exception {
        // blocked from their homepage's more menu
        UserHomePage page = new UserHomePage();
        page.setIToUid("1003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The block completes asynchronously, so the test polls isBlocked for up to 10 seconds
        // before it opens the list.
        CommentMenuManager.getInstance().show(host, page, null);
        assertTrue(AppHost.runUntil(() -> CommentMenuManager.getInstance().isBlocked("1003"), 10000));

        settings().findViewById(R.id.rl_blacklist).performClick();
        BlacklistActivity list = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(() -> list.findViewById(R.id.tv_name) != null, 10000));
        assertEquals("新兵李四", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());

        ListView rows = list.listView.getRefreshableView();
        // Header rows take the first positions, so the first data row sits at the header count,
        // both as a child view and as an adapter position.
        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        Intent home = AppHost.nextStarted();
        assertEquals(MyHomepageDynamicActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1003", home.getStringExtra("parameter1"));
    }

    @Test
    public void emptyBlacklistSaysSoAndAGuestIsSentToLogin() throws Exception {
        settings().findViewById(R.id.rl_blacklist).performClick();
        BlacklistActivity list = AppHost.launch(AppHost.nextStarted());
        TextView empty = list.findViewById(R.id.loadview2_empty_text);
        assertTrue(AppHost.runUntil(() -> "黑名单里还没有人".contentEquals(empty.getText()), 10000));

        // Logging out partway through makes the same row send a guest to login; tearDown's logout
        // runs on top of this one.
        AppHost.logout();
        settings().findViewById(R.id.rl_blacklist).performClick();
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
