package com.app.micaihu.app;

import com.android.volley.RequestQueue;
import com.app.micaihu.utils.RequestSigner;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

/**
 * The host's part of starting the real Application under Robolectric (robolectric.properties):
 * SoLoader has no native library folder here, so it runs in test mode before AppApplication's
 * Fresco set-up. Everything else is the app's own onCreate.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        freshRequestQueue();
        super.onCreate();
    }

    /**
     * Each test is a new start of the app, as a new process would be: the request queue an earlier
     * test left in RequestSigner's static field is dropped. Robolectric clears the main looper
     * between tests, so answers that queue had not delivered never finish their requests, and
     * Volley would hold back every later request for the same URL behind them.
     */
    private static void freshRequestQueue() {
        try {
            Field field = RequestSigner.class.getDeclaredField("queue");
            field.setAccessible(true);
            RequestQueue old = (RequestQueue) field.get(null);
            if (old != null) {
                old.stop();
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
