package com.app.micaihu.custom.components.request;

import android.support.a.aa;
import android.text.TextUtils;

import com.a.a.a.i;
import com.a.a.l;
import com.a.a.m;
import com.a.a.n;
import com.a.a.p;
import com.a.a.t;
import com.a.a.y;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.DeviceUtil;
import com.b.a.ah;
import com.b.a.k;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Json请求 并 支持post参数
 *
 */
public class GsonPostRequest<T> extends p<T> {
    private final k gson;
    private final Type type;
    private final t.b_2<T> listener;
    private Map<String, String> params;

    public GsonPostRequest(@aa String url,
                           @aa Map<String, String> params,
                           @aa Type type,
                           @aa k gson,
                           @aa t.b_2<T> listener,
                           @aa t.a_2 errorListener) {
        super(1, url, errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
        this.params = params;
    }

    // 请求地址，附带拼接的参数
    @Override
    public String j() {
    	String url = null;
    	if (params != null ) {
    		Object[] keys = params.keySet().toArray();
    		if (keys == null || keys.length == 0) {
    			url = super.j();
    		} else {
    			StringBuffer sb = new StringBuffer(super.j() + "?");
    			
    			int i = 0;
    			while (i < keys.length) {
    				if (params.get(keys[i]) != null) {
    					sb.append(keys[i] + "=" + params.get(keys[i]).toString()  + "&");
    				} else {
    					sb.append(keys[i] + "=null&");
    				}
    				i++;
    			}
    			url = sb.toString();
    		}
    	} else {
    		url = super.j();
    	}
    	
    	return url;
    }
    
    // 分发解析后的结果
    @Override
    protected void b(T aT) {
        if (this.listener != null){
            this.listener.onResponse(aT);
        }
    }
    
    @Override
    public void b(y volleyError) {
        // 缓存处理
        if (volleyError instanceof m) {
            com.a.a.b_2.a_2 entry = k();
            if (entry != null) {
                // 构建返回的Response
                l newHttpResponse = new l(entry.a, entry.g);
                t<T> response = a(newHttpResponse);
                b(response.a);
                return;
            }
        } 
        super.b(volleyError);
    }

    // 解析网络响应，空内容时使用默认json
    @Override
    protected t<T> a(l aNetworkResponse) {
        t<T> result;
        try {
            String json = new String(aNetworkResponse.b);
            if (TextUtils.isEmpty(json)) {
                json = DataBean.getDefaultJson();
            }
            result = t.a(this.gson.a(json, this.type), i
                    .a(aNetworkResponse));
        } catch (ah e) {
            result = t.a(new n(e));
        }
        return result;
    }
    
    // 请求参数
    @Override
    protected Map<String, String> s() throws com.a.a.a_2 {
        return this.params;
    }
    
    // 请求头
    @Override
    public Map<String, String> n() throws com.a.a.a_2 {
        Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("ms", ApiConfig.getUserAgent());
        mHeaders.put("cv", DeviceUtil.getVersionName());
        mHeaders.put("referer", "http://api.gamenews.example");
        if (UserInfoManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getToken())) {
            mHeaders.put("token", UserInfoManager.getInstance().getUserInfo().getToken());
            mHeaders.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        
        return mHeaders;
    }
}
