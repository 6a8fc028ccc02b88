/*
 * Delivers network results to the main thread. Worker code posts a Message whose what is one of
 * the MSG_ codes and whose obj is the matching message object. handleMessage casts obj by that
 * code and calls the listener or callbacks it carries. Every branch first asks RequestTracker
 * whether the request tag was cancelled and drops the delivery if it was. The callback branch also
 * cancels and unregisters the OkHttp Call, so it closes the request's life cycle. One instance,
 * tied to the main looper, is shared through getInstance.
 */
package com.app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.http.HeaderUtils;
import com.app.http.ResponseCache;
import com.app.http.message.CallbackMessage;
import com.app.http.message.DownloadMessage;
import com.app.http.message.ErrorMessage;
import com.app.http.message.HeadersMessage;
import com.app.http.message.ProgressMessage;
import com.app.http.message.StatusMessage;
import com.app.http.callback.HeaderCallback;
import com.app.http.callback.ProgressCallback;
import com.app.http.callback.RequestHelper;
import com.app.http.callback.RequestTracker;
import com.app.http.callback.ResultCallback;

import okhttp3.Call;

import java.util.List;

/**
 * 用于向主线程中执行回调
 */
public class ResultDispatcher extends Handler {

    /**
     * Lazily created singleton, assigned only inside the class lock in getInstance.
     */
    private static ResultDispatcher inst;
    /**
     * Each code fixes the type msg.obj must hold, for example MSG_PROGRESS needs a
     * ProgressMessage. A mismatch throws ClassCastException, which the catch in handleMessage
     * prints and drops.
     */
    public static final int MSG_CALLBACK = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_PROGRESS = 3;
    public static final int MSG_DOWNLOAD = 4;
    public static final int MSG_HEADERS = 5;
    public static final int MSG_STATUS = 6;

    /**
     * Returns the shared dispatcher.
     */
    public static ResultDispatcher getInstance() {
        if (null == inst) {
            synchronized (ResultDispatcher.class) {
                // Checked again inside the lock so that two threads that both passed the first
                // check still create only one dispatcher.
                if (null == inst) {
                    inst = new ResultDispatcher();
                }
            }
        }

        return inst;
    }

    /**
     * Private constructor to prevent the creation of instances of this class.
     */
    private ResultDispatcher() {
        // Binding to the main looper makes every handleMessage call run on the UI thread, whatever
        // thread sent the message.
        super(Looper.getMainLooper());
    }

    /**
     * @param msg the {@link Message} to dispatch.
     */
    @Override
    public void handleMessage(Message msg) {
        // Any exception from a cast or a listener is printed and dropped, so one faulty callback
        // does not break the main thread's message loop.
        try {
            switch (msg.what) {
                case MSG_PROGRESS: { // 进度回调
                    // Progress is forwarded only while the request is live, and the current and
                    // total values are passed on unchanged.
                    final ProgressMessage p = (ProgressMessage) msg.obj;
                    // 判断是否被取消
                    if (p.listener != null && !RequestTracker.isCancelled(p.requestTag)) {
                        p.listener.onProgress(p.current, p.total);
                    }

                    break;
                }
                case MSG_CALLBACK: { // 请求回调
                    final CallbackMessage c = (CallbackMessage) msg.obj;
                    // 判断是否有回调接口，是否被取消
                    if (c.callback != null && !RequestTracker.isCancelled(c.requestTag)) {
                        RequestHelper rh = c.callback;
                        // ProgressCallback is tested first, so a callback that is both types gets
                        // only onResponse, never onSuccess or onFailure.
                        if (rh instanceof ProgressCallback) {
                            ((ProgressCallback) rh).onResponse(c.response);
                        } else if (rh instanceof ResultCallback) {
                            final ResponseCache cache = c.response;

                            // The cache's isSuccessful picks the branch: onSuccess when true,
                            // onFailure otherwise.
                            if (cache.isSuccessful()) {
                                ((ResultCallback) rh).onSuccess(cache);
                            } else {
                                ((ResultCallback) rh).onFailure(cache);
                            }
                        }
                    }

                    // 取消并释放请求
                    final Call call = c.call;
                    // This runs after the callback and even when delivery was skipped for a
                    // cancelled tag. Whenever a Call is attached, it is cancelled if still live
                    // and removed from the tracker.
                    if (null != call) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }

                        RequestTracker.remove(c.requestTag, call);
                    }

                    break;
                }
                case MSG_ERROR: { // 错误回调
                    final ErrorMessage f = (ErrorMessage) msg.obj;
                    if (f.listener != null && !RequestTracker.isCancelled(f.requestTag)) {
                        // A null or empty detail selects onError. Any non-empty detail selects
                        // onErrorWithDetail, which also receives it.
                        if (TextUtils.isEmpty(f.detail)) {
                            f.listener.onError(f.code, f.message, f.cause, f.extra);
                        } else {
                            f.listener.onErrorWithDetail(f.code, f.message, f.cause, f.extra, f.detail);
                        }
                    }

                    break;
                }
                case MSG_DOWNLOAD: { // 下载状态回调
                    final DownloadMessage d = (DownloadMessage) msg.obj;
                    // A null message or a cancelled tag ends the branch before the listener gets
                    // the state and result.
                    if (d == null || RequestTracker.isCancelled(d.requestTag)) {
                        break;
                    }

                    d.listener.onDownload(d.state, d.result);
                    break;
                }
                case MSG_HEADERS: { // 获取Headers回调
                    HeadersMessage data = (HeadersMessage) msg.obj;
                    if (data == null || RequestTracker.isCancelled(data.requestTag)) {
                        break;
                    }

                    // A null or empty callback list delivers nothing. Otherwise the headers are
                    // converted again for each callback in the loop.
                    List<HeaderCallback> callbacks = data.info.getHeaderCallbacks();
                    if (callbacks != null && callbacks.size() > 0) {
                        for (HeaderCallback callback : callbacks) {
                            callback.onHeaders(HeaderUtils.convert(data.info.getHeaders()));
                        }
                    }
                    break;
                }
                case MSG_STATUS: { // 获取状态回调
                    StatusMessage data = (StatusMessage) msg.obj;
                    if (data == null || RequestTracker.isCancelled(data.requestTag)) {
                        break;
                    }

                    // Same delivery as MSG_HEADERS, but each callback also receives the status
                    // from the same info object.
                    List<HeaderCallback> callbacks = data.info.getHeaderCallbacks();
                    if (callbacks != null && callbacks.size() > 0) {
                        for (HeaderCallback callback : callbacks) {
                            callback.onHeadersAndStatus(HeaderUtils.convert(data.info.getHeaders()),
                                    data.info.getStatus());
                        }
                    }
                    break;
                }
                default:
                    // Unknown codes fall through to the base Handler.
                    super.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
