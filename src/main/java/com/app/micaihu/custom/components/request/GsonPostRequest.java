/*
 * A Volley request that sends params both in the query string and, through getParams, as the form
 * body. It then decodes the reply with the supplied Gson and Type. Every call carries identity
 * headers from ApiConfig and DeviceUtil, plus token and uid when a logged-in user has a token.
 * When the device has no connection, a cached copy of an earlier reply, if there is one, is parsed
 * and delivered as a normal success instead of the error.
 */
package com.app.micaihu.custom.components.request;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.DeviceUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Json请求 并 支持post参数
 *
 */
public class GsonPostRequest<T> extends Request<T> {
    private final Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;
    private Map<String, String> params;

    public GsonPostRequest(@NonNull String url,
                           @NonNull Map<String, String> params,
                           @NonNull Type type,
                           @NonNull Gson gson,
                           @NonNull Response.Listener<T> listener,
                           @NonNull Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST constant.
        super(1, url, errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
        this.params = params;
    }

    // 请求地址，附带拼接的参数
    @Override
    public String getUrl() {
    	String url = null;
    	if (params != null ) {
    		// Builds url?k=v&… over every key, escaping each name and value with Uri.encode. For
    		// {q: "a b"} the result is url?q=a%20b&, with the trailing ampersand kept. An empty
    		// map returns the base URL unchanged.
    		Object[] keys = params.keySet().toArray();
    		if (keys == null || keys.length == 0) {
    			url = super.getUrl();
    		} else {
    			StringBuffer sb = new StringBuffer(super.getUrl() + "?");
    			
    			int i = 0;
    			while (i < keys.length) {
    				if (params.get(keys[i]) != null) {
    					sb.append(Uri.encode((String) keys[i]) + "=" + Uri.encode(params.get(keys[i]).toString())  + "&");
    				} else {
    					// A null value is written as the literal text null instead of being
    					// dropped.
    					sb.append(Uri.encode((String) keys[i]) + "=null&");
    				}
    				i++;
    			}
    			url = sb.toString();
    		}
    	} else {
    		url = super.getUrl();
    	}
    	
    	return url;
    }
    
    // 分发解析后的结果
    @Override
    protected void deliverResponse(T aT) {
        if (this.listener != null){
            this.listener.onResponse(aT);
        }
    }
    
    @Override
    public void deliverError(VolleyError volleyError) {
        // 缓存处理
        if (volleyError instanceof NoConnectionError) {
            // Only NoConnectionError triggers the cache fallback. Timeouts, server errors and
            // offline requests with no cached entry go to the error listener.
            com.android.volley.Cache.Entry entry = getCacheEntry();
            if (entry != null) {
                // 构建返回的Response
                NetworkResponse newHttpResponse = new NetworkResponse(entry.data, entry.responseHeaders);
                Response<T> response = parseNetworkResponse(newHttpResponse);
                deliverResponse(response.result);
                return;
            }
        } 
        super.deliverError(volleyError);
    }

    // 解析网络响应，空内容时使用默认json
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse aNetworkResponse) {
        Response<T> result;
        try {
            // The bytes are decoded with the platform default charset, not the charset from the
            // response headers.
            String json = new String(aNetworkResponse.data);
            if (TextUtils.isEmpty(json)) {
                // An empty body is replaced by DataBean's default JSON, so callers still receive a
                // parsed object.
                json = DataBean.getDefaultJson();
            }
            result = Response.success(this.gson.fromJson(json, this.type), HttpHeaderParser
                    .parseCacheHeaders(aNetworkResponse));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
    
    // 请求参数
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return this.params;
    }
    
    // 请求头
    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("ms", ApiConfig.getUserAgent());
        mHeaders.put("cv", DeviceUtil.getVersionName());
        mHeaders.put("referer", "http://api.gamenews.example");
        // token and uid are added together, and only when a user exists and its token is
        // non-empty.
        if (UserInfoManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getToken())) {
            mHeaders.put("token", UserInfoManager.getInstance().getUserInfo().getToken());
            mHeaders.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        
        return mHeaders;
    }
}
