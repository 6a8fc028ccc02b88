/*
 * Runs saveCapturedImage on a worker thread, keeping the decoding and writing of the camera photo
 * off the main thread.
 */
package com.app.micaihu.view.main.topic;

import android.content.Intent;

/** 处理相机结果 */
class ProcessResultRunnable implements Runnable {
	final Intent data;
	final PostSendActivity2 activity;

	ProcessResultRunnable(PostSendActivity2 activity, Intent data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		activity.saveCapturedImage(data);
	}
}
