package com.app.micaihu.app;

import com.android.volley.RequestQueue;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * The host's part of starting the real Application under Robolectric (robolectric.properties):
 * SoLoader has no native library folder here, so it runs in test mode before AppApplication's
 * Fresco set-up. Robolectric keeps static fields from one test to the next, where a device starts
 * a new process: the managers that keep the activity stack, the preferences handle, the user and
 * the pop-up queue start empty again, and so does the request queue (a request whose answer the
 * last test's looper dropped would hold back every later one for its URL). Everything else is the
 * app's own onCreate.
 */
public class TestAppApplication extends AppApplication {
    private static final String[] PER_PROCESS = {"manager.ActivityStackManager", "manager.ActivityPopupManager",
            "manager.PreferenceHelper", "manager.UserInfoManager", "utils.RequestSigner"};

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            for (String name : PER_PROCESS) {
                for (Field f : Class.forName("com.app.micaihu." + name).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        Object value = f.get(null);
                        if (value instanceof Collection) {
                            ((Collection<?>) value).clear();
                        } else {
                            if (value instanceof RequestQueue) {
                                ((RequestQueue) value).stop();
                            }
                            f.set(null, null);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
