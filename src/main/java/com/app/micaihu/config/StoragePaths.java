/*
 * Computes external-storage directory paths once, when the class initializes, and holds a few
 * mutable static cache settings shared across the process. The path fields call
 * Environment.getExternalStorageDirectory and AppApplication.getInstance().getPackageName(), so
 * this class must not be first touched before the application instance can supply its package
 * name. The derived paths build on each other: imgCacheDir and offlineDir extend appDataDir, while
 * imgDir and apkDir extend externalRootDir.
 */
package com.app.micaihu.config;

import android.os.Environment;

import com.app.micaihu.app.AppApplication;

import java.io.File;

public class StoragePaths {
    public static final String appFolderName = "micaihujunshi";
    public static final String imgCacheFolderName = "imgCache";
    public static final String blankPathPrefix = "";
    public static final String blankPathSuffix = "";
    public static final String blankSlotS = "";
    public static final String blankSlotT = "";
    public static final String blankSlotU = "";
    public static final String blankSlotV = "";
    public static final String blankSlotW = "";
    public static final String blankSlotX = "";
    public static final String blankSlotY = "";
    public static final String blankSlotZ = "";
    /**
     * These statics are not final: any write changes them for every reader in the process, with no
     * synchronization.
     */
    public static boolean cacheFlagB = false;
    public static boolean cacheFlagC = false;
    public static boolean cacheFlagD = false;
    public static int cacheModeE = 0;
    public static boolean cacheFlagF = false;
    public static boolean cacheFlagG = false;
    // one week
    public static long cacheExpireMillis = 604800000;
    public static final String pathSeparator = File.separator;
    /**
     * Uses its own literal, the same text appFolderName holds, so renaming that constant alone
     * does not move this directory.
     */
    public static final String externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + pathSeparator + "micaihujunshi";
    public static final String appDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + pathSeparator + "Android"
            + pathSeparator + "data" + pathSeparator + AppApplication.getInstance().getPackageName();
    /**
     * Resolves to a path of the form <external storage>/Android/data/<package name>/imgCache.
     */
    public static final String imgCacheDir = appDataDir + pathSeparator + imgCacheFolderName;
    public static final String appDataRootDir = appDataDir + pathSeparator + blankPathSuffix;
    public static final String offlineDir = appDataDir + pathSeparator + "offLine";
    public static final String imgDir = externalRootDir + pathSeparator + "img";
    public static final String apkDir = externalRootDir + pathSeparator + "apk";
}
