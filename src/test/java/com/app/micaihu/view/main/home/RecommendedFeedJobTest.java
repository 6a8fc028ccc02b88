/*
 * Exercises the home tab's recommended feed against the stub server: the first load, an ad row
 * tap, a pull-down refresh, the next page at the end of the list, and the error page with retry.
 * The helpers turn the feed's items into labels, search a view tree for visible text, and fake a
 * finger drag with MotionEvents. The happy-path test runs its steps in order, and each one waits
 * for the refresh before it to end, because one gesture during a running refresh would disturb the
 * next.
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: the recommended feed on the home tab shows the server's rows, a pull down brings what
 * the server has not sent yet, the end of the list loads the next page. Only rows whose type
 * ArticleRouter labels (18 and 24: the other labels are blanked) stay in the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendedFeedJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The recommended page of the home tab in the main screen as LunchActivity starts it. */
    private static NewsListFragment3 openFeed() throws Exception {
        // The activity is launched through AppHost with an intent, not built directly.
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return AppHost.page(main, NewsListFragment3.class);
    }

    private static List<String> titles(NewsListFragment3 feed) {
        List<String> out = new ArrayList<>();
        if (feed.items != null) {
            for (NewsEntity e : feed.items) {
                // Each item maps to one label: type "100" rows become "100", rows with a native ad
                // become "ad " plus the ad title, and all others show their article title.
                out.add("100".equals(e.getArticleType()) ? "100" : e.getNativeAd() != null ? "ad " + e.getNativeAd().getTitle() : e.getArticleTitle());
            }
        }
        return out;
    }

    private static boolean shows(View v, String text) {
        // A matching TextView that is hidden does not end the search; the walk goes on through the
        // siblings, so any visible match is enough.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One gesture in all: a down event, five moves, a still hold and an up, all at x = 100.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Moves are 40 ms apart and cover even fifths of the distance; for example, a drag
            // from 1000 to 100 passes 820, 640, 460, 280 and 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        // held still before the finger lifts: no fling, the list comes to rest where it was let go
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void showsTheServersRowsLoadsTheNextPageAndRefreshesWithNewOnes() throws Exception {
        NewsListFragment3 feed = openFeed();
        assertTrue(AppHost.runUntil(() -> titles(feed).size() == 4, 5000));
        assertEquals("[王国纪元：新赛季开放下载, ad 王国纪元新区开服, 王国纪元：联盟战的三条守则, 九宫棋局：残局的两种解法]", titles(feed).toString());
        assertTrue(shows(feed.listView, "王国纪元：新赛季开放下载"));
        // the channel's feed ad from the server at its position (the second row); its tap opens its page and is logged
        assertTrue(shows(feed.listView, "王国纪元新区开服"));
        ListView rows = (ListView) feed.listView.getRefreshableView();
        // Adapter position of the second data row: the header views come first, so with one header
        // the ad sits at position 2.
        int ad = rows.getHeaderViewsCount() + 1;
        // Subtracting the first visible position turns the adapter position into a child index,
        // which the ListView needs to find the row view.
        rows.performItemClick(rows.getChildAt(ad - rows.getFirstVisiblePosition()), ad, ad);
        assertEquals("http://app.example/ad/kingdom", AppHost.nextStarted().getStringExtra("url"));
        // The ad click is logged without waiting for it, so the test polls for the adLog request
        // carrying serialId=ad103.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/sys/adLog?") && l.contains("serialId=ad103&")), 5000));
        // The server must not have refused any adLog request.
        assertTrue(StubServer.current().log.stream().noneMatch(l -> l.startsWith("refused /sys/adLog")));

        // a pull down brings the newest that the server has not sent yet, above a "seen up to here" row
        int threshold = feed.getResources().getDimensionPixelSize(R.dimen.ptr_header_height);
        // The drag covers three header heights, well past the pull-to-refresh threshold, so
        // releasing it starts a refresh.
        drag(feed.listView, 200, 200 + threshold * 3);
        assertTrue(AppHost.runUntil(() -> titles(feed).contains("星际前线：即时战略新作"), 5000));
        assertEquals("[星际前线：即时战略新作, 100, 王国纪元：新赛季开放下载, ad 王国纪元新区开服, 王国纪元：联盟战的三条守则, 九宫棋局：残局的两种解法]",
                titles(feed).toString());
        assertTrue(feed.notifyView.getText().toString().contains("1条新数据"));

        // resting at the end of the list asks for the next page and, as a pull down does, for news
        assertTrue(AppHost.runUntil(() -> !feed.listView.isRefreshing(), 2000));
        // An upward drag from y 1000 to 100 scrolls to the end of the list, which starts the
        // next-page load.
        drag(feed.listView, 1000, 100);
        assertTrue(AppHost.runUntil(() -> titles(feed).contains("星际前线：开局五分钟的建造顺序"), 5000));
        // The next-page request goes out with page=2, type=1 and mark=0.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.toString().contains("newsList?page=2&type=1&mark=0"), 5000));
    }

    @Test
    public void serverErrorShowsTheRetryPageAndRetryLoads() throws Exception {
        // While its path is in the failing set, the stub server fails the newsList request, so the
        // first load ends on the error page.
        StubServer.current().failing.add("/news/newsList");
        NewsListFragment3 feed = openFeed();
        View errorPage = feed.getView().findViewById(R.id.error_page);
        assertTrue(AppHost.runUntil(() -> errorPage.isShown(), 5000));
        assertTrue(shows(feed.getView(), feed.getString(R.string.neterror)));

        // Clearing the set lets the retry succeed.
        StubServer.current().failing.clear();
        // The result is not checked; this only gives any running refresh time to settle before the
        // tap.
        AppHost.runUntil(() -> !feed.listView.isRefreshing(), 2000);
        errorPage.performClick();
        // A successful retry restores the four rows and hides the error page.
        assertTrue(AppHost.runUntil(() -> titles(feed).size() == 4 && !errorPage.isShown(), 5000));
    }
}
