/*
 * Unregister callback held by PushManager; when the push service reports unregistration, it
 * fetches the PushAgent for the application and calls isEnabled without using the result.
 */
package com.app.micaihu.manager;

import com.app.micaihu.app.AppApplication;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

class PushUnregisterCallback implements IUmengUnregisterCallback{
	
	final PushManager manager;
	
	PushUnregisterCallback(PushManager manager){
		super();
		this.manager = manager;
	}
	
	@Override
	public void onUnregistered(String arg0) {
    	PushAgent mPushAgent1 = PushAgent.getInstance(AppApplication.getInstance());
    	mPushAgent1.isEnabled();
	}
}
