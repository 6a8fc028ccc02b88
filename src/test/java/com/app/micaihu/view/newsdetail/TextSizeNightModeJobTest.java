/*
 * Drives the news detail page under Robolectric: an article is opened through
 * CollectArticleJobTest.open, openTextSizeSlider brings up the text-size slider in the more sheet,
 * and touch drags its knob with synthetic events. Each test then checks the saved preference and
 * the font-size in the HTML last handed to the article's WebView, which page reads. Night mode is
 * switched from the same sheet and checked in the reloaded HTML and in the colour resources.
 * NightModeHelper.isNightMode and PushConfig.textSizeIndex are static and shared by every test, so
 * tearDown puts back day mode and index 1 after each one.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.ScreenUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Job 72: the article's text size from the more menu's slider, kept and applied; night mode switching the reading colours. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeNightModeJobTest {
    /**
     * Holds the activity whose page tearDown hands to NightModeHelper; the second test stores only
     * its second article here.
     */
    private NewsDetailActivity detail;

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Day mode is restored only when night mode is on, and the index goes back to 1, the same
        // default the preference reads fall back to, so the next test starts at the 17px page.
        if (NightModeHelper.isNightMode) {
            new NightModeHelper(detail, false).switchToDay();
        }
        PushConfig.textSizeIndex = 1;
    }

    /**
     * Returns the data of the WebView's last loadDataWithBaseURL call, or an empty string before
     * any such load, so the contains checks fail instead of throwing.
     */
    private static String page(NewsDetailActivity detail) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(detail.newsView.webView).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /**
     * Uses the current uptime as both down and event time, puts y halfway down the view, and sends
     * no meta state.
     */
    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void theSliderSetsTheTextSizeAndReadModeSwitchesToNight() throws Exception {
        detail = CollectArticleJobTest.open("1001");
        assertTrue(page(detail).contains("font-size:17px"));

        View slider = openTextSizeSlider(detail);
        Dialog menu = ShadowDialog.getLatestDialog();
        // drag the knob from the saved size to the last stop ("超大")
        float edge = ScreenUtil.dip2px(detail, 16);
        // The test assumes the track is inset 16dp on each side and has five stops, so the usable
        // width splits into four steps: with a 1000px slider and a 32px edge, step is (1000 - 64)
        // / 4 = 234, which puts stop 1 at 266 and stop 4 at 968.
        float step = (slider.getWidth() - 2 * edge) / 4;
        // The press lands on stop 1, where the saved index 1 puts the knob, and the drag ends at
        // the right edge, which is stop 4.
        touch(slider, MotionEvent.ACTION_DOWN, edge + step);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() - edge);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - edge);
        assertEquals(4, PreferenceHelper.getInstance().getInt(PrefKeys.textSizeKey, 1));
        assertTrue(page(detail).contains("font-size:25px"));

        // After one cancel the sheet is still open and its read-mode button can be clicked; that
        // click turns on night mode and dismisses the sheet.
        menu.findViewById(R.id.share_cancel).performClick();
        menu.findViewById(R.id.imageView_readmode).performClick();
        assertTrue(NightModeHelper.isNightMode);
        assertFalse(menu.isShowing());
        // The page is reloaded with the dark style later rather than at once, so the check polls
        // for up to 3000ms; the chosen font size must survive the reload.
        assertTrue(AppHost.runUntil(() -> page(detail).contains("background:#252525"), 3000));
        assertTrue(page(detail).contains("font-size:25px"));
        assertEquals(0xFF252525, detail.getResources().getColor(R.color.common_bg_color_2));
    }

    @Test
    public void theSliderShowsTheSizeAnotherArticleChose() throws Exception {
        NewsDetailActivity first = CollectArticleJobTest.open("1001");
        View slider = openTextSizeSlider(first);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Two cancels close the slider and then the first article's sheet, while slider and menu
        // keep their references for the end of the test.
        menu.findViewById(R.id.share_cancel).performClick();
        menu.findViewById(R.id.share_cancel).performClick();

        // a second article sets the largest size
        detail = CollectArticleJobTest.open("1002");
        View otherSlider = openTextSizeSlider(detail);
        float edge = ScreenUtil.dip2px(detail, 16);
        float step = (otherSlider.getWidth() - 2 * edge) / 4;
        touch(otherSlider, MotionEvent.ACTION_DOWN, edge + step);
        touch(otherSlider, MotionEvent.ACTION_MOVE, otherSlider.getWidth() - edge);
        touch(otherSlider, MotionEvent.ACTION_UP, otherSlider.getWidth() - edge);
        // The static index is updated by the drag itself, before any page is reopened.
        assertEquals(4, PushConfig.textSizeIndex);

        // back on the first article the knob stands at the largest size: dragging it from there works
        first.findViewById(R.id.page_head_function).performClick();
        // The first article's sheet is reached again through the saved dialog; its slider must now
        // start at stop 4, so a press at the right edge and a drag to the left edge saves 0.
        menu.findViewById(R.id.imageView_font).performClick();
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - edge);
        touch(slider, MotionEvent.ACTION_MOVE, edge);
        touch(slider, MotionEvent.ACTION_UP, edge);
        assertEquals(0, PreferenceHelper.getInstance().getInt(PrefKeys.textSizeKey, 1));
    }

    /** Opens the page's more sheet and its text-size slider, once the slider is laid out. */
    static View openTextSizeSlider(Activity page) throws Exception {
        // The wait of up to 2000ms for a non-zero width matters because callers divide the
        // slider's width to place their touches.
        page.findViewById(R.id.page_head_function).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.imageView_font).performClick();
        View slider = menu.findViewById(R.id.slideSelectView);
        assertTrue(AppHost.runUntil(() -> slider.getWidth() > 0, 2000));
        return slider;
    }
}
