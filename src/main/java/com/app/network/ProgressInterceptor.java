package com.app.network;

import com.app.http.body.ProgressResponseBody;
import com.app.http.message.ProgressListener;

import d.ae;
import d.aq;

import java.io.IOException;

/**
 * 关于进度监听机制
 */
/* package */ class ProgressInterceptor implements ae {
    final RequestClient owner;
    final ProgressListener listener;

    /* package */ ProgressInterceptor(RequestClient owner, final ProgressListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public aq a(ae.a_2 chain) throws IOException {
        aq orig = chain.a(chain.a());

        return orig.i()
                .a(new ProgressResponseBody(orig.h(), listener, owner.host, owner.path))
                .a();
    }
}
