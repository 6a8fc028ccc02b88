package com.app.micaihu.app;

import com.facebook.soloader.SoLoader;

/**
 * The host's part of starting the real Application under Robolectric (robolectric.properties):
 * SoLoader has no native library folder here, so it runs in test mode before AppApplication's
 * Fresco set-up. Everything else is the app's own onCreate.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
