package com.app.micaihu.utils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 that the JVM proxy setting points the app's URLs at.
 * It records each request and answers with the status and body set last.
 */
class LocalServer implements HttpHandler {

    /**
     * Header names are lower-cased and keep only their first value, so lookups must use lower
     * case.
     */
    static class Call {
        String method;
        String path;
        Map<String, String> headers = new LinkedHashMap<>();
        /** query (GET) or form body (POST), decoded once */
        Map<String, String> params = new LinkedHashMap<>();
    }

    /**
     * Copy-on-write because the server thread adds while the test thread reads; entries keep
     * arrival order, so index 0 is the first request since this server was made.
     */
    final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * Volatile because answer writes on the test thread and handle reads on a server thread.
     */
    private volatile int status = 200;
    private volatile String body = "{\"code\":\"0\",\"msg\":\"\"}";
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        for (String name : exchange.getRequestHeaders().keySet()) {
            call.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        // The raw query may be null, which leaves params empty; a pair without '=' or with an
        // empty name is skipped, keys stay as sent, and a repeated key keeps its last value.
        String form = "POST".equals(call.method) ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        calls.add(call);
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length sent is the UTF-8 byte count, not the character count, so non-ASCII bodies
        // are framed correctly.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs the main looper (where Volley delivers) until the condition holds. */
    static void await(Callable<Boolean> done) throws Exception {
        // 1000 rounds of 10 ms sleep give about 10 s; the condition is checked right after each
        // idle, so a callback delivered in that pass ends the wait at once.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no answer within 10 s");
    }
}
