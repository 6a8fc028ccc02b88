/*
 * Tracks live OkHttp calls by a caller-chosen tag, in one static map shared by the whole process.
 * Every method is synchronized on the class, so adding, checking and removing calls from different
 * threads do not interleave. Callers add a call when it starts and remove it when it ends.
 * isCancelled lets them skip callbacks for a tag in which any call was cancelled.
 */
package com.app.http.callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 按标签记录进行中的请求; 标签下有请求被取消时, 它的回调不再分发
 */
public class RequestTracker {
    /**
     * Tags are compared with equals and hashCode, so equal tags share one list.
     */
    private static final Map<Object, List<Call>> calls = new HashMap<>();

    public static synchronized void add(Object tag, Call call) {
        List<Call> list = calls.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(tag, list);
        }
        list.add(call);
    }

    /**
     * True if any one call under the tag is cancelled, even if others under it are still running.
     */
    public static synchronized boolean isCancelled(Object tag) {
        List<Call> list = calls.get(tag);
        if (list != null) {
            for (Call call : list) {
                if (call.isCanceled()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static synchronized void remove(Object tag, Call call) {
        List<Call> list = calls.get(tag);
        if (list != null) {
            list.remove(call);
            // Empty lists are dropped, so finished tags leave no entry behind.
            if (list.isEmpty()) {
                calls.remove(tag);
            }
        }
    }
}
