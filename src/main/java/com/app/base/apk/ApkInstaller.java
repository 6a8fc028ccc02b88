/*
 * Thin wrappers in the base package that pass every install, installed-check and launch call on
 * unchanged to the downloader's ApkInstaller, which in turn calls the shared utils.
 */
package com.app.base.apk;

import android.content.Context;

import java.io.File;

/**
 * 安装包的安装, 检测和启动 (与 com.app.downloader.util.ApkInstaller 相同)
 */
public class ApkInstaller {

    public static void installApk(Context context, File apk) {
        com.app.downloader.util.ApkInstaller.install(context, apk);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return com.app.downloader.util.ApkInstaller.isInstalled(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        com.app.downloader.util.ApkInstaller.launch(context, packageName);
    }
}
