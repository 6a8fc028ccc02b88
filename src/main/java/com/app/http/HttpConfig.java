/*
 * Holds the process-wide network settings and the single OkHttpClient built from them. init
 * replaces the global instance, and the setters fill it. build turns the current settings into the
 * shared client. getSharedClient builds it on first use if build was never called. Downloader and
 * the interceptors read this instance at run time and treat a null instance as "not configured".
 */
package com.app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求的全局配置: HttpConfig.init(context).setXxx(...).build() 生成共用的 OkHttp 客户端
 */
public class HttpConfig {
    /**
     * Null until init is called. Each init replaces it, and a client built from an earlier
     * instance is not carried over.
     */
    private static HttpConfig instance;

    private final Context context;
    /** 超时, 秒 */
    private int connectTimeout = 15;
    /**
     * Read and write timeouts are also in seconds.
     */
    private int readTimeout = 15;
    private int writeTimeout = 15;
    /**
     * A cache is set up only when both this size and cacheDir are set.
     */
    private long cacheSize;
    private File cacheDir;
    /**
     * Zero, the default, adds no retry interceptor.
     */
    private int retryCount;
    private String logTag = "HttpLog";
    private boolean debug;
    private boolean logRequest;
    private boolean logResponse;
    private boolean logHeaders;
    private String downloadDir;
    private String charset = "UTF-8";
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Set by build or setSharedClient. Settings changed afterwards reach it only through another
     * build.
     */
    private OkHttpClient client;

    private HttpConfig(Context context) {
        this.context = context;
    }

    /** 开始一份新的配置, build() 后成为全局配置 */
    public static HttpConfig init(Context context) {
        // Returns the new instance, so settings can be chained onto it.
        instance = new HttpConfig(context);
        return instance;
    }

    public static HttpConfig getInstance() {
        return instance;
    }

    public HttpConfig setConnectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public HttpConfig setReadTimeout(int seconds) {
        readTimeout = seconds;
        return this;
    }

    public HttpConfig setWriteTimeout(int seconds) {
        writeTimeout = seconds;
        return this;
    }

    public HttpConfig setCacheSize(long bytes) {
        cacheSize = bytes;
        return this;
    }

    public HttpConfig setCacheDir(File dir) {
        cacheDir = dir;
        return this;
    }

    /** 连接失败时重试的次数 */
    public HttpConfig setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public HttpConfig setLogTag(String tag) {
        logTag = tag;
        return this;
    }

    public HttpConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HttpConfig setLogRequest(boolean log) {
        logRequest = log;
        return this;
    }

    public HttpConfig setLogResponse(boolean log) {
        logResponse = log;
        return this;
    }

    public HttpConfig setLogHeaders(boolean log) {
        logHeaders = log;
        return this;
    }

    /** 下载文件的默认目录 */
    public HttpConfig setDownloadDir(String dir) {
        downloadDir = dir;
        return this;
    }

    public HttpConfig setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public HttpConfig addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /** 按配置生成共用的客户端 */
    public OkHttpClient build() {
        // Every call makes a new client and replaces the shared one. Callers that already hold the
        // old client keep it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);
        // A zero or negative size, or no directory, leaves the client without an HTTP cache.
        if (cacheDir != null && cacheSize > 0) {
            builder.cache(new Cache(cacheDir, cacheSize));
        }
        if (retryCount > 0) {
            // Added before the custom interceptors, so its retries wrap them and they run again on
            // every attempt.
            builder.addInterceptor(new RetryInterceptor(retryCount));
        }
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // Stored so that getSharedClient and Downloader use the same client from now on.
        client = builder.build();
        return client;
    }

    /** 共用的客户端; 还未 build() 时按当前配置生成 */
    public OkHttpClient getSharedClient() {
        if (client == null) {
            // Lazy build uses whatever settings are set at the moment of the first call.
            build();
        }
        return client;
    }

    public void setSharedClient(OkHttpClient client) {
        // Replaces the client for every later getSharedClient call without touching the stored
        // settings.
        this.client = client;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogRequest() {
        return logRequest;
    }

    public boolean isLogResponse() {
        return logResponse;
    }

    public boolean isLogHeaders() {
        return logHeaders;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getCharset() {
        return charset;
    }

    /** 连接出错 (IOException) 时最多再试 count 次 */
    static class RetryInterceptor implements Interceptor {
        /**
         * Retries after the first try. build creates this only with count above 0.
         */
        private final int count;

        RetryInterceptor(int count) {
            this.count = count;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            IOException last = null;
            // Runs count + 1 attempts. With count 2 the request is tried three times. A response
            // is returned at once, even one with an error status.
            for (int i = 0; i <= count; i++) {
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    last = e;
                }
            }
            // After the last attempt fails, its exception is rethrown and the earlier ones are
            // dropped.
            throw last;
        }
    }
}
