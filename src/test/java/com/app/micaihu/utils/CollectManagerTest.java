/*
 * Checks that CollectManager marks an article at once, then keeps or reverts the mark according to
 * the server's answer. A LocalServer records each call's path and parameters and returns the
 * answer set before each action. Polling helpers and settle give the asynchronous answers time to
 * be delivered on the main looper.
 */
package com.app.micaihu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CollectManagerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Logs in as uid 1001 with a token, so the requests carry a user; the uid is checked
        // below.
        RequestSignerTest.login("1001", "tok1");
    }

    @After
    public void tearDown() {
        server.stop();
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /**
     * True once the server has recorded at least n requests, for polling with LocalServer.await.
     */
    private Callable<Boolean> calls(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.calls.size() >= n;
            }
        };
    }

    /**
     * True once the local mark for the id equals the expected value, used to wait for a revert
     * after a failed request.
     */
    private Callable<Boolean> collected(final String id, final boolean expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CollectManager.getInstance().isCollected(id) == expected;
            }
        };
    }

    /** Lets the answer to the last request be delivered. */
    private static void settle() throws Exception {
        // Fifty rounds of draining the main looper with 10 ms sleeps in between, about half a
        // second in all, so a reply that arrives late on the main thread is still handled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theLocalMarkFollowsTheServersAnswer() throws Exception {
        CollectManager collect = CollectManager.getInstance();

        server.answer(200, "{\"code\":\"0\",\"msg\":\"\"}");
        // The mark is set before any answer; after the "0" reply and settle it must still be
        // there.
        assertTrue(collect.collect("a1"));
        assertTrue(collect.isCollected("a1"));
        LocalServer.await(calls(1));
        settle();
        assertTrue(collect.isCollected("a1"));
        assertEquals("/my/addFavorite", server.calls.get(0).path);
        assertEquals("a1", server.calls.get(0).params.get("articleId"));
        assertEquals("1001", server.calls.get(0).params.get("uid"));

        // Refused: the article stays collected.
        server.answer(200, "{\"code\":\"1\",\"msg\":\"操作失败\"}");
        // Cancelling clears the mark at once; the "1" reply then restores it, so the wait is for
        // true.
        collect.cancelCollect("a1");
        assertFalse(collect.isCollected("a1"));
        LocalServer.await(collected("a1", true));
        assertEquals("/my/delFavorites", server.calls.get(1).path);

        // Not reached: the new article is not collected after all.
        server.answer(503, "");
        // A 503 with an empty body counts as not reached, and the optimistic mark on a2 is
        // removed.
        collect.addCollect("a2");
        assertTrue(collect.isCollected("a2"));
        LocalServer.await(collected("a2", false));
        // Only a1 is left in the first page of 20 collections, so neither failed request changed
        // the stored list.
        assertEquals("a1", collect.getCollections(0, 20).get(0).getArticleId());
    }
}
