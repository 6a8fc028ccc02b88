package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (not served by any registry): every call only logs.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Nothing starts here, while Umeng's startWithConfigure begins analytics for the config's app
     * key and channel.
     */
    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.d(TAG, "startWithConfigure channel=" + (config == null ? null : config.channel));
    }

    /** The SDK's shrunk static switch, called with false. */
    public static void e(boolean enabled) {
        Log.d(TAG, "e(" + enabled + ")");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
