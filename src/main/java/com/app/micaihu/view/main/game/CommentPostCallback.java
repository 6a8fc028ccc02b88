/*
 * Handles the response to posting a comment. A loading dialog is shown when the request starts and
 * dismissed on error or on any result. On success, the new comment is posted on the default
 * EventBus and the activity goes back; otherwise the server's message is shown as a toast.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentResult;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

import de.greenrobot.event.EventBus;

class CommentPostCallback extends ResponseHandler {
	final GameCommentActivity activity;

	CommentPostCallback(GameCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object paramT) {
		// This is an unchecked cast, so the request must be built with a type that parses into
		// DataBean<CommentResult>.
		handleResult((DataBean<CommentResult>) paramT);
	}

	@Override
	public void onStart() {
		DialogManager.getInstance().showLoading(activity.activity, "正在发表中...");
	}

	@Override
	public void onError(com.android.volley.VolleyError paramRequestError) {
		DialogManager.getInstance().dismiss();
		ToastUtil.showMessage(AppApplication.getInstance().getString(R.string.neterror));
	}

	public void handleResult(DataBean<CommentResult> result) {
		DialogManager.getInstance().dismiss();

		if (result.noError()) {
			ToastUtil.show("发表成功");
			// The keyboard is hidden before the comment is broadcast and the screen is left.
			activity.hideInput();

			NewsComment newsComment = result.getData().toComment();
			EventBus.getDefault().post(newsComment);
			activity.onBackPressed();
		} else {
			ToastUtil.show(result.getMsg());
		}
	}
}
