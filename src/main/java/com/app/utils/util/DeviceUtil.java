/*
 * Reads app package details and device details through the context held by UtilsConfig. It also
 * checks for, and launches, other installed apps through a context the caller passes in. Lookups
 * swallow their exceptions and fall back to an empty string or 0, so callers never see a failure.
 * getImei falls back to getDeviceId when the telephony read yields nothing. UtilsConfig.setContext
 * must run first, or the no-argument getters only return their fallbacks.
 */
package com.app.utils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备和应用的信息, 已安装应用的检测与启动
 */
public class DeviceUtil {

    private static Context context() {
        return UtilsConfig.getInstance().getContext();
    }

    /**
     * Returns null instead of throwing when the context is unset or the lookup fails, so
     * getVersionName and getVersionCode can fall back to an empty string and 0.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = context();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    /** 清单 meta-data 中的渠道名 (UMENG_CHANNEL), 没有时为空串 */
    public static String getChannel() {
        try {
            Context context = context();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an Object and passed through String.valueOf, so a numeric
            // channel entry in the manifest comes back as its digits rather than failing a cast.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            // 没有渠道
        }
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 终端: 厂商和型号 */
    public static String getTerminal() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** 设备标识 (ANDROID_ID) */
    public static String getDeviceId() {
        Context context = context();
        // The null check matters because this method is also the fallback of getImei and must not
        // throw there.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** IMEI; 无权限或取不到时用设备标识 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, including a missing permission or a null context, leaves imei
            // null, so the return below falls back to the device id.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // 无权限
        }
        return TextUtils.isEmpty(imei) ? getDeviceId() : imei;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // context must not be null. Only an unknown package name maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 启动已安装的应用 */
    public static void launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // A null intent, for a package that is absent or has no launcher activity, makes this call
        // do nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is needed because the context may not be an Activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openApp(Context context, String packageName) {
        launchApp(context, packageName);
    }
}
