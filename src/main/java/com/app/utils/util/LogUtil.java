/*
 * Writes debug-level log lines only while the UtilsConfig debug flag is on; print is an alias for
 * log.
 */
package com.app.utils.util;

import android.util.Log;

/**
 * 调试日志, 只在 UtilsConfig 的调试开关打开时输出
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        if (UtilsConfig.getInstance().isDebug()) {
            // String.valueOf turns a null message into the text "null", so a null never reaches
            // Log.d.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }
}
