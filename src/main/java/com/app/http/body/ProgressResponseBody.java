/*
 * Wraps a response body so that every read from it sends a progress message to ResultDispatcher.
 * The message carries the running byte count and the body's length. Type and length come from the
 * wrapped body. source() creates the counting source once and returns the same one afterwards, so
 * the count covers the whole body however often source() is called.
 */
package com.app.http.body;

import com.app.dispatch.ResultDispatcher;
import com.app.http.message.ProgressListener;
import com.app.http.message.ProgressMessage;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取时把进度交给主线程的响应体; 请求标签为 host + path
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    private final String tag;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener, String host, String path) {
        this.body = body;
        this.listener = listener;
        // The host is put directly before the path, with no separator added, to form the request
        // tag.
        this.tag = host + path;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                // Running total of bytes read. Reads of 8192 and then 3000 bytes give 8192, then
                // 11192.
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // The end-of-stream read returns -1 and does not change the total.
                    if (n > 0) {
                        read += n;
                    }
                    // Sent on every read, including the final -1 read, so a last message repeats
                    // the full count. The total is -1 when the length is unknown.
                    ResultDispatcher.getInstance().obtainMessage(ResultDispatcher.MSG_PROGRESS,
                            new ProgressMessage(tag, listener, read, contentLength())).sendToTarget();
                    return n;
                }
            });
        }
        return source;
    }
}
