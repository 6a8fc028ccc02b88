/*
 * Holds process-wide settings that the other utilities read: the context used by DeviceUtil,
 * ScreenUtil, ToastUtil and ImageLoader, the debug flag checked by LogUtil, and an ordered map
 * from emoji text to icon. The single instance is created on the first call to getInstance.
 */
package com.app.utils.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 工具库的全局配置: 应用上下文, 调试开关和表情图标
 */
public class UtilsConfig {
    private static UtilsConfig instance;

    private Context context;
    private boolean debug;
    /** 表情文字 -> 图标资源, 按添加的顺序 */
    private final Map<String, Integer> emojiIcons = new LinkedHashMap<>();

    public static UtilsConfig getInstance() {
        if (instance == null) {
            synchronized (UtilsConfig.class) {
                if (instance == null) {
                    instance = new UtilsConfig();
                }
            }
        }
        return instance;
    }

    private UtilsConfig() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void addEmojiIcons(Map<String, Integer> icons) {
        if (icons != null) {
            // putAll replaces an existing key's icon but keeps that key's first place in the
            // insertion order.
            emojiIcons.putAll(icons);
        }
    }

    public Map<String, Integer> getEmojiIcons() {
        // Returns the live map, so a change made by one caller is seen by every later reader.
        return emojiIcons;
    }
}
