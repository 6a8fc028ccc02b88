/*
 * Volley success listener that inspects a DataBean's code before handing the response on. When the
 * code marks an expired token, it sends an ordered broadcast, clears the stored user info and both
 * cached user entries, and then still calls onSuccess.
 */
package com.app.micaihu.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.manager.UserInfoManager;

class TokenCheckListener<T> implements Response.Listener<T>{
	
	final ResponseHandler handler;
	
	TokenCheckListener(ResponseHandler hander){
		this.handler = hander;
	}
	
	@Override
	public void onResponse(T response) {
		String tokenCode = null;
		// A response that is not a DataBean fails this cast; the exception is logged, tokenCode
		// stays null and only onSuccess runs.
		try {
			tokenCode = ((DataBean) response).getCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//返回码17表示token失效
		if(TextUtils.equals(tokenCode, "17")){
			AppApplication.getInstance().sendOrderedBroadcast(new Intent("com.micai.app.ERROR_TOKEN"), null);
			UserInfoManager.getInstance().setUserInfo(null);
			//清除本地Token
			CacheManager.getInstance().clear("user_infor", AppApplication.getInstance());
			CacheManager.getInstance().clear("user_task", AppApplication.getInstance());
		}
		handler.onSuccess(response);
	}
}
