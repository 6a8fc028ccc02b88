/*
 * Network interceptor that marks the owning client's cacheControl as fetched from the network. It
 * rewrites each network response's Cache-Control to max-age from the client's maxAge, which lets
 * OkHttp's cache keep the response for that long.
 */
package com.app.network;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

/**
 * 自定义的Http缓存机制
 */
class CacheControlInterceptor implements Interceptor {
    final BaseHttpClient base;

    CacheControlInterceptor(BaseHttpClient base) {
        this.base = base;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // 响应来自网络
        base.cacheControl.setFromCache(false);
        // Zero means unset. The shared field is replaced with one year, 31536000 seconds, and
        // later requests keep that value.
        if (base.maxAge == 0) {
            base.maxAge = 365 * 24 * 60 * 60; // 缓存时间默认一年
        }

        Response cache = response.newBuilder()
                .header("Cache-Control", String.format(Locale.getDefault(), "max-age=%d", base.maxAge))
                .build();

        return cache;
    }
}
