/*
 * Robolectric test of the "my games" screen: a game is first downloaded from its detail page, then
 * the list must show it with an install button, open a swipe menu when dragged, and delete it
 * after the confirm dialog. The helper forgetDownloads empties the shared download folder and is
 * also called by the other game tests after they run. touch sends single synthetic motion events,
 * and a down, two moves and an up make up the swipe. Reopening the screen at the end checks that
 * the delete also removed the stored record.
 */
package com.app.micaihu.view.main.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.custom.components.downandupload.LoadingView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 36: my games list what was downloaded, offer the install, and a swipe deletes one after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        forgetDownloads();
    }

    /** A downloaded package outlives the test in the app's download folder: deletes them. */
    static void forgetDownloads() {
        // listFiles returns null when the folder does not exist or cannot be read, so an empty
        // array stands in for it.
        File[] files = new File(DownloadManager.downloadDir).listFiles();
        for (File f : files == null ? new File[0] : files) {
            // Only entries directly in the folder are removed, and delete's result is ignored.
            f.delete();
        }
    }

    /**
     * Down time and event time are equal and metaState is 0; the event goes back to the pool after
     * dispatch, so it must not be used again.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void listsTheDownloadedGameInstallsItAndDeletesItOnASwipe() throws Exception {
        // a game downloaded from its page
        final GameDetailActivity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "801"));
        assertTrue(AppHost.runUntil(() -> page.gameContent != null, 10000));
        final LoadingView button = (LoadingView) page.findViewById(R.id.btn_opration);
        button.performClick();
        assertTrue(AppHost.runUntil(() -> "安装".equals(text(button, R.id.prompt)), 10000));
        // Takes the detail page's installer intent off the queue so that the later nextStarted
        // returns the intent started from my games.
        AppHost.nextStarted();

        // as the ranking's "my games" icon builds it
        final GameDownloadActivity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDownloadActivity.class));
        assertTrue(AppHost.runUntil(() -> mine.adapter != null, 10000));
        assertEquals(1, mine.items.size());
        // Header rows come first in the ListView, so the child at getHeaderViewsCount() is the
        // first game row.
        View row = mine.listView.getChildAt(mine.listView.getHeaderViewsCount());
        assertEquals("星际前线", text(row, R.id.game_title));
        assertEquals("三分钟一局", text(row, R.id.game_desc));
        assertEquals("85.2M", text(row, R.id.game_size));
        View install = row.findViewById(R.id.game_download);
        assertEquals("安装", text(install, R.id.prompt));
        install.performClick();
        assertEquals("application/vnd.android.package-archive", AppHost.nextStarted().getType());

        // swipe the row left, tap its delete item, confirm
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the list's right edge, in the list's own coordinates, like y.
        float right = mine.listView.getWidth() - 10;
        touch(mine.listView, MotionEvent.ACTION_DOWN, right, y);
        // The move goes in two steps, 100 px and then 400 px to the left, followed by the up at
        // the final point.
        touch(mine.listView, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(mine.listView, MotionEvent.ACTION_MOVE, right - 400, y);
        touch(mine.listView, MotionEvent.ACTION_UP, right - 400, y);
        // After the swipe, the row's first child is the menu that holds the delete item.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该游戏吗", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is always false, so this just runs queued work for 200 ms and its result
        // is ignored.
        AppHost.runUntil(() -> false, 200);
        assertEquals(0, mine.items.size());

        // the record is gone: the list opened again is empty
        final GameDownloadActivity again = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GameDownloadActivity.class));
        AppHost.runUntil(() -> false, 300);
        // A null list or an empty one both mean no record was reloaded.
        assertTrue(again.items == null || again.items.isEmpty());
    }
}
