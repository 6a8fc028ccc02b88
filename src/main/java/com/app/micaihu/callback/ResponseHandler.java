package com.app.micaihu.callback;

import com.a.a.t;
import com.a.a.y;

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
	public abstract void onError(y error);
	
	/**
	 * 成功返回处理监听器
	 */
	private t.b_2<T> successListener = new TokenCheckListener<T>(this);
	
	/**
	 * 失败返回监听器
	 */
	private t.a_2 errorListener = new ErrorListener(this);
	
	/**
	 * Hand both listeners to the request. Success passes through the token check before onSuccess;
	 * errors go straight to onError.
	 */
	public t.b_2<T> getSucesListener() {
		return successListener;
	}
	
	public t.a_2 getErrorListener() {
		return errorListener;
	}
}
