/*
 * Tests SearchActivity: it is opened from the home tab's search button or launched directly, and
 * searches are run by typing into searchEditText and clicking the search icon. The tests read the
 * hot words, resultData and its adapter's marked titles, the paging triggered through
 * onScrollStateChanged, and the history list kept across launches. The search records outlive a
 * single activity, so countSearchRecords("") gives the baseline for the refused-keyword check, and
 * tearDown finishes every activity on the shared stack.
 */
package com.app.micaihu.view.set;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 15: search from the home tab's search button: hot words, results with the keyword marked, paging, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // the activity stack and the preferences are static: leave none of this test's to the next
        ActivityStackManager.getInstance().finishAll();
    }

    private static SearchActivity openFromHome() throws Exception {
        // The loop works like the one in openSettings: it skips other started intents until
        // SearchActivity's appears and has no bound.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        Intent opened;
        while (!(opened = AppHost.nextStarted()).getComponent().getClassName().equals(SearchActivity.class.getName())) {
        }
        return AppHost.launch(opened);
    }

    private static void search(SearchActivity s, String keyword) {
        // The search is triggered by the icon's click with whatever text is in the field, not by
        // an IME action.
        s.searchEditText.setText(keyword);
        s.findViewById(R.id.imageView_search).performClick();
    }

    @Test
    public void searchShowsMarkedResultsPagesAndKeepsHistory() throws Exception {
        SearchActivity s = openFromHome();
        // hot words: the keywords of the most read articles first
        assertTrue(AppHost.runUntil(() -> !s.hotWords.isEmpty(), 10000));
        assertEquals("春节活动", s.hotWords.get(0));

        search(s, "的");
        // The first page for this keyword holds six results, so any larger size means a second
        // page has arrived.
        assertTrue(AppHost.runUntil(() -> s.resultData.size() == 6, 10000));
        assertEquals(View.VISIBLE, s.resultList.getVisibility());
        int row = 0;
        // The first row whose title contains the keyword is found by scanning; the loop has no
        // bound, so it relies on such a row being among the six.
        while (!s.resultData.get(row).getArticleTitle().contains("的")) {
            row++;
        }
        TextView title = (TextView) s.resultAdapter.getView(row, null, s.resultList).findViewById(R.id.item_public_title);
        Spanned marked = (Spanned) title.getText();
        // spans[0] is the first ForegroundColorSpan in the title; it must cover exactly the
        // keyword's characters.
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals("的", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());

        // the list scrolled to its end asks for the next page
        s.resultList.setSelection(5);
        // Selecting position 5 and waiting until it is the last visible row creates the
        // end-of-list state that the scroll listener checks.
        assertTrue(AppHost.runUntil(() -> s.resultList.getLastVisiblePosition() == 5, 10000));
        // The listener is called directly with SCROLL_STATE_IDLE; the wait then needs both more
        // than six rows and isLoadingMore cleared.
        s.onScrollStateChanged(s.resultList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppHost.runUntil(() -> s.resultData.size() > 6 && !s.isLoadingMore, 10000));

        // the keyword is kept for the next run of the screen
        s.finish();
        // Relaunching the same intent starts a new activity that must read the kept keyword back
        // from storage.
        SearchActivity again = AppHost.launch(s.getIntent());
        // Clicking the empty field shows the history layout, which holds the single earlier
        // keyword.
        again.searchEditText.performClick();
        assertEquals(View.VISIBLE, again.historyLayout.getVisibility());
        ListView history = (ListView) again.findViewById(R.id.history_listView);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("的", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.it_textview)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefusedAndNotKept() throws Exception {
        SearchActivity s = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // The baseline count is taken first so the check holds whatever records earlier runs left.
        int kept = s.countSearchRecords("");
        // A keyword of only spaces is refused with a toast; no results are loaded and no record is
        // added.
        search(s, "  ");
        assertTrue(AppHost.runUntil(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(s.resultData.isEmpty());
        assertEquals(kept, s.countSearchRecords(""));
    }

    @Test
    public void historyShowsTheFiveNewestSearches() throws Exception {
        SearchActivity s = openFromHome();
        for (String keyword : new String[]{"春节", "王国", "星际", "九宫", "攻略", "新作", "联盟"}) {
            search(s, keyword);
            // Each search finishes before the next one starts, so the seven keywords are stored in
            // order.
            assertTrue(AppHost.runUntil(() -> !s.isLoadingMore, 10000));
        }
        s.searchEditText.setText("");
        ListView history = (ListView) s.findViewById(R.id.history_listView);
        // Clearing the field shows history capped at five entries, newest first: the seventh
        // keyword is at row 0 and the first two have dropped out.
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("联盟", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.it_textview)).getText().toString());
    }

    @Test
    public void backWithoutResultsLeavesTheScreen() throws Exception {
        SearchActivity s = openFromHome();
        assertTrue(AppHost.runUntil(() -> !s.hotWords.isEmpty(), 10000));
        // Back is sent as a down and an up event; with no results on screen it finishes the
        // activity instead of clearing a list.
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
    }
}
