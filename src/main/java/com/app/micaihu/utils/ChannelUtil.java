/*
 * Finds the app's distribution channel name and caches it. getChannel checks a static cache, then
 * the default SharedPreferences, then the APK's META-INF entries. A value read from the APK is
 * written to preferences together with the current version code. Stored values are used only while
 * that version code still matches, so an app update forces a fresh read from the APK.
 */
package com.app.micaihu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * Static and shared by every caller; once non-empty it is returned without any further lookup.
     */
    private static String cachedChannel;

    private static final String CHANNEL_KEY = "cztchannel";
    private static final String CHANNEL_VERSION_KEY = "cztchannel_version";

    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        cachedChannel = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        cachedChannel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(cachedChannel)) {
            saveChannel(context, cachedChannel);
            return cachedChannel;
        }

        // The default is not cached, so the next call repeats the preference and APK lookups.
        return defaultChannel;
    }

    // The channel is the part after the first underscore of a META-INF entry name in the APK.
    private static String readChannelFromApk(Context context, String channelPrefix) {
        String channel = "";

        String apkPath = context.getApplicationInfo().sourceDir;
        String targetEntryName = "META-INF/" + channelPrefix;

        // Only the first matching entry, in the ZIP's own order, is used; an IOException leaves
        // the channel empty.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();

                if (entryName.startsWith(targetEntryName)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: entry "META-INF/cztchannel_abc" splits into "META-INF/cztchannel" and "abc",
        // and taking the text after that first piece plus one character yields "abc";
        // "META-INF/cztchannel_a_b" yields "a_b". No match or no underscore gives a single piece
        // and an empty result.
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            return channel.substring(split[0].length() + 1);
        }

        return "";
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version code is saved alongside so readChannelFromPrefs can reject the value after
        // an update.
        editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        editor.commit();
    }

    private static String readChannelFromPrefs(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int versionCode = getVersionCode(context);
        // -1 means the package info lookup failed; in that case, and also when nothing was saved
        // or the codes differ, the stored channel is ignored.
        if (versionCode == -1) {
            return "";
        }

        int savedVersion = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (savedVersion == -1) {
            return "";
        }

        if (versionCode != savedVersion) {
            return "";
        }

        return sp.getString(CHANNEL_KEY, "");
    }

    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
