/*
 * A single receiver that dispatches on the broadcast action. Connectivity changes switch image
 * loading on or off. Clicks on a download notification install the file once its download has
 * finished. Package add and remove events update counters and DownloadManager. Token-error
 * broadcasts show a remote-login dialog over the top Activity. The static errorDialog is reused
 * across broadcasts as long as the top Activity stays the same.
 */
package com.app.micaihu.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.custom.view.dialog.RemoteLoginDialog;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.DeviceUtil;
import com.app.micaihu.utils.DownloadTask;
import com.app.utils.util.file.CacheFileUtils;
import com.app.utils.util.image.ImageLoader;

import java.io.File;

/**
 * 广播接收器：网络变化、token失效、下载通知点击、应用安装
 */
public class NoticeReceiver extends BroadcastReceiver {


    /* 网络连接变化广播*/
    public final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /* token 失效广播*/
    public static final String ACTION_ERROR_TOKEN = "com.micai.app.ERROR_TOKEN";
    /**
     * Set by DownLoadService on each download notification's PendingIntent; the notifyId and
     * download_path extras identify that download.
     */
    public static final String ACTION_DOWNLOAD_PUSH = "com.micai.app.DOWNLOAD_PUSH_ACTION";

    /**
     * Holds the context of the most recent broadcast; it is replaced on every onReceive call.
     */
    private Context context;
    private Intent intent;

    /**
     * Static so that repeated token errors reuse one dialog instead of stacking new ones.
     */
    private static RemoteLoginDialog errorDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent != null) {
            switch (intent.getAction()) {
                case connectivityAction:
                    handleConnectivityChange();
                    break;
                case ACTION_DOWNLOAD_PUSH:
                    /*下载更新包 通知点击*/
                    final String notifyId = intent.getStringExtra("notifyId");
                    if (!TextUtils.isEmpty(notifyId)) {
                        try {
                            // Progress is looked up by the notification id, and the file at
                            // download_path is installed only when progress is 100 or more. Any
                            // exception is logged, and the click then does nothing.
                            int progress = DownloadTask.progressMap.get(notifyId);
                            if (progress >= 100) {
                                final String downloadPath = intent.getStringExtra("download_path");
                                CacheFileUtils.installFile(new File(downloadPath), context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    /*app安装成功*/
                    if (intent.getData() != null) {
                        if (intent.getData() != null) {
                            // The scheme-specific part of the package URI is the package name; for
                            // example, "package:com.example.app" gives "com.example.app".
                            String packageName = intent.getData().getSchemeSpecificPart();
                            if (!TextUtils.isEmpty(packageName)) {
                                DownloadManager.getInstance().notifyInstallSuccess(packageName);
                                DownloadManager.downloadCount++;
                            }
                        }
                    }
                    // cacheModeE is incremented on every install, even without package data, and
                    // on every removal.
                    StoragePaths.cacheModeE++;
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    StoragePaths.cacheModeE++;
                    break;
                case ACTION_ERROR_TOKEN:
                    // Stops delivery to lower-priority receivers when the token error is sent as
                    // an ordered broadcast.
                    abortBroadcast();
                    //token失效 弹出另一个地方登陆的对话框
                    try {
                        // The dialog is created once and recreated only when the top Activity has
                        // changed, so it always attaches to the current screen. Any exception
                        // while building or showing it is swallowed.
                        if (errorDialog == null) {
                            Activity topActivity = ActivityStackManager.getInstance().topActivity();
                            errorDialog = new RemoteLoginDialog(topActivity);
                        } else if(errorDialog.getActivity() != ActivityStackManager.getInstance().topActivity()){
                            errorDialog  = new RemoteLoginDialog(ActivityStackManager.getInstance().topActivity());;
                        }
                        errorDialog.show();
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /*网络发生变化 按网络类型切换图片加载*/
    private void handleConnectivityChange() {

        int networkType = DeviceUtil.getNetworkType();
        // Network type 1 enables image loading; type 2 disables it only while
        // PushConfig.pushEnabled is true; any other type enables it. cacheFlagC always mirrors the
        // image-loading state.
        if (networkType == 1) {
            StoragePaths.cacheFlagC = true;
            ImageLoader.getInstance().setImageLoadEnabled(true);

        }
        else if (networkType == 2 && PushConfig.pushEnabled) {
            ImageLoader.getInstance().setImageLoadEnabled(false);
            StoragePaths.cacheFlagC = false;
        }  else if (networkType == 2 && !PushConfig.pushEnabled) {
            ImageLoader.getInstance().setImageLoadEnabled(true);
            StoragePaths.cacheFlagC = true;
        }else {
            ImageLoader.getInstance().setImageLoadEnabled(true);
            StoragePaths.cacheFlagC = true;
        }
    }
}
