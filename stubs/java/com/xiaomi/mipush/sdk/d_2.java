package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;

/**
 * Stand-in for Xiaomi MiPush's client under the shrunk names the code uses (the SDK is not
 * served by any registry): a() registers, f() sets an alias, h() unregisters, j() gives the
 * registration id. Nothing can register here: a() broadcasts a failed "register" result to the
 * app's receiver (see h), and j() answers null.
 */
public class d_2 {
    private static final String TAG = "MiPushClient";

    public static void a(Context context, String appId, String appKey) {
        Log.d(TAG, "register: no push service here");
        Intent intent = new Intent(h.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(h.EXTRA_MESSAGE, new e_2("register", Collections.<String>emptyList(), 1));
        context.sendBroadcast(intent);
    }

    /**
     * No alias is set and no result follows, where the real client reports setAlias through
     * onCommandResult.
     */
    public static void f(Context context, String alias, String category) {
        Log.d(TAG, "alias not set, not registered: " + alias);
    }

    public static void h(Context context) {
        Log.d(TAG, "unregister");
    }

    public static String j(Context context) {
        return null;
    }
}
