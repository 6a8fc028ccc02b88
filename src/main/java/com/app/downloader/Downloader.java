/*
 * Downloads a task's URL on a pool of three worker threads and writes it to a temp file named from
 * the URL key, then renames it to name + ".apk" when done. A Request is the queued unit: submit
 * stores the result and hands the request to enqueue. enqueue rejects a key already in running,
 * then queues the request. The worker thread's run calls download, which streams the body, watches
 * the task's status for pause or cancel, and reports through finish. finish clears the running key
 * and posts the result to the task's callback on the main looper. The temp file's URL record and
 * total size persist between runs, so a later run can resume with a Range request.
 */
package com.app.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.downloader.callback.DownloadListener;
import com.app.downloader.data.DownloadRecords;
import com.app.downloader.task.DownloadTask;
import com.app.downloader.util.ApkInstaller;
import com.app.downloader.util.FileNameUtil;
import com.app.http.HttpConfig;
import com.app.utils.util.NumberUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: 写入临时文件 (能续传时接着写), 完成后改名为 name + ".apk";
 * 进度和结果在主线程上交给任务的回调
 */
public class Downloader {
    /**
     * Created lazily by getInstance and shared by every Request, since Request.submit and run both
     * go through getInstance().
     */
    private static Downloader instance;
    /**
     * Counts Request objects as they are constructed. That count breaks ties between equal levels,
     * so equal-level requests start in creation order.
     */
    private static final AtomicLong sequence = new AtomicLong();

    /** 下载地址的标识 -> 进行中的请求 */
    private final ConcurrentHashMap<String, Request> running = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor executor;
    /**
     * Every listener and callback call is posted here, so callers always receive them on the main
     * thread, never on a worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient defaultClient;

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    private Downloader() {
        // Three fixed threads. The PriorityBlockingQueue orders only requests that wait, so it
        // needs Comparable tasks, which Request provides. While fewer than three threads exist,
        // execute starts a request straight away, ahead of any priority. With
        // allowCoreThreadTimeOut, idle threads end after 30 seconds.
        executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /** 下载地址的标识 */
    public static String keyOf(String url) {
        // The same key is used for the running map, the temp file name (key + ".tmp") and every
        // callback, so it must stay stable for a given URL.
        return NumberUtils.toTag(url);
    }

    public static Request newRequest() {
        return new Request();
    }

    /** 不再把 key 当作下载中 */
    public void remove(String key) {
        // Frees a key without finishing its result. A later submit for that URL is then accepted
        // even if the first run is still going.
        running.remove(key);
    }

