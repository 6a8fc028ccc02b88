/*
 * Declares a callback that splits each response into onSuccess or onFailure, both receiving a
 * ResponseCache.
 */
package com.app.http.callback;

import com.app.http.ResponseCache;

/**
 * 按响应是否成功分别回调
 */
public abstract class ResultCallback implements RequestHelper {

    public abstract void onSuccess(ResponseCache response);

    public abstract void onFailure(ResponseCache response);
}
