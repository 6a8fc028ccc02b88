/*
 * Builds an OkHttpClient through HttpConfig with timeouts of 1, a UTF-8 charset and the logging
 * and header interceptors, then calls a loopback server with it. One endpoint records the
 * Accept-Charset header and answers "ok". The other sleeps 3 s without answering, so a working
 * read timeout must end the call well before that.
 */
package com.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.app.http.interceptor.Interceptors;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpConfigTest {
    private HttpServer server;
    private String base;
    private volatile String charset;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without an executor, HttpServer handles exchanges on its single dispatcher thread; a
        // pool keeps a sleeping /slow handler from blocking other exchanges.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/ok", exchange -> {
            charset = exchange.getRequestHeaders().getFirst("Accept-Charset");
            // Length 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // 结束
            }
            // Closes after the sleep without sending a status line, so a client still waiting at 3
            // s gets no response.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private OkHttpClient build() {
        // The timeouts are given as 1 and read back as 1000 ms below, so these setters take
        // seconds.
        return HttpConfig.init(RuntimeEnvironment.getApplication())
                .setConnectTimeout(1).setReadTimeout(1).setWriteTimeout(1)
                .setCharset("UTF-8")
                .addInterceptor(Interceptors.LOGGING)
                .addInterceptor(Interceptors.HEADERS)
                .build();
    }

    @Test
    public void clientSendsTheCommonHeaders() throws Exception {
        Response response = build().newCall(new Request.Builder().url(base + "/ok").build()).execute();
        assertEquals("ok", response.body().string());
        assertEquals("UTF-8", charset);
    }

    @Test
    public void clientHonoursTheReadTimeout() throws Exception {
        OkHttpClient client = build();
        assertEquals(1000, client.readTimeoutMillis());
        long start = System.currentTimeMillis();
        try {
            client.newCall(new Request.Builder().url(base + "/slow").build()).execute();
            fail("expected a timeout");
        } catch (SocketTimeoutException e) {
            // The timeout must end the call before the 3 s sleep would; the 2900 ms bound leaves
            // room for the 1 s read timeout plus connect and scheduling time.
            assertTrue(System.currentTimeMillis() - start < 2900);
        }
    }
}
