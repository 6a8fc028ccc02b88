/*
 * Application interceptor that sets cache behaviour from the owning client's mode. Mode 1 forces
 * the network and 2 forces the cache. Mode 3 tries the network and falls back once to the cache if
 * that throws. Mode 4 uses the cache only when there is no network, and any other value leaves the
 * request as is. Wherever the cache is forced, the client's cacheControl is marked from-cache.
 */
package com.app.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;

import java.io.IOException;

/**
 * Http请求错误重试机制
 */
class RetryInterceptor implements Interceptor {
    final BaseHttpClient base;

    /**
     * Incremented on each proceedWithRetry call and kept across all requests through this
     * interceptor.
     */
    int retryCount = 0;

    RetryInterceptor(BaseHttpClient base) {
        this.base = base;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        switch (base.mode) {
            case 1:
                return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
            case 2:
                // FORCE_CACHE answers only from the cache; with no cached entry, OkHttp returns a
                // 504 response rather than going to the network.
                Request noCacheRequest = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                base.cacheControl.setFromCache(true);
                return chain.proceed(noCacheRequest);
            case 3:
                if (!base.config.getClientManager().isNetworkAvailable()) {
                    base.cacheControl.setFromCache(true);
                    return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
                }

                // retry true allows one fallback: if the network attempt throws, the request is
                // sent again with FORCE_CACHE.
                response = proceedWithRetry(chain, request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build(), CacheControl.FORCE_CACHE, true);
                break;
            case 4:
                if (!base.config.getClientManager().isNetworkAvailable()) { // no network access.
                    base.cacheControl.setFromCache(true);
                    return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
                }

                // With the network available, the request keeps its own cache headers.
                response = chain.proceed(request);
                break;
            default:
                response = chain.proceed(request);
        }

        return response;
    }

    private Response proceedWithRetry(Interceptor.Chain chain, Request newRequest, CacheControl param, boolean retry) throws IOException {
        Response response;

        retryCount += 1;

        try {
            response = chain.proceed(newRequest);
            int attempts = retryCount;
        } catch (Exception e) {
            // The fallback call passes retry false, so at most two attempts are made and a failure
            // in the cache attempt is thrown to the caller.
            if (!retry) throw e;
            e.printStackTrace();
            newRequest = newRequest.newBuilder().cacheControl(param).build();
            response = proceedWithRetry(chain, newRequest, param, false);
            if (retry) {
                // The response came from the cache fallback, so the client is marked from-cache.
                base.cacheControl.setFromCache(true);
            }
        }

        return response;
    }
}
