package com.app.network;

import android.util.Log;

import com.app.http.ResponseCache;

import d.ae;
import d.ah;
import d.aj;
import d.al;
import d.am;
import d.aq;
import d.t;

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
    ah client;

    /**
     * Log tag.
     */
    protected String name;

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
    private final ae cacheInterceptor = new CacheControlInterceptor(this);

    /**
     * Default constructor.
     */
    BaseHttpClient() {
    }

    /**
     * Initialize a client instance & set the corresponding options.
     */
    BaseHttpClient(RequestConfig config) {
        this.config = config;

        cacheControl = config.getResponseCache();

        if (cacheControl != null) {
            cacheControl.setFromCache(true);
        }

        maxAge = config.getMaxAge();

        mode = config.getCacheMode();
        name = config.getName();
        host = config.getHost();
        loggingEnabled = config.isLoggingEnabled();
        path = config.getPath();
        ah reuseClient = config.getClientManager().getSharedClient();

        if (config.isShareClient()) { // Reuse
            if (reuseClient == null) {
                client = createClient(config, null);
                config.getClientManager().setSharedClient(client);
            } else {
                client = createClient(config, reuseClient.g());
            }
        } else {
            client = createClient(config, null);
        }
    }

    // Construct an OkHttpClient connection based on given configuration.
    private ah createClient(RequestConfig config, t proxy) {
        ah.a_2 builder = config.getClientBuilder();

        builder.a(Arrays.asList(aj.SPDY_3, aj.HTTP_1_1));

        // Http请求重连机制
        builder.a(retryInterceptor);
        builder.b(cacheInterceptor);

        // 启用Gzip压缩发送请求体
        if (config.isGzipEnabled()) {
            builder.a(new GzipInterceptor());
        }

        if (proxy != null) {
            builder.a(proxy);
        }

        // 配置Https证书
        configureSsl(builder);

        return builder.c();
    }

    // 配置Https证书
    private void configureSsl(ah.a_2 builder) {
        // 配置域名认证器
        builder.a(hostnameVerifier);

        // 配置证书的信任管理器
        try {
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
            builder.a(socketFactory, trustManager);
        } catch (Exception e) {
            log(e.getMessage() + "");
        }
    }

    /*
     * 打印日志
     */
    /* package */ void log(String content) {
        if (loggingEnabled)
            Log.d(name + "[" + host + "]", content);
    }

    /*
     * 对请求体数据进行GZIP压缩
     */
    final class GzipInterceptor implements ae {
        @Override
        public aq a(ae.a_2 chain) throws IOException {
            final al request = chain.a();
            if (request.d() == null || request.a("Content-Encoding") != null) {
                return chain.a(request);
            }

            final al compressed = request.f()
                    .a("Content-Encoding", "gzip")
                    .a(request.b(), gzipBody(request.d()))
                    .d();

            return chain.a(compressed);
        }

        private am gzipBody(final am body) {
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
    private ae retryInterceptor = new RetryInterceptor(this);
}
