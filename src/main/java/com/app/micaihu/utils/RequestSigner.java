/*
 * Wraps one lazily created Volley queue for the whole app. get and post build Gson requests from
 * the handler's listeners, and addRequest tags each request, calls the handler's onStart and
 * enqueues it on the main thread. sign adds a timestamp and the signature computed by signature,
 * so a caller fills the map, signs it and then passes it to post or get. The alias methods all
 * lead to get or post, and cancel drops queued requests by tag.
 */
package com.app.micaihu.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.components.request.GsonPostRequest;
import com.app.micaihu.custom.components.request.GsonRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's request layer: one Volley queue, answers parsed by Gson into the type passed and
 * handed to the ResponseHandler, errors to its onError. Requests carry a tag so a screen can
 * cancel its own.
 *
 * Signing: sign(params) adds "timestamp" (ms since epoch) and "sign", the lowercase hex MD5 of
 * the parameters except "sign", sorted by key and joined as key=value with "&"
 * (e.g. "a=1&b=2&timestamp=1700000000000"). Values are taken as they stand in the map (already
 * URL-encoded when put through EncodedParamMap); on the wire each is form-encoded once more (the
 * POST body by Volley, the GET query here), so the server checks the sign against the values it
 * decodes from the body (POST) or the query (GET).
 */
public class RequestSigner {

    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN = "sign";

    /**
     * Created on first use by getQueue and never replaced.
     */
    private static RequestQueue queue;
    /**
     * One Gson instance shared by every request for parsing.
     */
    private static final Gson gson = new Gson();

    public static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppApplication.getInstance());
        }
        return queue;
    }

    public static void sign(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // Removing the old sign first lets a map be signed again. Each call also renews the
        // timestamp, so the sign always covers the current time.
        params.remove(SIGN);
        params.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        // The timestamp is put in before signing, so it is part of the signed string.
        params.put(SIGN, signature(params));
    }

    /** MD5 over the sorted key=value pairs, "sign" left out. */
    public static String signature(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap orders the keys by String order, so "Zeta" comes before "alpha" and the
        // caller's map order does not matter.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (SIGN.equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is signed as an empty string, as in "a=&b=2".
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // Reading the digest as a positive number and padding to 32 hex digits keeps leading
            // zero bytes, which BigInteger would otherwise drop.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static void get(String url, Type type, String tag, Map<String, String> params, ResponseHandler<?> handler) {
        // GET parameters go into the URL, and the request carries no body.
        addRequest(new GsonRequest<>(withQuery(url, params), type, gson, successOf(handler), errorOf(handler)), tag, handler);
    }

    public static void get(String url, Type type, String tag, ResponseHandler<?> handler) {
        get(url, type, tag, null, handler);
    }

    public static void requestGet(String url, Type type, String tag, Map<String, String> params, ResponseHandler<?> handler) {
        get(url, type, tag, params, handler);
    }

    public static void post(String url, Type type, String tag, Map<String, String> params, ResponseHandler<?> handler) {
        // The map becomes the request's form body, which Volley encodes.
        addRequest(new GsonPostRequest<>(url, params, type, gson, successOf(handler), errorOf(handler)), tag, handler);
    }

    public static void request(String url, Type type, String tag, Map<String, String> params, ResponseHandler<?> handler) {
        post(url, type, tag, params, handler);
    }

    public static void send(String url, Type type, String tag, Map<String, String> params, ResponseHandler<?> handler) {
        post(url, type, tag, params, handler);
    }

    public static void sendRequest(String url, Type type, String tag, Map<String, String> params, ResponseHandler<?> handler) {
        post(url, type, tag, params, handler);
    }

    public static void loadBitmap(String url, String tag, int maxWidth, int maxHeight,
                                  Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request<Bitmap> request = new ImageRequest(url, listener, maxWidth, maxHeight,
                Bitmap.Config.RGB_565, errorListener);
        // A null tag becomes "", so every request has a tag.
        request.setTag(tag == null ? "" : tag);
        getQueue().add(request);
    }

    public static void cancel(String tag) {
        // Nothing is cancelled before the queue exists, and calling this does not create the
        // queue.
        if (tag != null && queue != null) {
            queue.cancelAll(tag);
        }
    }

    public static void cancelRequests(String tag) {
        cancel(tag);
    }

    private static void addRequest(final Request<?> request, final String tag, final ResponseHandler<?> handler) {
        // A request made off the main thread (e.g. from an upload's answer) starts on it, where its handler's onStart shows dialogs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posted as a whole, so tagging, onStart and enqueueing all happen on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> addRequest(request, tag, handler));
            return;
        }
        request.setTag(tag == null ? "" : tag);
        if (handler != null) {
            // onStart runs before the request is queued, so it always comes before the answer.
            handler.onStart();
        }
        getQueue().add(request);
    }

    @SuppressWarnings("unchecked")
    private static <T> Response.Listener<T> successOf(ResponseHandler<?> handler) {
        // Unchecked cast that assumes the handler's listener accepts the type the request parses.
        return handler == null ? null : (Response.Listener<T>) handler.getSucesListener();
    }

    private static Response.ErrorListener errorOf(ResponseHandler<?> handler) {
        return handler == null ? null : handler.getErrorListener();
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Adds to an existing query with & rather than starting a second ?.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Keys are appended as they are and only values are encoded, in the map's own order;
            // the server rebuilds the sorted string itself.
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    // Encoded once for the URL, as Volley encodes a POST body, so the server decodes back to the
    // value that was signed.
    private static String encode(String value) {
        try {
            // null becomes empty, matching how signature treats a null value.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
