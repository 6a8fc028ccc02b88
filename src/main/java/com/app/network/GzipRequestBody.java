/*
 * Request body that streams the wrapped body through gzip as it is written. It keeps the wrapped
 * body's media type.
 */
package com.app.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/* package */ class GzipRequestBody extends RequestBody {
    final BaseHttpClient.GzipInterceptor interceptor;
    final RequestBody body;

    /* package */ GzipRequestBody(BaseHttpClient.GzipInterceptor interceptor, final RequestBody body) {
        super();
        this.interceptor = interceptor;
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // -1 tells OkHttp the length is unknown, so the compressed body goes without
        // Content-Length, chunked on HTTP/1.1.
        return -1;
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        final BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzipSink);
        // Closing writes the gzip trailer and also closes the sink OkHttp passed in.
        gzipSink.close();
    }
}
