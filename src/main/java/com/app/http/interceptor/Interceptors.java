/*
 * Provides two shared interceptors that read the global HttpConfig on every call, so setting
 * changes apply without a new client. LOGGING writes request and response lines to the log when
 * debug and the matching flags are on. HEADERS adds the configured charset as Accept-Charset. Both
 * pass the request on untouched when HttpConfig has not been initialised.
 */
package com.app.http.interceptor;

import android.util.Log;

import com.app.http.HttpConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 常用的拦截器
 */
public class Interceptors {

    /** 调试时按 HttpConfig 的设置记录请求和响应 */
    public static final Interceptor LOGGING = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpConfig config = HttpConfig.getInstance();
            Request request = chain.request();
            // Debug must be on for either log line. The request and response flags then choose
            // which lines appear.
            boolean log = config != null && config.isDebug();
            if (log && config.isLogRequest()) {
                Log.d(config.getLogTag(), "--> " + request.method() + " " + request.url()
                        + (config.isLogHeaders() ? "\n" + request.headers() : ""));
            }
            // Timing starts before proceed, so it covers the rest of the chain and the network
            // round trip.
            long start = System.nanoTime();
            Response response = chain.proceed(request);
            if (log && config.isLogResponse()) {
                // Nanoseconds divided by 1,000,000 give whole milliseconds; 250,000,000 ns logs as
                // 250ms.
                Log.d(config.getLogTag(), "<-- " + response.code() + " " + request.url() + " ("
                        + (System.nanoTime() - start) / 1000000 + "ms)"
                        + (config.isLogHeaders() ? "\n" + response.headers() : ""));
            }
            return response;
        }
    };

    /** 加上公共请求头: 接受的字符集 */
    public static final Interceptor HEADERS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpConfig config = HttpConfig.getInstance();
            Request request = chain.request();
            // An Accept-Charset already on the request is kept. Only requests without one get the
            // configured charset, "UTF-8" by default.
            if (config != null && request.header("Accept-Charset") == null) {
                request = request.newBuilder().header("Accept-Charset", config.getCharset()).build();
            }
            return chain.proceed(request);
        }
    };
}
