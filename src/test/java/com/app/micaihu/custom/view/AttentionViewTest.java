package com.app.micaihu.custom.view;

import android.app.Activity;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The follow button asks the server to follow or unfollow and shows the state it answers. */
@RunWith(RobolectricTestRunner.class)
public class AttentionViewTest {
    private Activity activity;
    private AttentionView view;
    /**
     * Collects every user the view reports after a server answer, so the tests can wait on its
     * size instead of on fixed delays.
     */
    private final List<IAttUser> heard = new ArrayList<>();

    /**
     * Brings up the stub server the follow requests go to; StubServer.current().log is read later
     * to prove a request was or was not sent.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AttentionView(activity);
        view.setAttentionListener(heard::add);
    }

    @After
    public void tearDown() {
        // The user set in one test lives on in the UserInfoManager singleton, so it is cleared
        // here to keep the logged-out test logged out.
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /**
     * An author with follow type "0" makes the view start in its unfollowed state, "attention_add"
     * and not selected.
     */
    private PostItemBean author(String uid) {
        PostItemBean author = new PostItemBean();
        author.setIToUid(uid);
        author.setIAttType("0");
        return author;
    }

    @Test
    public void clickFollowsThenUnfollows() throws Exception {
        // Uid 1001 differs from the author's 1002, so the click is a real follow rather than a
        // follow of oneself.
        UserInfoManager.getInstance().setUserInfo(new Gson().fromJson("{\"uid\":\"1001\"}", UserInfor.class));
        PostItemBean author = author("1002");
        view.setTag(author);
        assertEquals(activity.getString(R.string.attention_add), view.getText().toString());
        assertFalse(view.isSelected());

        view.performClick();
        // The request is answered off the click's thread; runUntil polls up to 10000 ms for the
        // first listener call and returns false on timeout.
        assertTrue(AppHost.runUntil(() -> !heard.isEmpty(), 10000));
        assertEquals("1", author.getIAttType());
        assertEquals(activity.getString(R.string.attention_done), view.getText().toString());
        assertTrue(view.isSelected());

        view.performClick();
        assertTrue(AppHost.runUntil(() -> heard.size() == 2, 10000));
        assertEquals("0", author.getIAttType());
        assertFalse(view.isSelected());
    }

    @Test
    public void loggedOutClickOpensLoginAndSendsNothing() throws Exception {
        view.setTag(author("1002"));
        view.performClick();
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // The condition never holds, so this only lets 300 ms pass, giving any stray request time
        // to show up in the checks below.
        AppHost.runUntil(() -> false, 300);
        assertTrue(heard.isEmpty());
        assertFalse(StubServer.current().log.toString().contains("/my/follow"));
    }
}
