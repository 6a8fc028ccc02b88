/*
 * Taps the sign task's row in the task centre and follows its rules link. The Intent must start
 * WebActivity with a title extra. Once launched, the WebView loads the rule page with the user's
 * uid and night=0, and the stub HTML for that url is fetched to confirm the rule text.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Intent;
import android.webkit.WebView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 60: a task's rules open in the web page screen on the server's rule page. */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void signTaskOpensItsRules() throws Exception {
        AppHost.login("13800000001", "123456");
        UserTaskActivity screen = TaskCenterJobTest.openTaskCenter();
        // This is task_sign, the task row, not the tv_sign button. It opens the rules rather than
        // signing.
        screen.findViewById(R.id.task_sign).performClick();
        Intent rules = AppHost.nextStarted();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("任务详情", rules.getStringExtra("title"));

        // Launching the recorded Intent, not one built here, checks that the url reaches
        // WebActivity through the extras the task centre set.
        WebActivity page = AppHost.launch(rules);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://app.taskportal.example/app/task/sign?uid=1001&night=0", url);
        assertTrue(AppHost.webPage(url).contains("每天签到一次"));
    }
}
