/*
 * Forwards to ScreenUtil, so both classes report the same pixel size from the same display
 * metrics.
 */
package com.app.utils.util;

/**
 * 屏幕宽高 (与 ScreenUtil 相同)
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight();
    }
}
