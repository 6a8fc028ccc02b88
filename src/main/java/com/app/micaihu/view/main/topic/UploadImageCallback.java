/*
 * Callback for one picture upload that remembers the picture's index i. On a response it parses a
 * DataBean of UploadFileResult, appends the returned URL to the activity's uploadedUrls and asks
 * the activity to send the post. The activity sends only once every picture has a URL. Every
 * failure path sends message 111 with i to the activity's handler: transport failure, null
 * response, error flag, missing data or an exception while parsing.
 */
package com.app.micaihu.view.main.topic;

import android.os.Message;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;
import com.app.micaihu.utils.HttpClientManager;
import com.app.utils.util.JsonUtil;

import okhttp3.Response;

import java.util.ArrayList;

/** 上传图片回调 */
class UploadImageCallback extends HttpClientManager.UploadCallback {
	final PostSendActivity2 activity;
	final int i;

	UploadImageCallback(PostSendActivity2 activity, int i) {
		this.activity = activity;
		this.i = i;
	}

	@Override
	public void onStart2() {
		super.onStart2();
	}

	@Override
	public void onFailure2() {
		super.onFailure2();
		Message msg = Message.obtain();
		msg.what = 111;
		msg.obj = i;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		try {
			if (null != response) {
				String resultJson = response.body().string();
				DataBean<UploadFileResult> result = (DataBean<UploadFileResult>) JsonUtil.getInstance()
						.getGson()
						.fromJson(resultJson, new UploadResultType(this).getType());
				if (null != result && result.noError()
						&& result.getData() != null) {
					if (null == activity.uploadedUrls) {
						activity.uploadedUrls = new ArrayList<>();
					}
					UploadFileResult upR = result.getData();
					// Each success adds one URL. With 3 pictures, the success that brings the
					// count to 3 is the one that sends the post.
					activity.uploadedUrls.add(upR.getUrl());
					activity.sendPostWithImages();
				} else {
					Message msg = Message.obtain();
					msg.what = 111;
					msg.obj = i;
					activity.handler.sendMessage(msg);
				}
			} else {
				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = i;
				activity.handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 111;
			msg.obj = i;
			activity.handler.sendMessage(msg);
		}
	}

}
