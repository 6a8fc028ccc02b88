package com.app.micaihu.custom.components.request;

import android.support.a.aa;
import android.text.TextUtils;

import com.a.a.a.i;
import com.a.a.l;
import com.a.a.n;
import com.a.a.p;
import com.a.a.t;
import com.app.micaihu.base.bean.DataBean;
import com.b.a.ah;
import com.b.a.k;

import java.lang.reflect.Type;

/**
 * Json GET 请求
 */
public class GsonRequest<T> extends p<T> {
    private final k gson;
    private final Type type;
    private final t.b_2<T> listener;

    public GsonRequest(@aa String url, @aa Type type, @aa k gson,
                       @aa t.b_2<T> listener, @aa t.a_2 errorListener) {
        super(0,url, errorListener);
        
        this.gson = gson;
        this.type = type;
        this.listener = listener;
    }

    // 分发解析后的结果
    @Override
    protected void b(T aT) {
        if (listener != null){
            listener.onResponse(aT);
        }
    }

    // 解析网络响应，空内容时使用默认json
    @Override
    protected t<T> a(l aNetworkResponse) {
        t<T> result;
        try {
            String json = new String(
                aNetworkResponse.b);
            if (TextUtils.isEmpty(json)) {
                json = DataBean.getDefaultJson();
            }
            result = t.a(
                gson.a(json, type),
                i
                    .a(aNetworkResponse));
        } catch (ah e) {
            result = t.a(new n(e));
        }
        return result;
    }
}
