/*
 * Wraps each response body in a ProgressResponseBody, so the listener hears of progress as the
 * body is read, tagged with the owning client's host and path.
 */
package com.app.network;

import com.app.http.body.ProgressResponseBody;
import com.app.http.message.ProgressListener;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * 关于进度监听机制
 */
/* package */ class ProgressInterceptor implements Interceptor {
    final RequestClient owner;
    final ProgressListener listener;

    /* package */ ProgressInterceptor(RequestClient owner, final ProgressListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response orig = chain.proceed(chain.request());

        // Progress is reported only as the caller reads this wrapped body, which consumes the
        // original through the wrapper.
        return orig.newBuilder()
                .body(new ProgressResponseBody(orig.body(), listener, owner.host, owner.path))
                .build();
    }
}
