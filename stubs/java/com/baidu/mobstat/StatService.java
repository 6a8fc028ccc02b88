package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu mobstat's StatService (not served by any registry): every call only logs.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void setAppChannel(Context context, String channel, boolean withChannel) {
        Log.d(TAG, "setAppChannel " + channel);
    }

    public static void setDebugOn(boolean debug) {
        Log.d(TAG, "setDebugOn " + debug);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /**
     * Nothing is counted here, while Baidu mobstat records the event with acc as its count.
     */
    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + acc);
    }
}
