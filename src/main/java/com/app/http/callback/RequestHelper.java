package com.app.http.callback;

/**
 * 请求回调的共同类型, 分发时按具体类型 (ProgressCallback, ResultCallback) 回调
 */
public interface RequestHelper {
}
