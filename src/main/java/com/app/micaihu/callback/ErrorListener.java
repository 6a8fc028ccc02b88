package com.app.micaihu.callback;

import com.a.a.t;
import com.a.a.y;

class ErrorListener implements t.a_2 {
	final ResponseHandler handler;
	
	ErrorListener(ResponseHandler hander){
		super();
		this.handler = hander;
	}
	/**
	 * Every error is forwarded unchanged to the owning handler's onError.
	 */
	@Override
	public void a(y error) {
		handler.onError(error);
	}
}
