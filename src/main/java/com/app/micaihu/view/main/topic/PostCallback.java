/*
 * Handles the response to the post request. It shows a progress dialog when the request starts and
 * dismisses it on network error or on any result. On a valid result it marks the activity as
 * posted, clears its content, broadcasts the new post over EventBus and closes the top activity.
 */
package com.app.micaihu.view.main.topic;

import android.os.Bundle;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

import de.greenrobot.event.EventBus;

/** 发表回调 */
class PostCallback extends ResponseHandler {
	final PostSendActivity2 activity;

	PostCallback(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		DataBean<PostItemBean> response = (DataBean<PostItemBean>) obj;
		handlePostResult(response);
	}

	@Override
	public void onStart() {
		DialogManager.getInstance().showProgress(activity.activity, "正在发表中...");
	}

	@Override
	public void onError(com.android.volley.VolleyError err) {
		DialogManager.getInstance().dismissProgress();
		ToastUtil.showError(AppApplication.getInstance()
				.getString(R.string.neterror));
	}

	public void handlePostResult(DataBean<PostItemBean> response) {
		DialogManager.getInstance().dismissProgress();
		// A server error flag and a missing data body both end in the same error dialog, leaving
		// postSuccess false so the draft is kept.
		if (!response.noError()) {
			activity.showErrorDialog();
			return;
		}
		activity.hideInputPanels();
		PostItemBean postItem = response.getData();
		if (null == postItem) {
			activity.showErrorDialog();
			return;
		}
		postItem.setCtype("3");
		// Setting postSuccess here makes the activity's finish() clear the stored draft instead of
		// saving it.
		activity.postSuccess = true;
		activity.content = "";
		Bundle bundle = new Bundle();
		// The event bundle tags the post with type 3 and carries the item under "post", matching
		// the ctype set above.
		bundle.putInt("type", 3);
		bundle.putSerializable("post", postItem);
		EventBus.getDefault().post(bundle);
		ActivityStackManager.getInstance().finishTop();
	}
}
