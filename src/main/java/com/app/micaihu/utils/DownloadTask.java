/*
 * Runs one download per instance. start builds the notification, either as a custom RemoteViews
 * layout or as a standard progress bar, and records the task by its URL and its id in the static
 * maps. It then shows the notification and has fetch stream the file on a new thread. Progress,
 * success and failure are posted to the main-thread handler and delivered to the AjaxCallBack
 * chosen in start, which holds the DownloadListener2. Changes to the builder appear only once
 * updateNotification posts it again under downloadId.
 */
package com.app.micaihu.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.app.micaihu.R;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A file download shown in a notification: its progress while it runs, then "tap to install" or
 * the failure. The file is fetched on its own thread; the listener hears on the main thread.
 */
public class DownloadTask {

    /** Percent done by download id (as a string); the notification's receiver reads it. */
    public static final Map<String, Integer> progressMap = new ConcurrentHashMap<>();
    /** Running downloads by URL, so one URL is not fetched twice at once. */
    public static final Map<String, DownloadTask> runningTasks = new ConcurrentHashMap<>();

    /**
     * The constructor's context, which updateNotification uses; start builds the notification with
     * the context passed to it instead.
     */
    private final Context context;
    /**
     * Also the notification id, so each notify with it replaces this download's notification
     * rather than adding a new one.
     */
    final int downloadId;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Bound to the main looper, so every callback runs on the main thread and not on the download
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, int downloadId) {
        this.context = context;
        this.downloadId = downloadId;
    }

    public static boolean isDownloading(String url) {
        // A null URL is never reported as downloading.
        return url != null && runningTasks.containsKey(url);
    }

    /**
     * @param sound      the notification sounds when shown
     * @param vibrate    the notification vibrates when shown
     * @param customView the progress is drawn in R.layout.notification_download instead of the
     *                   standard notification
     */
    public void start(PendingIntent contentIntent, Context context, int icon, String ticker, String title,
                      String content, boolean sound, boolean vibrate, boolean customView, String url,
                      String path, DownloadListener2 listener) {
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setOngoing(false)
                .setAutoCancel(true);
        // Each flag adds its own default; with both false, neither sound nor vibration is set.
        int defaults = (sound ? NotificationCompat.DEFAULT_SOUND : 0) | (vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0);
        notificationBuilder.setDefaults(defaults);
        AjaxCallBack<File> callback;
        if (customView) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
            remoteViews.setTextViewText(R.id.tv_progress, content);
            notificationBuilder.setContent(remoteViews);
            callback = new RemoteViewDownloadListener(this, remoteViews, listener);
        } else {
            // A determinate bar with maximum 100, starting at 0.
            notificationBuilder.setProgress(100, 0, false);
            callback = new NotificationDownloadListener(this, listener, url);
        }
        // Recorded before the request starts, so isDownloading is true for the whole fetch.
        runningTasks.put(url, this);
        // Keyed by the id as a string and starts at 0.
        progressMap.put("" + downloadId, 0);
        updateNotification();
        fetch(url, path, callback);
    }

    void updateNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notificationBuilder != null) {
            manager.notify(downloadId, notificationBuilder.build());
        }
    }

    /** Writes the URL's body to path; progress is reported at each whole percent. */
    private void fetch(final String url, final String path, final AjaxCallBack<File> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 15 s to connect and 30 s between reads; a timeout is an IOException
                    // and ends in fail.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    final int code = connection.getResponseCode();
                    // Any status outside 200–299 fails with that status. For 404, 404 / 100 is 4,
                    // so the listener gets code 404 and the server's message.
                    if (code / 100 != 2) {
                        fail(callback, new IOException("HTTP " + code), code, connection.getResponseMessage());
                        return;
                    }
                    final File file = new File(path);
                    if (file.getParentFile() != null) {
                        // Creates missing folders; a file already at path is overwritten.
                        file.getParentFile().mkdirs();
                    }
                    // -1 when the server sends no length.
                    final long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Whole percent of the bytes read so far. With a total of 819200, each
                            // full 8192-byte read adds exactly 1, giving one onLoading per
                            // percent. With an unknown length no progress is reported, only the
                            // end.
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent != lastPercent && total > 0) {
                                lastPercent = percent;
                                // Copied into a final local because the posted Runnable runs
                                // later, after done has moved on.
                                final long current = done;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoading(total, current);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closed before success is posted, so the file is complete by the time the
                        // listener receives it.
                        out.close();
                        in.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set to 100 on the main thread just before onSuccess, so the receiver
                            // sees completion no later than the listener does.
                            progressMap.put("" + downloadId, 100);
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Network and file errors report code 0, which keeps them apart from HTTP
                    // failures.
                    fail(callback, e, 0, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void fail(final AjaxCallBack<File> callback, final Throwable cause, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted like every other callback, so onFailure also runs on the main thread.
                callback.onFailure(cause, code, message);
            }
        });
    }

    /** The end of a download, as DownLoadService hears it. */
    public interface DownloadListener2 {
        void onDownloadFinished(File downloadFile);

        void onDownloadFailed(Throwable cause, int errorNo, String strMsg);
    }
}
