/*
 * Opens MainActivity's mine tab, clicks the last entry of its menu grid and checks that
 * AliFeedBackActivity is started. It then launches that activity and waits for the fragment in
 * feedback_container, whose view is a TextView with a fixed message, and checks that
 * FeedbackAPI.activity holds the launched page.
 */
package com.app.micaihu.view.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.main.MainActivity;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 55: feedback from the mine tab; the feedback SDK is a stand-in whose page the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void mineTabOpensTheFeedbackPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The grid belongs to the mine fragment, which is attached after the tab click, so its
        // lookup is polled.
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.gridview) != null, 10000));
        GridView menu = main.findViewById(R.id.gridview);
        // the menu's last entry is help and feedback
        int last = menu.getAdapter().getCount() - 1;
        // The same index serves as child, position and id; getChildAt(last) holds only when every
        // entry of the grid is laid out.
        menu.performItemClick(menu.getChildAt(last), last, last);
        Intent next = AppHost.nextStarted();
        assertEquals(AliFeedBackActivity.class.getName(), next.getComponent().getClassName());

        AliFeedBackActivity page = AppHost.launch(next);
        // The feedback fragment is added after the activity starts, so its lookup is polled before
        // its view is read.
        assertTrue(AppHost.runUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.feedback_container) != null, 10000));
        TextView shown = (TextView) page.getSupportFragmentManager().findFragmentById(R.id.feedback_container).getView();
        assertEquals("Feedback can't be sent from this build.", shown.getText().toString());
        assertEquals(page, FeedbackAPI.activity);
    }
}
