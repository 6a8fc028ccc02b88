/*
 * Builds and holds the OkHttp client for subclasses. The config constructor copies caching,
 * logging and address settings from a RequestConfig into fields. It then builds a client from the
 * config's builder, adding retry, cache-control and optional gzip interceptors and TLS based on
 * the platform's default trust store. The interceptors keep a reference to this object and read
 * its mode, maxAge and cacheControl on each request, so those fields are state shared with them.
 * With client sharing on, the first client built is stored in the client manager, and later
 * clients take over its cookie jar.
 */
package com.app.network;

import android.util.Log;

import com.app.http.ResponseCache;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.CookieJar;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Base class that builds the OkHttp client from a {@link RequestConfig}.
 */
abstract class BaseHttpClient {
    /**
     * Request configuration
     */
    RequestConfig config;

    /**
     * OkHttp client connection.
     */
    OkHttpClient client;

    /**
     * Log tag.
     */
    protected String name;

    /**
     * Host shown in the log tag; ProgressInterceptor reads it together with path.
     */
    protected String host;

    /**
     * Print request log if true.
     */
    protected boolean loggingEnabled;

    protected String path;

    /**
     * Cache state of the response.
     */
    ResponseCache cacheControl;

    /**
     * Max age of cache-control.
     */
    int maxAge;

    /**
     * Http caching way.
     */
    int mode;

    /**
     * Network interceptor that rewrites the Cache-Control header of responses.
     */
    private final Interceptor cacheInterceptor = new CacheControlInterceptor(this);

    /**
     * Default constructor.
     */
    BaseHttpClient() {
    }

    /**
     * Initialize a client instance & set the corresponding options.
     */
    BaseHttpClient(RequestConfig config) {
        // Field initializers, including the retry interceptor and hostname verifier declared at
        // the end of the class, run before this body, so both are set when createClient uses them.
        this.config = config;

        cacheControl = config.getResponseCache();

        if (cacheControl != null) {
            // Starts as from-cache. CacheControlInterceptor clears the flag only when a response
            // passes the network layer, so a response served from the cache keeps true.
            cacheControl.setFromCache(true);
        }

        maxAge = config.getMaxAge();

        mode = config.getCacheMode();
        name = config.getName();
        host = config.getHost();
        loggingEnabled = config.isLoggingEnabled();
        path = config.getPath();
        // When sharing, a null shared client means this is the first, and it is stored for later
        // ones. Otherwise a new client is still built and only the shared client's cookie jar is
        // reused.
        OkHttpClient reuseClient = config.getClientManager().getSharedClient();

        if (config.isShareClient()) { // Reuse
            if (reuseClient == null) {
                client = createClient(config, null);
                config.getClientManager().setSharedClient(client);
            } else {
                client = createClient(config, reuseClient.cookieJar());
            }
        } else {
            client = createClient(config, null);
        }
    }

    // Construct an OkHttpClient connection based on given configuration.
    private OkHttpClient createClient(RequestConfig config, CookieJar proxy) {
        OkHttpClient.Builder builder = config.getClientBuilder();

        // Only these two protocols are offered; OkHttp requires HTTP/1.1 to be in the list.
        builder.protocols(Arrays.asList(Protocol.SPDY_3, Protocol.HTTP_1_1));

        // Http请求重连机制
        builder.addInterceptor(retryInterceptor);
        // Registered as a network interceptor, so it sees only responses fetched from the network,
        // not cache hits. The retry interceptor is an application interceptor and runs before the
        // cache.
        builder.addNetworkInterceptor(cacheInterceptor);

        // 启用Gzip压缩发送请求体
        if (config.isGzipEnabled()) {
            // Added after retry, so it compresses the request that the retry interceptor passes
            // down the chain.
            builder.addInterceptor(new GzipInterceptor());
        }

        // A null jar leaves the builder's existing cookie jar in place.
        if (proxy != null) {
            builder.cookieJar(proxy);
        }

        // 配置Https证书
        configureSsl(builder);

        return builder.build();
    }

    // 配置Https证书
    private void configureSsl(OkHttpClient.Builder builder) {
        // 配置域名认证器
        builder.hostnameVerifier(hostnameVerifier);

        // 配置证书的信任管理器
        try {
            // A null KeyStore makes the factory use the platform's default trust store. The first
            // X509TrustManager found serves both the SSL context and OkHttp's certificate checks.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory socketFactory = sc.getSocketFactory();
            builder.sslSocketFactory(socketFactory, trustManager);
        } catch (Exception e) {
            // On any failure the builder keeps its default SSL settings. The message is only
            // logged, and + "" turns a null message into the text null.
            log(e.getMessage() + "");
        }
    }

    /*
     * 打印日志
     */
    /* package */ void log(String content) {
        // The tag joins name and host, so name api with host h1 gives api[h1].
        if (loggingEnabled)
            Log.d(name + "[" + host + "]", content);
    }

    /*
     * 对请求体数据进行GZIP压缩
     */
    final class GzipInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            final Request request = chain.request();
            // Requests with no body, or with Content-Encoding already set, pass through unchanged,
            // so a body is never compressed twice.
            if (request.body() == null || request.header("Content-Encoding") != null) {
                return chain.proceed(request);
            }

            // The method is kept and only the body is replaced with one whose length is unknown
            // until written.
            final Request compressed = request.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(request.method(), gzipBody(request.body()))
                    .build();

            return chain.proceed(compressed);
        }

        private RequestBody gzipBody(final RequestBody body) {
            return new GzipRequestBody(this, body);
        }
    }

    /**
     * HTTPS域名验证
     */
    private final HostnameVerifier hostnameVerifier = new SystemHostnameVerifier(this);

    /**
     * Http请求错误重试机制
     */
    private Interceptor retryInterceptor = new RetryInterceptor(this);
}
