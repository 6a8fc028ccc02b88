/*
 * Test helpers that stand in for the device and the user. They step the main looper alongside real
 * time, launch started activities, find pages, read and type text, draw screens to PNG and send
 * touch gestures. The network helpers call the server replacement on the fixed API host directly,
 * and login and logout change the same user managers the screens read. This lets a test set up
 * accounts or act as another user. Because those managers outlive a test, reset should run between
 * tests that touch them.
 */
package com.app.micaihu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way the device would: runs the main looper in step with the real clock while
 * the app's background threads (Volley, OkHttp, timers) answer, follows started activities, and
 * saves what a screen shows.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Each turn advances the looper clock 10 ms, checks the condition, then sleeps 10 ms of
        // real time so background threads can answer; the check after the deadline still counts a
        // condition that became true on the final turn.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Robolectric removes the intent from its list as it returns it, so each call gives the
        // next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name an explicit component; the cast to T is unchecked, so a wrong T
        // fails only where the result is used.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The first page of that class the activity shows, its tab pages' own pages included (e.g.
     * the home tab's HomeFragment, or the NewsListFragment3 inside it), or null.
     */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> cls) {
        return page(activity.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T page(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            // Depth first: a fragment of the class matches itself, otherwise only added fragments
            // are searched through their child managers, so the first match in list order wins.
            T found = cls.isInstance(f) ? cls.cast(f) : f.isAdded() ? page(f.getChildFragmentManager().getFragments(), cls) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text a screen's TextView (or EditText, button) shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text a TextView inside a view (a list row, a page, a dialog's root) shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into a screen's EditText, as the keyboard would. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The web page the server serves at url, as the page's WebView would get it. */
    public static String webPage(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // \A matches only at the start of input, so the whole body is one token; an empty body
            // makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The last SMS code the server wrote to its log for this number, or null. */
    public static String smsCode(String mobile) {
        String code = null;
        for (String line : StubServer.current().log) {
            // Every matching line overwrites code, so the last one wins; e.g. "SMS to 1001: code
            // 4321 sent" gives "4321", the first word after the prefix.
            if (line.startsWith("SMS to " + mobile + ": code ")) {
                code = line.substring(("SMS to " + mobile + ": code ").length()).split(" ")[0];
            }
        }
        return code;
    }

    /**
     * Clears what a test leaves in the app's managers, which are one per JVM and outlive a test:
     * its screens in the activity stack (the next screen's back press would close them), the user
     * in memory and whoever watches it.
     */
    public static void reset() {
        ActivityStackManager.getInstance().finishAll();
        UserInfoManager.getInstance().setUserInfo(null);
        UserInfoManager.getInstance().deleteObservers();
    }

    /**
     * Saves the activity's window as target/screens/NAME.png. It is drawn twice, 500 ms apart on
     * the looper's clock, as the device's next frames would: an image that fades in on its first
     * frame shows by the second.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Saves what a window's root view (e.g. a dialog's decor view) shows, as screenshot(Activity, String). */
    public static File screenshot(View decor, String name) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clears the first frame so the second draw does not land on top of its pixels.
        bmp.eraseColor(0);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Logs a seed user in through the server's user/login (as the login screen does) and keeps the session the app reads. */
    public static UserInfor login(String mobile, String password) throws Exception {
        // Mobile and password go into the query as given, unlike call(), which URL-encodes values.
        URL url = new URL("http://api.app.example/user/login?mobile=" + mobile + "&password=" + password);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            DataBean<UserInfor> answer = new Gson().fromJson(in, new TypeToken<DataBean<UserInfor>>() {
            }.getType());
            // Whatever data the answer carries becomes the app's user, so an answer without data
            // leaves no user logged in.
            UserInfoManager.getInstance().setUserInfo(answer.getData());
            return answer.getData();
        }
    }

    /** Logs out the way the settings screen does (stored user and blacklist dropped). */
    public static void logout() {
        CacheManager.getInstance().clear("user_infor", RuntimeEnvironment.getApplication());
        CacheManager.getInstance().clear("user_task", RuntimeEnvironment.getApplication());
        UserInfoManager.getInstance().setUserInfo(null);
        CommentMenuManager.getInstance().clear();
    }

    /**
     * Calls the server replacement as another user's device would (e.g. "/comment/publishComment?uid=1003&..."
     * for user 1003 commenting), query values URL-encoded here; answers its JSON.
     */
    public static JsonObject call(String pathAndQuery) throws Exception {
        StringBuilder url = new StringBuilder("http://api.app.example");
        // The lookahead splits before each = and &, keeping them: "/a?uid=1003&text=hi there"
        // gives "/a?uid", "=1003", "&text", "=hi there". Only the values are encoded ("hi+there"),
        // and a value containing & or = is split there too.
        for (String part : pathAndQuery.split("(?=[=&])")) {
            url.append(part.startsWith("=") ? "=" + URLEncoder.encode(part.substring(1), "UTF-8") : part);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        // getInputStream throws IOException for an error status, so only successful answers reach
        // Gson.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** Swipes a list's row from right to left, as a finger opening its swipe menu. */
    public static void swipe(View list, View row) {
        gesture(list, row, -200);
    }

    /** Taps a list's row with a finger (a touch down and up), so the list's own click follows. */
    public static void tap(View list, View row) throws Exception {
        gesture(list, row, 0);
        // The condition is always false, so this simply runs the looper for 300 ms, letting
        // anything the touch posted to it run.
        runUntil(() -> false, 300);
    }

    private static void gesture(View list, View row, float dx) {
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger lands 10 px inside the list's right edge, at the row's vertical centre,
        // measured from getTop in the row's parent.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            // First a 30 px move, then the jump to x + dx (e.g. x - 200), each 10 ms apart, all
            // sharing the down time t.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 30, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        // A tap (dx 0) is a down and an up at the same point 30 ms later, with no moves between
        // them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
