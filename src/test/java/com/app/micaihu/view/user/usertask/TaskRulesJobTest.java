package com.app.micaihu.view.user.usertask;

import android.content.Intent;
import android.webkit.WebView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 60: a task's rules open in the web page screen on the server's rule page. */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesJobTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signTaskOpensItsRules() throws Exception {
        AppHost.login("13800000001", "123456");
        UserTaskActivity screen = TaskCenterJobTest.openTaskCenter();
        screen.findViewById(R.id.task_sign).performClick();
        Intent rules = AppHost.nextStarted();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("任务详情", rules.getStringExtra("title"));

        WebActivity page = AppHost.launch(rules);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://app.taskportal.example/app/task/sign?uid=1001&night=0", url);
        assertTrue(TaskCenterJobTest.webPage(url).contains("每天签到一次"));
    }
}
