/*
 * The ids and secrets are dropped here, while the real PlatformConfig keeps them as each
 * platform's settings.
 */
package com.umeng.socialize;

import android.util.Log;

/**
 * Stand-in for Umeng share's PlatformConfig (the SDK is not served by any registry): the
 * platforms' ids are not used by anything here, so the calls only log.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
        Log.d("PlatformConfig", "setWeixin");
    }

    public static void setQQZone(String id, String key) {
        Log.d("PlatformConfig", "setQQZone");
    }

    public static void setSinaWeibo(String key, String secret) {
        Log.d("PlatformConfig", "setSinaWeibo");
    }
}
