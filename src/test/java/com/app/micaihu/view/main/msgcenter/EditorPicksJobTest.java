/*
 * Opens the message centre, taps its editor-picks row, and checks the recommendation list it
 * opens. It reuses MessageCentreJobTest's static helpers to open the tab and find the row by name.
 * The tall screen set in the test's @Config lets at least four rows lay out at once. The test then
 * gathers the titles of all laid-out rows, checks their order, and taps one row to confirm that it
 * starts a page for article 1101.
 */
package com.app.micaihu.view.main.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.msgcenter.fragment.MessageCentreJobTest;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 54: the editor's recommendations from the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class EditorPicksJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theMostReadShowFourAtATimeAndOpen() throws Exception {
        MsgCenterFragment tab = MessageCentreJobTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        AppHost.tap(tab.listView, MessageCentreJobTest.row(tab, "编辑推荐"));
        // The tap only queues an intent; AppHost.launch turns it into a running activity.
        EditorRecommendActivity picks = AppHost.launch(AppHost.nextStarted());
        ListView rows = picks.listView.getRefreshableView();
        // Waits until the adapter exists and at least four rows are laid out.
        assertTrue(AppHost.runUntil(() -> picks.adapter != null && rows.getChildCount() >= 4, 10000));

        // the five most read articles; the newest four of them, oldest on top
        List<String> titles = new ArrayList<>();
        View open = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            // Header and footer rows have no tv_title, so they are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
                // Keeps the earlier match unless this row's title is the one to open.
                open = "今日十佳操作".contentEquals(title.getText()) ? rows.getChildAt(i) : open;
            }
        }
        assertEquals("[一分钟看完新地图, 春节活动开启，登录领限定皮肤, 冬季赛开幕战回顾, 今日十佳操作]", titles.toString());
        assertNotNull(open);
        // The tap is sent to the row's inner container; this test only checks that a tap there
        // starts the video page.
        open.findViewById(R.id.ll_container).performClick();
        Intent video = AppHost.nextStarted();
        // The article id goes in the extra "parameter1".
        assertEquals("1101", video.getStringExtra("parameter1"));
    }
}
