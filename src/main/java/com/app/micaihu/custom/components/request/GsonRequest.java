/*
 * A Volley GET request that turns the response body into an object of the given Type with the
 * caller's Gson and passes it to the listener. It adds no headers or params of its own, so any
 * query must already be in the URL.
 */
package com.app.micaihu.custom.components.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.app.micaihu.base.bean.DataBean;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json GET 请求
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;

    public GsonRequest(@NonNull String url, @NonNull Type type, @NonNull Gson gson,
                       @NonNull Response.Listener<T> listener, @NonNull Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET constant.
        super(0,url, errorListener);
        
        this.gson = gson;
        this.type = type;
        this.listener = listener;
    }

    // 分发解析后的结果
    @Override
    protected void deliverResponse(T aT) {
        if (listener != null){
            listener.onResponse(aT);
        }
    }

    // 解析网络响应，空内容时使用默认json
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse aNetworkResponse) {
        Response<T> result;
        try {
            // The body is decoded with the platform default charset. An empty body falls back to
            // DataBean's default JSON, and only malformed JSON becomes a ParseError for the error
            // listener.
            String json = new String(
                aNetworkResponse.data);
            if (TextUtils.isEmpty(json)) {
                json = DataBean.getDefaultJson();
            }
            result = Response.success(
                gson.fromJson(json, type),
                HttpHeaderParser
                    .parseCacheHeaders(aNetworkResponse));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
