/*
 * Volley error listener that hands every error straight to the onError of the ResponseHandler that
 * created it.
 */
package com.app.micaihu.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
	final ResponseHandler handler;
	
	ErrorListener(ResponseHandler hander){
		super();
		this.handler = hander;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		handler.onError(error);
	}
}
