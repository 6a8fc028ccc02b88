package com.app.network;

import com.app.http.HttpConfig;
import com.app.http.ResponseCache;

import okhttp3.OkHttpClient;

/**
 * 一个请求客户端的配置; 客户端由 HttpConfig 的共用客户端派生
 */
class RequestConfig {
    private final String name;
    private final String host;
    private final String path;
    /** 缓存方式, 见 RetryInterceptor */
    private final int cacheMode;
    /** Cache-Control 的 max-age, 秒; 0 为默认 */
    private final int maxAge;
    private final ResponseCache responseCache = new ResponseCache();

    RequestConfig(String name, String host, String path, int cacheMode, int maxAge) {
        this.name = name;
        this.host = host;
        this.path = path;
        this.cacheMode = cacheMode;
        this.maxAge = maxAge;
    }

    String getName() {
        return name;
    }

    String getHost() {
        return host;
    }

    String getPath() {
        return path;
    }

    int getCacheMode() {
        return cacheMode;
    }

    int getMaxAge() {
        return maxAge;
    }

    ResponseCache getResponseCache() {
        return responseCache;
    }

    HttpConfig getClientManager() {
        return HttpConfig.getInstance();
    }

    /** 共用客户端的新构建器 (带着它的超时和拦截器) */
    OkHttpClient.Builder getClientBuilder() {
        return getClientManager().getSharedClient().newBuilder();
    }

    boolean isGzipEnabled() {
        return false;
    }

    boolean isLoggingEnabled() {
        return getClientManager().isDebug();
    }

    boolean isShareClient() {
        return true;
    }
}
