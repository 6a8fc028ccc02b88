/*
 * Application used for tests: it starts SoLoader in test mode before the app's own start-up, and
 * after each test it puts the app's process-wide state back to how a new process would have it.
 * afterTest first cancels and stops the shared Volley queue and waits for its dispatcher threads.
 * It then resets the static non-final fields of every class in PROCESS_STATE to startValue, and
 * finally drops the default EventBus.
 */
package com.app.micaihu.app;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.app.micaihu.utils.RequestSigner;
import com.facebook.soloader.SoLoader;

import org.robolectric.TestLifecycleApplication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The host's part of starting the real Application under Robolectric (robolectric.properties):
 * SoLoader has no native library folder here, so it runs in test mode before AppApplication's
 * Fresco set-up; everything else is the app's own onCreate. Every test is a new process for the
 * app, so after each test the app's process-wide singletons and caches are dropped (a device
 * starts them empty).
 */
public class TestAppApplication extends AppApplication implements TestLifecycleApplication {
    /**
     * Fully qualified names looked up with Class.forName; a name that no longer resolves makes
     * afterTest throw IllegalStateException.
     */
    private static final String[] PROCESS_STATE = {
            "com.app.downloader.Downloader", "com.app.micaihu.cache.CacheManager",
            "com.app.micaihu.custom.components.downandupload.DownloadManager",
            "com.app.micaihu.custom.view.dialog.DialogManager", "com.app.micaihu.manager.ChannelManager",
            "com.app.micaihu.manager.UserInfoManager", "com.app.micaihu.manager.PushManager",
            "com.app.micaihu.manager.PreferenceHelper", "com.app.micaihu.manager.ActivityStackManager",
            "com.app.micaihu.manager.ActivityPopupManager", "com.app.micaihu.db.DatabaseManager",
            "com.app.micaihu.utils.HttpClientManager", "com.app.micaihu.utils.CommentActionManager",
            "com.app.micaihu.utils.CollectManager", "com.app.micaihu.utils.CommentManager",
            "com.app.micaihu.utils.ShareDialogManager", "com.app.micaihu.utils.DialogManager",
            "com.app.micaihu.utils.CommentMenuManager", "com.app.micaihu.utils.RequestSigner",
            "com.app.micaihu.videoplayer.VideoPlayerManager", "com.app.micaihu.videoplayer.VideoPlayerHelper",
            "com.app.micaihu.adapter.NewsListAdapter2", "com.app.micaihu.config.StoragePaths",
            "com.app.micaihu.utils.NightModeHelper",
    };

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * Nothing to prepare: the reset happens in afterTest.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Ends the test's process: the next test starts with the app's statics as a new process has them. */
    @Override
    public void afterTest(Method method) {
        // The process's request threads end with it, so no answer reaches the next test: one in
        // flight is cancelled, and Volley drops a cancelled answer at its delivery.
        RequestSigner.getQueue().cancelAll(request -> true);
        // Stopping the queue ends its dispatcher threads, which are then joined below.
        RequestSigner.getQueue().stop();
        try {
            // A request still being sent reads the user for its headers: its thread ends before the
            // state is dropped, or it would load this test's user into the next test's manager.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) {
                    // Waits at most 5 s per thread; a thread still running after that keeps going
                    // while the reset proceeds.
                    thread.join(5000);
                }
            }
            for (String name : PROCESS_STATE) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    // defaultChannels is filled once by ChannelManager's static block and only read
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic()
                            && !f.getName().equals("defaultChannels")) {
                        f.setAccessible(true);
                        // setAccessible lets private statics be written; each one gets the value
                        // startValue gives for its name or type.
                        f.set(null, startValue(f));
                    }
                }
            }
            // The process's event bus goes with it, so no screen of this test hears the next one's events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // greenrobot's EventBus.getDefault creates a new default instance when this field is
            // null.
            bus.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            // Any reflective failure or interrupted join is thrown from afterTest instead of
            // leaving stale state behind.
            throw new IllegalStateException(e);
        }
    }

    /** The value a static field has when the process starts (its initializer in the app's code). */
    private static Object startValue(Field f) {
        // Three fields are matched by name because their start values are not their type's
        // default; the match ignores the class, so a field with the same name in any listed class
        // gets the same value.
        switch (f.getName()) {
            case "pendingActivities":
                return new ArrayList<Object>();
            case "wxAppId":
                return "appid";
            case "cacheExpireMillis":
                return 604800000L;
            default:
                Class<?> t = f.getType();
                // Otherwise false, 0 or 0L for boolean, int and long, and null for everything
                // else. Field.set accepts null only for reference types, so no other primitive
                // type may appear among these fields.
                return t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
        }
    }
}
