/*
 * Installs, checks and launches packages through the shared device and cache utils. It also stores
 * each temp file's expected total size in the private "download_sizes" preferences. Downloader
 * writes a size when the response gives a length and removes it after a successful rename.
 */
package com.app.downloader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.utils.util.DeviceUtil;
import com.app.utils.util.UtilsConfig;
import com.app.utils.util.file.CacheFileUtils;

import java.io.File;

/**
 * 安装包的安装, 检测, 启动; 以及每个临时文件的总大小 (显示暂停的进度用)
 */
public class ApkInstaller {

    public static void install(Context context, File apk) {
        CacheFileUtils.installFile(apk, context);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return DeviceUtil.isAppInstalled(context, packageName);
    }

    public static void launch(Context context, String packageName) {
        DeviceUtil.launchApp(context, packageName);
    }

    private static SharedPreferences sizes() {
        // Needs UtilsConfig to hold a context before any size call.
        return UtilsConfig.getInstance().getContext()
                .getSharedPreferences("download_sizes", Context.MODE_PRIVATE);
    }

    public static void putTotalSize(String tempName, long size) {
        // The size is the full file size, bytes already on disk included, so a resumed download
        // stores the same total.
        sizes().edit().putLong(tempName, size).apply();
    }

    public static long getTotalSize(String tempName, long defValue) {
        // defValue is returned when no size is stored, for example before the first response or
        // after completion.
        return sizes().getLong(tempName, defValue);
    }

    public static void removeTotalSize(String tempName) {
        sizes().edit().remove(tempName).apply();
    }
}
