package com.app.network;

import d.ae;
import d.aq;

import java.io.IOException;
import java.util.Locale;

/**
 * 自定义的Http缓存机制
 */
class CacheControlInterceptor implements ae {
    final BaseHttpClient base;

    CacheControlInterceptor(BaseHttpClient base) {
        this.base = base;
    }

    @Override
    public aq a(ae.a_2 chain) throws IOException {
        aq response = chain.a(chain.a());
        // 响应来自网络
        base.cacheControl.setFromCache(false);
        if (base.maxAge == 0) {
            base.maxAge = 365 * 24 * 60 * 60; // 缓存时间默认一年
        }

        aq cache = response.i()
                .a("Cache-Control", String.format(Locale.getDefault(), "max-age=%d", base.maxAge))
                .a();

        return cache;
    }
}
