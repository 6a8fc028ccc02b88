/*
 * Runs the downloader against a loopback HTTP server that serves a fixed 50,000-byte body and
 * answers a Range header with 206. Each test builds a task whose callback records progress and the
 * result, submits it, and idles the main looper until onResult fires. The pause test holds the
 * server after half the body, pauses the task, then resubmits it and checks that the resumed
 * request starts where the temp file ended.
 */
package com.app.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.downloader.data.DownloadRecords;
import com.app.downloader.task.DownloadTask;
import com.app.downloader.util.FileNameUtil;
import com.app.micaihu.custom.components.downandupload.DownloadCallback;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.UtilsConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final byte[] data = new byte[50000];
    private String url;
    /**
     * Range header of the latest request, or null when none was sent; volatile because the
     * server's handler thread writes it and the test thread reads it.
     */
    private volatile String range;
    /** 发送前一半后等待, 直到放行 */
    private volatile CountDownLatch gate;

    private final List<Integer> progress = new ArrayList<>();
    /**
     * Set by onResult; the wait loops stop once it is non-null, so a test that resubmits must
     * clear it first.
     */
    private DownloadResult result;

    @Before
    public void setUp() throws Exception {
        UtilsConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        for (int i = 0; i < data.length; i++) {
            // A position-dependent pattern (i=1 gives 31, i=9 gives 279, stored as 23), so bytes
            // written at a wrong offset fail the array comparison.
            data[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so "bytes=25000-" gives from = 25000; without the header the
            // whole body is sent from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from > 0) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            // A resumed request gets 206 and only the remaining length, e.g. 25000 for from =
            // 25000; a fresh one gets 200 and all 50000.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
            OutputStream out = exchange.getResponseBody();
            try {
                // The body goes in two halves with a flush between them, so the client already
                // holds the first half before any wait on the gate.
                int half = (data.length - from) / 2;
                out.write(data, from, half);
                out.flush();
                if (gate != null) {
                    gate.await(5, TimeUnit.SECONDS);
                }
                out.write(data, from + half, data.length - from - half);
            } catch (Exception e) {
                // 客户端已断开
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadTask newTask() {
        DownloadTask task = new DownloadTask(url, "game", new DownloadCallback() {
            @Override
            public void onLoading(int num, long loaded, long total, boolean pause, String key) {
                progress.add(num);
            }

            @Override
            public void onResult(String key, DownloadResult downloadResult) {
                result = downloadResult;
            }
        });
        task.setSaveDir(tmp.getRoot().getAbsolutePath() + File.separator);
        return task;
    }

    private void submitAndWait(DownloadTask task) throws InterruptedException {
        // Tagged with Downloader.keyOf(url), the same key the pause test uses to name the temp
        // file.
        Downloader.newRequest().setLevel(15).setTag(Downloader.keyOf(url))
                .submit(DownloadResult.builder().task(task).build());
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper lets callbacks posted to it run; after 10 s the loop gives up,
        // and result may still be null.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void writesTheBytesReceivedAndReportsProgress() throws Exception {
        DownloadTask task = newTask();
        submitAndWait(task);

        assertTrue(result.isSuccess());
        File apk = new File(tmp.getRoot(), "game.apk");
        assertEquals(apk.getAbsolutePath(), result.getInfo());
        assertArrayEquals(data, Files.readAllBytes(apk.toPath()));
        assertEquals("COMPLETED", task.getStatus());
        assertTrue(progress.size() > 1);
        // The final progress value must be exactly 100, after at least one earlier report.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // 任务按地址的标识存取: 与列表条目的 getITag (NumberUtils.toTag) 一致
        assertEquals(NumberUtils.toTag(url), Downloader.keyOf(result.getUrl()));
    }

    @Test
    public void pausesThenResumesFromTheTempFile() throws Exception {
        gate = new CountDownLatch(1);
        final DownloadTask task = newTask();
        Downloader.newRequest().submit(DownloadResult.builder().task(task).build());
        long end = System.currentTimeMillis() + 10000;
        while (progress.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The pause is set before the gate opens, so it is in place before the second half is
        // sent.
        task.setStatus("PAUSE");
        gate.countDown();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(DownloadResult.CODE_PAUSE, result.getCode());
        File temp = new File(tmp.getRoot(), FileNameUtil.getTempName(Downloader.keyOf(url), true));
        long kept = temp.length();
        // Only part of the body was kept, strictly between 0 and 50000 bytes, and no finished
        // game.apk exists yet.
        assertTrue(kept > 0 && kept < data.length);
        assertFalse(new File(tmp.getRoot(), "game.apk").exists());

        // Without the gate the resumed response streams straight through; clearing result makes
        // submitAndWait wait for the new outcome.
        gate = null;
        result = null;
        submitAndWait(task);
        // The resumed request starts at exactly the temp file's length, e.g. "bytes=25000-" if
        // 25000 bytes were kept.
        assertEquals("bytes=" + kept + "-", range);
        assertTrue(result.isSuccess());
        assertArrayEquals(data, Files.readAllBytes(new File(tmp.getRoot(), "game.apk").toPath()));
        assertNull(DownloadRecords.get(task.getTempName()));
    }
}
