/*
 * Stand-in for the app's own server, which can't be had. One HTTP server on 127.0.0.1 that the
 * JVM's proxy setting points the app at (http(s).proxyHost/proxyPort): it takes absolute-form
 * requests for the http hosts, and CONNECT then TLS (a keytool key, stubserver.keyStore) for the
 * https hosts, and routes by path whatever the host. The answers come from Api.
 * Raw sockets: com.sun.net.httpserver can't hand over the socket after CONNECT.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Each accepted socket is served on a daemon pool thread, which reads the request head byte by
 * byte. A CONNECT is answered with 200, and the same socket is then wrapped in server-side TLS so
 * the inner request is read from it. A request of either kind is turned into a method, an absolute
 * URL, lower-cased headers and a body, read as chunked or by Content-Length. These go to
 * api.handle, whose Reply is written back with Connection: close, so each connection carries one
 * request. The static start, current and stop share one server and the JVM proxy properties under
 * the class lock.
 */
public final class StubServer implements Closeable {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static StubServer current;

    /** One line per request answered, and what the server tells a tester (e.g. the SMS codes it "sends"). */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Paths the server answers with 503, as while it is down for maintenance (e.g. "/news/newsList"). */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    final Api api;
    private final ServerSocket server;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    public StubServer(int port, File dataDir, File keyStore) throws Exception {
        api = new Api(this, dataDir);
        tls = keyStore.isFile() ? tls(keyStore) : null;
        if (tls == null) {
            log("no key store at " + keyStore + ": https hosts are not served");
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    try {
                        pool.execute(() -> serve(s));
                    } catch (java.util.concurrent.RejectedExecutionException stopped) {
                        // accepted as the server stopped: closed, so the client fails at once instead of waiting
                        s.close();
                    }
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /**
     * Starts a fresh server (state seeded anew from stubserver.data) and points this JVM's proxy
     * setting at it; returns its port. A server started before is stopped first.
     */
    public static synchronized int start(int port) throws Exception {
        stop();
        current = new StubServer(port, new File(System.getProperty("stubserver.data", "stubs/server/data")),
                new File(System.getProperty("stubserver.keyStore", "target/tls/server.jks")));
        String p = String.valueOf(current.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        return current.port();
    }

    /** The server start() made, or null. */
    public static synchronized StubServer current() {
        return current;
    }

    /** Stops the server start() made and clears the proxy setting. */
    public static synchronized void stop() {
        if (current != null) {
            current.close();
            current = null;
            for (String k : PROXY_KEYS) {
                System.clearProperty(k);
            }
        }
    }

    /** Runs alone: prints its port, then answers until killed. Argument: the port (default any free one). */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(System.getProperty("stubserver.data", "stubs/server/data")),
                new File(System.getProperty("stubserver.keyStore", "target/tls/server.jks")));
        System.out.println("stub server on 127.0.0.1:" + s.port() + " (use it as the http and https proxy)");
        Thread.currentThread().join();
    }

    public int port() {
        return server.getLocalPort();
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    private static SSLContext tls(File keyStore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        // Inside Robolectric Conscrypt comes first and the JDK's own TLS fails to start: use it there.
        SSLContext c = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    private void serve(Socket raw) {
        try (Socket s = raw) {
            s.setSoTimeout(30000);
            String[] head = readHead(s.getInputStream());
            String[] line = head[0].split(" ");
            if (line.length < 2) {
                return;
            }
            if ("CONNECT".equals(line[0])) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                if (tls == null) {
                    return;
                }
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                try (SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                    t.setUseClientMode(false);
                    InputStream in = new BufferedInputStream(t.getInputStream());
                    String[] inner = readHead(in);
                    String[] il = inner[0].split(" ");
                    answer(t.getOutputStream(), in, inner, il[0], "https://" + header(inner, "host") + il[1]);
                }
            } else {
                String url = line[1].startsWith("/") ? "http://" + header(head, "host") + line[1] : line[1];
                answer(s.getOutputStream(), s.getInputStream(), head, line[0], url);
            }
        } catch (Exception e) {
            log("ERROR " + e);
        }
    }

    private void answer(OutputStream out, InputStream in, String[] head, String method, String url) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0) {
                headers.put(head[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), head[i].substring(colon + 1).trim());
            }
        }
        byte[] body = readBody(in, headers);
        Api.Reply r = api.handle(method, url, headers, body);
        out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
                + "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(r.body);
        out.flush();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, buf, size);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, buf, Integer.parseInt(headers.get("content-length")));
        }
        return buf.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] b = new byte[8192];
        while (n > 0) {
            int r = in.read(b, 0, Math.min(b.length, n));
            if (r < 0) {
                break;
            }
            out.write(b, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /** Reads request line and headers byte by byte, so nothing of a following TLS hello is consumed. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c, state = 0;
        while (state < 4 && (c = in.read()) >= 0) {
            buf.write(c);
            state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return buf.toString("ISO-8859-1").trim().split("\r\n");
    }

    private static String header(String[] head, String name) {
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0 && head[i].substring(0, colon).trim().toLowerCase(Locale.ROOT).equals(name)) {
                return head[i].substring(colon + 1).trim();
            }
        }
        return "";
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }
}
