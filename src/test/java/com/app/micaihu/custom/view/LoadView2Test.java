/*
 * Drives LoadView2 through its states: loading, error, empty with and without a button, and
 * hidden. Each assertion reads the visibility of the child pages by id. Clicks are recorded by
 * view id, with the empty page's button recorded as a negative id so the two can be told apart in
 * one list.
 */
package com.app.micaihu.custom.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadView2Test {

    private LoadView2 loadView;
    /**
     * Every click is appended here as the id of the clicked view, in order, so the count and the
     * first entry show which page answered.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final View.OnClickListener recorder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clicks.add(v.getId());
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loadView = new LoadView2(activity);
    }

    /**
     * Reads a child page's visibility, so each check states which of the overlapping pages is on
     * screen.
     */
    private int visibility(int id) {
        return loadView.findViewById(id).getVisibility();
    }

    @Test
    public void errorPageShowsTheMessageAndItsClickAsksForARetry() {
        loadView.setOnRetryListener(recorder);
        loadView.showLoading();
        assertEquals(View.VISIBLE, visibility(R.id.loadview2_loading_page));
        assertEquals(View.GONE, visibility(R.id.error_page));

        // Switching to the error state hides the loading page and shows the given message in place
        // of the default text.
        loadView.showError("网络错误");
        assertEquals(View.GONE, visibility(R.id.loadview2_loading_page));
        assertEquals(View.VISIBLE, visibility(R.id.error_page));
        assertEquals("网络错误", ((TextView) loadView.findViewById(R.id.loadview2_error_text)).getText().toString());

        // The whole error page is clickable and hands the retry listener the page itself, id
        // error_page.
        loadView.findViewById(R.id.error_page).performClick();
        assertEquals(1, clicks.size());
        assertEquals(R.id.error_page, (int) clicks.get(0));

        // hide acts on the whole view; the following showError must make it visible again, or the
        // error page would stay behind a gone parent.
        loadView.hide();
        assertEquals(View.GONE, loadView.getVisibility());
        loadView.showError(null);
        assertEquals(View.VISIBLE, loadView.getVisibility());
        // A null message falls back to the loadview2_error string resource, not to empty text.
        assertEquals(loadView.getResources().getString(R.string.loadview2_error),
                ((TextView) loadView.findViewById(R.id.loadview2_error_text)).getText().toString());
    }

    @Test
    public void emptyPageWithButtonRoutesPageAndButtonClicks() {
        loadView.setOnEmptyClickListener(recorder);
        loadView.showEmpty();
        assertEquals(View.VISIBLE, visibility(R.id.empty_page));
        // Without a button listener the empty page keeps its go button hidden.
        assertEquals(View.GONE, visibility(R.id.empty_text_go));

        View.OnClickListener button = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negating the id marks the entry as a button click, so it cannot be mixed up with
                // a page click from recorder.
                clicks.add(-v.getId());
            }
        };
        // The null third argument leaves the subtext hidden, as checked below, while "去逛逛" becomes
        // the text of the now shown button.
        loadView.setEmptyContent(0, "没有内容", null, "去逛逛");
        loadView.showEmpty(button);
        assertEquals(View.VISIBLE, visibility(R.id.empty_text_go));
        assertEquals(View.GONE, visibility(R.id.loadview2_empty_subtext));
        loadView.findViewById(R.id.empty_text_go).performClick();
        assertEquals(-R.id.empty_text_go, (int) clicks.get(0));

        // a retry listener alone does not hear the empty page
        loadView.setOnEmptyClickListener(null);
        loadView.setOnRetryListener(recorder);
        // showLoadingState with a text sends the view to its empty page; with only a retry
        // listener set, a click there adds nothing, so clicks stays at the one button entry.
        loadView.showLoadingState(0, "暂无关注");
        loadView.findViewById(R.id.empty_page).performClick();
        assertEquals(1, clicks.size());
    }
}
