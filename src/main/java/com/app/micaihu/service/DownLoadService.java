/*
 * Downloads a file in a started service. startDownload checks the network type and either starts
 * the download at once, asks for confirmation first, or shows an error toast. doDownload validates
 * the URL, works out the target path and title, and starts the service with them as extras.
 * onStartCommand reads those extras, gives each download a new notification id and runs a
 * DownloadTask. Notification clicks are broadcast to NoticeReceiver, and completion goes to
 * DownloadCallback.
 */
package com.app.micaihu.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.receiver.NoticeReceiver;
import com.app.micaihu.utils.DeviceUtil;
import com.app.micaihu.utils.DownloadTask;
import com.app.utils.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 应用下载服务
 */
public class DownLoadService extends Service {

    /**
     * A static counter shared by all starts: the first download gets notification id 1100, the
     * next 1101, and so on.
     */
    private static int nextNotifyId = 1100;

    /**
     * A per-instance base for PendingIntent request codes, taken from uptime and cast to int.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no download extras, so nothing is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String fileUrl = intent.getStringExtra("download_url");
        String downloadPath = intent.getStringExtra("download_path");

        String title = intent.getStringExtra("download_title");
        String msg = intent.getStringExtra("download_content");
        String ticker = intent.getStringExtra("download_ticker");

        // The id is the value before the increment, and NoticeReceiver receives it as a string to
        // look up progress.
        int nextcount = nextNotifyId++;//每次下载使用唯一的通知id
        Intent intents = new Intent(getApplicationContext(), NoticeReceiver.class);
        intents.setAction(NoticeReceiver.ACTION_DOWNLOAD_PUSH);
        intents.putExtra("notifyId", "" + nextcount);
        intents.putExtra("download_path", downloadPath);

        // The request code is the base plus the id; for example, a base of 5000 gives 6100 and
        // then 6101. Each download therefore keeps its own broadcast, and FLAG_UPDATE_CURRENT
        // refreshes only that download's extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this,requestCode + nextcount, intents,PendingIntent.FLAG_UPDATE_CURRENT);
        DownloadTask mDownloadTask = new DownloadTask(this, nextcount);
        mDownloadTask.start(contentIntent, getApplicationContext(), R.mipmap.icon, ticker, title,msg, false, false,
                false, fileUrl, downloadPath, new DownloadCallback(this));

        return super.onStartCommand(intent, flags, startId);
    }


    public static void startDownload(final Context context,final String urlStr, final String title) {
        int networkType = DeviceUtil.getNetworkType();
        // Network type 1 downloads at once, type 2 asks first, and any other value shows an error
        // toast.
        if (networkType == 1) {
            doDownload(context, urlStr, title);
        } else if (networkType == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(AppApplication.getInstance().getString(R.string.down_tips));

            // Confirming runs doDownload with the same arguments through RetryDownloadListener.
            builder.setPositiveButton(context.getString(R.string.down_goindown), new RetryDownloadListener( context,urlStr, title));

            builder.setNegativeButton(context.getString(R.string.down_cancle), new CancelDialogListener());
            try {
                // The dialog needs an Activity that is not finishing. A context that is not an
                // Activity makes the cast throw, which is caught, so no dialog appears.
                if( !((Activity)context).isFinishing() ) {
                    builder.create().show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(AppApplication.getInstance().getString(R.string.adjutant_error));
        }

    }

   /**
    * Validates the request and starts DownLoadService. An empty URL, a download of the same URL
    * already in progress, or a null context each show a toast and return without starting
    * anything.
    */
   static void doDownload(Context context,String fieldUrl, String title) {
        Context context1 = context;
        if (TextUtils.isEmpty(fieldUrl)) {
            ToastUtil.show("下载失败,下载链接为空");
            return;
        }
        // The URL is trimmed before the in-progress check, so versions that differ only in
        // surrounding whitespace count as the same download.
        fieldUrl = fieldUrl.trim();
        if (DownloadTask.isDownloading(fieldUrl)) {
            ToastUtil.show("正在下载中...");
            return;
        }
        if (context == null) {
            ToastUtil.show("下载异常,请重新下载");
            return;
        }

        ToastUtil.show("开始下载");

        Intent intent = new Intent(context, DownLoadService.class);
        String downloadPath;
        try {
            // The file keeps the URL's last path segment; for example, a URL ending in
            // "/game%20one.apk" is saved as apkDir plus the separator plus "game%20one.apk".
            // "download.apk" is used if this throws.
            downloadPath = 	StoragePaths.apkDir +StoragePaths.pathSeparator +fieldUrl.substring(fieldUrl.lastIndexOf("/") + 1);
        } catch (Exception e) {
            downloadPath =StoragePaths.apkDir +StoragePaths.pathSeparator +"download.apk";
            e.printStackTrace();
        }
        String fileName = "文件下载";
        try {
            if (!TextUtils.isEmpty(title)) {
                fileName = title;
            } else {
                // Without a title, the name is the text between the last "/" and the last "."; for
                // example, "/game%20one.apk" gives "game%20one", which URL decoding turns into
                // "game one". Any failure falls back to "文件下载".
                fileName = fieldUrl.substring(fieldUrl.lastIndexOf("/") + 1, fieldUrl.lastIndexOf("."));
            }
            fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            fileName = "文件下载";
            e.printStackTrace();
        } catch (Exception e) {
            fileName = "文件下载";
        }

        intent.putExtra("download_url", fieldUrl);
        intent.putExtra("download_title", fileName);
        intent.putExtra("download_content", "正在下载中");
        intent.putExtra("download_ticker", "正在下载中");
        intent.putExtra("download_path", downloadPath);
        if (context1 != null) {
            context1.startService(intent);
        }

    }


}
