/*
 * Feeds push messages into the app's two receive paths, the Umeng custom message handler and a
 * MiPush receive broadcast, then checks what follows. showType "0" posts a notification whose tap
 * goes through DispatchActivity to NewsDetailActivity. showType "1" is kept as focus news and
 * shown as a dialog when MainActivity starts. Bad or repeated messages, an expired focus item, and
 * NoticeReceiver's other broadcasts for token refusal, installed packages and network changes are
 * covered as well.
 */
package com.app.micaihu.receiver;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.dialog.RemoteLoginDialog;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.DispatchActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.home.RankFragment;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.umeng.message.a.a_2;
import com.xiaomi.mipush.sdk.f;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 70: pushed news. The push SDKs are stand-ins that deliver nothing, so the test does the
 * host's part: it hands the Umeng handler a custom message and sends MiPush's broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNewsJobTest {
    /**
     * The %s is filled with the showType, "0" for a notification or "1" for focus news; the
     * article id 1014 is what the duplicate check and the article screen key on.
     */
    private static final String NEWS = "{\"articleId\":\"1014\",\"articleType\":\"1\",\"articleTitle\":\"十款值得一玩的独立策略游戏\","
            + "\"articleSummary\":\"独立游戏推荐\",\"showType\":\"%s\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // PushConfig.pushEnabled is a static set in noticeReceiverActions; without this reset it
        // would carry into the tests that run after it.
        PushConfig.pushEnabled = false;
    }

    /**
     * Runs the tasks posted to the main looper, so work the handler or receiver posted is done
     * before the checks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The JSON goes in under the key "data" of the message the handler receives, and the looper is
     * drained before returning.
     */
    private void umeng(String data) {
        a_2 message = new a_2();
        message.B.put("data", data);
        new UmengCustomMessageHandler().dealWithCustomMessage(app, message);
        idle();
    }

    /**
     * The same JSON goes in as the message content, and the second argument selects pass-through;
     * the tests pair 0 with notifications and 1 with focus news.
     */
    private void miPush(String content, int passThrough) {
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.putExtra("key_message", new f(content, passThrough));
        app.sendBroadcast(intent);
        idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Opens the article screen the intent leads to and waits for the server's article on it. */
    private static String articleTitle(Intent opened) throws Exception {
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        final NewsDetailActivity detail = AppHost.launch(opened);
        final TextView title = detail.findViewById(R.id.tv_newstitle);
        // Waits up to 5000 ms for the title to fill; on timeout it returns whatever is there, so
        // the caller's comparison fails rather than this method.
        AppHost.runUntil(() -> title.getText().length() > 0, 5000);
        return title.getText().toString();
    }

    @Test
    public void pushedNewsShowsANotificationWhoseTapOpensTheArticle() throws Exception {
        umeng(String.format(NEWS, "0"));
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("十款值得一玩的独立策略游戏", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("独立游戏推荐", n.extras.getString(Notification.EXTRA_TEXT));

        // the tap: the notification's intent goes through DispatchActivity to the article
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DispatchActivity.class.getName(), tap.getComponent().getClassName());
        // Launching the dispatch screen makes it start the article screen, which nextStarted then
        // returns.
        AppHost.launch(tap);
        assertEquals("十款值得一玩的独立策略游戏", articleTitle(AppHost.nextStarted()));

        // a MiPush notification tapped goes the same way
        miPush(String.format(NEWS, "0"), 0);
        // This message is sent through the MiPush broadcast with pass-through 0; the intent that
        // arrives is launched like a tap and leads on to the article.
        AppHost.launch(AppHost.nextStarted());
        assertEquals("十款值得一玩的独立策略游戏", articleTitle(AppHost.nextStarted()));
    }

    @Test
    public void focusNewsShowsItsDialogOnTheHomeTab() throws Exception {
        miPush(String.format(NEWS, "1"), 1);
        // The focus news only waits in storage until MainActivity starts and shows it; the
        // dialog's message is the article title.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("十款值得一玩的独立策略游戏", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("十款值得一玩的独立策略游戏", articleTitle(AppHost.nextStarted()));
        // Opening the article from the dialog leaves the main screen on tab 0.
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void messagesTheAppCannotUseShowNothing() throws Exception {
        // not JSON, an empty message, a tap without an article id
        umeng("not json");
        umeng("");
        miPush("{\"articleType\":\"1\"}", 0);
        miPush("not json", 1);
        assertTrue(notifications().isEmpty());
        assertNull(AppHost.nextStarted());

        // the same article pushed twice is shown once; another article gets a notification of its own
        umeng(String.format(NEWS, "0"));
        // Repeating id 1014 adds no second notification, while changing only the id to 1001 does,
        // so duplicates are told apart by article id.
        umeng(String.format(NEWS, "0"));
        assertEquals(1, notifications().size());
        umeng(String.format(NEWS, "0").replace("1014", "1001"));
        assertEquals(2, notifications().size());

        // a focus news older than the expiry the launch keeps from the server is dropped
        PreferenceHelper.getInstance().putString(PrefKeys.pushExpireTimeKey, "0");
        miPush(String.format(NEWS, "1"), 1);
        Thread.sleep(5);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The dropped focus news is also removed from its preference, so it cannot show on a later
        // start.
        assertEquals("", PreferenceHelper.getInstance().getString(PrefKeys.pushFocusNewsKey, ""));
    }

    @Test
    public void noticeReceiverActions() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a request answered "token refused" (TokenCheckListener's broadcast): the remote-login dialog on top
        app.sendOrderedBroadcast(new Intent(NoticeReceiver.ACTION_ERROR_TOKEN), null);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoteLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a game installed: the rank tab's download dot shows
        // (the system's broadcast, handed to the manifest's receiver: Robolectric matches no data scheme)
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starfront"))
                .setClass(app, NoticeReceiver.class));
        idle();
        main.findViewById(R.id.main_tab_rank).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View dot = null;
        // The rank tab's fragment is looked up among the attached ones; if none is a RankFragment,
        // dot stays null and the check below throws.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RankFragment) {
                dot = tab.getView().findViewById(R.id.gameDot);
            }
        }
        assertEquals(View.VISIBLE, dot.getVisibility());

        // network changes with "images on wifi only" set: images off on mobile data, on again on wifi
        PushConfig.pushEnabled = true;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        // After a broadcast on mobile data, StoragePaths.cacheFlagC is false, and after one on
        // wifi it is true again.
        assertFalse(StoragePaths.cacheFlagC);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertTrue(StoragePaths.cacheFlagC);
    }
}
