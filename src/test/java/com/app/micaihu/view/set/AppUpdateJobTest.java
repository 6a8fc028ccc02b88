/*
 * Reaches SetActivity the way a user does, from the settings button on MainActivity's mine tab,
 * taps the version row and reads the dialog the version check builds. The first test follows an
 * upgrade through the mobile-network prompt, then starts DownLoadService itself and polls the
 * notification until the download finishes before checking the installer intent. The second test
 * raises the installed versionCode so that nothing newer is offered. SettingsJobTest reuses
 * openSettings.
 */
package com.app.micaihu.view.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.service.DownLoadService;
import com.app.micaihu.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 68: the version check from the settings screen; the upgrade dialog and the download with its notification. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The settings screen as the mine tab's settings button opens it. */
    static SetActivity openSettings() throws Exception {
        // setup() runs the whole lifecycle, so the tabs are laid out before the clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Pending fragment transactions are run at once so that the mine fragment's iv_set view
        // exists before it is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.iv_set).performClick();
        Intent opened;
        // The loop skips every other started intent until SetActivity's appears; it has no bound,
        // so it relies on the settings intent being among those started.
        while (!(opened = AppHost.nextStarted()).getComponent().getClassName().equals(SetActivity.class.getName())) {
        }
        return AppHost.launch(opened);
    }

    private static Dialog checkVersion(SetActivity set) throws Exception {
        set.findViewById(R.id.rl_version).performClick();
        // The dialog appears after the server answers, so the wait polls up to 8 seconds for the
        // latest dialog to have a text1 view.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.text1) != null, 8000));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        Dialog dialog = checkVersion(openSettings());
        assertEquals("报告长官, 发现新版本 2.3.5", text(dialog, android.R.id.text1));
        assertEquals("1. 新增游戏排行\n2. 修复若干问题", text(dialog, android.R.id.text2));
        // button1 accepts the upgrade; in this environment that leads to the mobile-network
        // confirmation first.
        dialog.findViewById(android.R.id.button1).performClick();
        // on the mobile network the app asks before it downloads
        assertEquals("当前为移动网络，是否继续下载？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the positive click before the started
        // services are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from the recorded
        // intent and delivers one start command with flags 0 and startId 1.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);

        // the notification follows the download to its end; then the package is handed to the installer
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // it shows "正在下载中" while the file comes, which may already be over here
        assertTrue(AppHost.runUntil(() -> "下载完成,点击安装".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString()), 8000));
        // The installer intent is started only after the download completes, which is why the
        // notification wait comes first.
        Intent install = AppHost.nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must be 256 KiB, 262144 bytes, long, the whole package the server serves.
        assertEquals(256 * 1024, new java.io.File(install.getData().getPath()).length());
        assertTrue(install.getData().getPath().endsWith("/micaihu-2.3.5.apk"));
    }

    @Test
    public void newestVersionIsSaidSo() throws Exception {
        // the installed version is the server's newest
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 20190301;
        // versionCode is changed before the screen opens, so the check compares against the new
        // value; the dialog then hides button2, and button1 only closes it.
        Dialog dialog = checkVersion(openSettings());
        assertEquals("报告长官, 当前已经是最新版本 ", text(dialog, android.R.id.text1));
        assertEquals(View.INVISIBLE, dialog.findViewById(android.R.id.button2).getVisibility());
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(!dialog.isShowing());
    }
}
