/*
 * Base for Volley response handlers. Each instance builds its own success and error listeners to
 * pass to a request: the success one runs a token check before onSuccess, and the error one
 * forwards to onError. onStart does nothing unless overridden.
 */
package com.app.micaihu.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 接口返回数据处理器
 */
public abstract class ResponseHandler<T> {
	
	/**
	 * 开始是做一些接口初始化动作。
	 */
	public void onStart(){}
	
	/**
	 * 成功返回处理
	 * @param tResponse
	 */
	public abstract void onSuccess(T tResponse);
	
	/**
	 * 失败处理
	 * @param error
	 */
	public abstract void onError(VolleyError error);
	
	/**
	 * 成功返回处理监听器
	 */
	private Response.Listener<T> successListener = new TokenCheckListener<T>(this);
	
	/**
	 * 失败返回监听器
	 */
	private Response.ErrorListener errorListener = new ErrorListener(this);
	
	public Response.Listener<T> getSucesListener() {
		return successListener;
	}
	
	public Response.ErrorListener getErrorListener() {
		return errorListener;
	}
}
