package com.app.network;

import d.af;
import d.am;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/* package */ class GzipRequestBody extends am {
    final BaseHttpClient.GzipInterceptor interceptor;
    final am body;

    /* package */ GzipRequestBody(BaseHttpClient.GzipInterceptor interceptor, final am body) {
        super();
        this.interceptor = interceptor;
        this.body = body;
    }

    @Override
    public af a() {
        return body.a();
    }

    @Override
    public long b() {
        return -1;
    }

    @Override
    public void a(final BufferedSink sink) throws IOException {
        final BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.a(gzipSink);
        gzipSink.close();
    }
}