    private OkHttpClient client() {
        // Uses the HttpConfig shared client when init has been called; getSharedClient builds that
        // client on first use. Otherwise it falls back to one plain OkHttpClient, kept here for
        // reuse.
        HttpConfig config = HttpConfig.getInstance();
        if (config != null) {
            return config.getSharedClient();
        }
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    /** 一个下载请求; level 大的先开始 */
    public static class Request implements Runnable, Comparable<Request> {
        /**
         * Fixed at construction, not at submit, so a request made early but submitted late still
         * wins ties.
         */
        private final long order = sequence.getAndIncrement();
        private int level;
        private Object tag;
        private DownloadResult result;

        public Request setLevel(int level) {
            this.level = level;
            return this;
        }

        public Request setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        /**
         * The result must already hold a task, because enqueue reads the task's URL at once.
         */
        public void submit(DownloadResult result) {
            this.result = result;
            getInstance().enqueue(this);
        }

        @Override
        public void run() {
            getInstance().download(result);
        }

        @Override
        public int compareTo(Request other) {
            // A higher level sorts first. For levels 5 and 1, the level-5 request compares as -1
            // and leaves the queue first. Equal levels fall back to the lower order number.
            if (level != other.level) {
                return level > other.level ? -1 : 1;
            }
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }
    }

    private void enqueue(Request request) {
        final DownloadTask task = request.result.getTask();
        final String key = keyOf(task.getUrl());
        // Only the first request for a key is registered. A duplicate gets a BUSY result posted to
        // its task's callback, and the running entry of the first request is left in place.
        if (running.putIfAbsent(key, request) != null) {
            request.result.finish(DownloadResult.CODE_BUSY, "BUSY", "正在下载中");
            deliver(request.result, key);
            return;
        }
        // Listeners learn of the prepare step only here. Later progress and the final result go to
        // the task's callback instead.
        task.setStatus("PREPAREING");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener may add or remove listeners during onPrepare
                // without disturbing the loop.
                for (DownloadListener listener : new ArrayList<>(task.getListeners())) {
                    listener.onPrepare(key);
                }
            }
        });
        executor.execute(request);
    }

    private void download(DownloadResult result) {
        DownloadTask task = result.getTask();
        String key = keyOf(task.getUrl());
        Response response = null;
        try {
            // An empty saveDir on the task means the HttpConfig download directory is used.
            String dir = task.getSaveDir();
            if (TextUtils.isEmpty(dir) && HttpConfig.getInstance() != null) {
                dir = HttpConfig.getInstance().getDownloadDir();
            }
            File folder = new File(dir);
            folder.mkdirs();
            // The temp name is derived from the key once and kept on the task, so a paused task
            // resumes into the same file.
            if (TextUtils.isEmpty(task.getTempName())) {
                task.setTempName(FileNameUtil.getTempName(key, true));
            }
            String tempName = task.getTempName();
            File temp = new File(folder, tempName);
            // 只有临时文件是这个地址的才续传
            long have = temp.isFile() && task.getUrl().equals(DownloadRecords.get(tempName)) ? temp.length() : 0;
            // The record is written after the resume check and before the request. A later run
            // then resumes from this file only if it asks for the same URL.
            DownloadRecords.put(tempName, task.getUrl());

            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(task.getUrl());
            // Asks only for the bytes after those already on disk. With 1,000 bytes present the
            // header is "bytes=1000-".
            if (have > 0) {
                builder.header("Range", "bytes=" + have + "-");
            }
            response = client().newCall(builder.build()).execute();
            // Any non-2xx status ends the run with CODE_ERROR, and the HTTP code goes in the info
            // text. The temp file and its record are kept.
            if (!response.isSuccessful()) {
                finish(result, key, DownloadResult.CODE_ERROR, "ERROR", "下载失败(" + response.code() + ")");
                return;
            }
            if (response.code() != 206) {
                // 服务器不支持续传, 从头写
                have = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            // contentLength counts only the bytes sent. With 1,000 bytes on disk and 9,000 sent,
            // total is 10,000. An unknown length gives -1, and progress then stays at 0.
            long total = length < 0 ? -1 : have + length;
            if (total > 0) {
                // Kept per temp file, so progress can still be shown for a paused download.
                ApkInstaller.putTotalSize(tempName, total);
            }
            String before = task.getStatus();
            // A pause or cancel set while the request was being sent stops the run here, before
            // the temp file is touched.
            if ("PAUSE".equals(before)) {
                finish(result, key, DownloadResult.CODE_PAUSE, "PAUSE", "暂停下载");
                return;
            }
            if ("CANCLE".equals(before)) {
                finish(result, key, DownloadResult.CODE_CANCEL, "CANCEL", "取消下载");
                return;
            }
            task.setStatus("DOWNLOADING");

            InputStream in = body.byteStream();
            // Appends only when resuming. After a 200 response have is 0, so the file is rewritten
            // from its start.
            OutputStream out = new FileOutputStream(temp, have > 0);
            try {
                byte[] buffer = new byte[8192];
                // Counting starts from the bytes already on disk, so progress continues where it
                // stopped instead of restarting at 0.
                long loaded = have;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Status is checked once per buffer read, so a pause takes effect within at
                    // most 8192 more bytes. The partial temp file, its URL record and its stored
                    // size are left in place for a later resume.
                    String status = task.getStatus();
                    if ("PAUSE".equals(status)) {
                        finish(result, key, DownloadResult.CODE_PAUSE, "PAUSE", "暂停下载");
                        return;
                    }
                    if ("CANCLE".equals(status)) {
                        finish(result, key, DownloadResult.CODE_CANCEL, "CANCEL", "取消下载");
                        return;
                    }
                    out.write(buffer, 0, n);
                    loaded += n;
                    // Whole percent of total. 2,500,000 loaded of 10,000,000 gives 25. With an
                    // unknown total it stays 0.
                    int progress = total > 0 ? (int) (loaded * 100 / total) : 0;
                    // Posts only when the percent changes, so a download sends at most about 101
                    // progress callbacks, however many buffers it reads.
                    if (progress != last) {
                        last = progress;
                        task.setProgress(progress);
                        postLoading(task, progress, loaded, total, key);
                    }
                }
            } finally {
                // Runs on every exit from the loop, including the pause and cancel returns.
                out.close();
            }

            File apk = new File(folder, task.getName() + ".apk");
            // An existing file with the final name is removed first, because renameTo may fail
            // when the target exists.
            if (apk.exists()) {
                apk.delete();
            }
            // A failed rename leaves the complete data in the temp file and ends with
            // CODE_FILE_ERROR.
            if (!temp.renameTo(apk)) {
                finish(result, key, DownloadResult.CODE_FILE_ERROR, "ERROR", "文件保存失败");
                return;
            }
            // The URL record and stored size are cleared only after a successful rename, because
            // the temp file no longer exists.
            DownloadRecords.remove(tempName);
            ApkInstaller.removeTotalSize(tempName);
            task.setProgress(100);
            task.setStatus("COMPLETED");
            finish(result, key, DownloadResult.CODE_SUCCESS, "COMPLETED", apk.getAbsolutePath());
        } catch (IOException e) {
            // Connection and read errors, including failures to open or write the file, all end as
            // the same CODE_ERROR message.
            finish(result, key, DownloadResult.CODE_ERROR, "ERROR", "网络异常,下载失败");
        } finally {
            // Closes the response on every path, including the early returns above.
            if (response != null) {
                response.close();
            }
        }
    }

    private void postLoading(final DownloadTask task, final int progress, final long loaded, final long total,
                             final String key) {
        // With no callback, progress is still stored on the task through setProgress, just not
        // posted.
        if (task.getCallback() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.getCallback().onLoading(progress, loaded, total, false, key);
            }
        });
    }

    private void finish(DownloadResult result, String key, int code, String statusText, String info) {
        // The key is freed before the result is posted, so the callback may submit the same URL
        // again at once.
        result.finish(code, statusText, info);
        running.remove(key);
        deliver(result, key);
    }

    private void deliver(final DownloadResult result, final String key) {
        final DownloadTask task = result.getTask();
        // A task without a callback gets no result notice, but its key is already freed by finish.
        if (task.getCallback() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.getCallback().onResult(key, result);
            }
        });
    }
}
