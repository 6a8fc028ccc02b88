/*
 * Keeps a temp file name → URL map in private SharedPreferences. Downloader reads it to decide
 * whether to resume and clears it after a finished download.
 */
package com.app.downloader.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.utils.util.UtilsConfig;

/**
 * 临时文件 -> 它下载的地址; 只有记录的地址相同时才接着临时文件续传
 */
public class DownloadRecords {

    private static SharedPreferences prefs() {
        // Needs UtilsConfig to hold a context before any call.
        return UtilsConfig.getInstance().getContext()
                .getSharedPreferences("download_records", Context.MODE_PRIVATE);
    }

    public static void put(String tempName, String url) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs().edit().putString(tempName, url).apply();
    }

    public static String get(String tempName) {
        // Returns null when nothing is recorded, so Downloader's resume check fails and the
        // download starts from byte 0.
        return prefs().getString(tempName, null);
    }

    public static void remove(String tempName) {
        prefs().edit().remove(tempName).apply();
    }
}
