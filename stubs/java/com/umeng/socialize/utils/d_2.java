package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for Umeng share's device holder under the shrunk name the code uses (the SDK is not
 * served by any registry). e is the application's context, taken from the running process.
 */
public class d_2 {
    public static Context e = currentApplication();

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ex) {
            return null;
        }
    }
}
