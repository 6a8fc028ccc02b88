/*
 * Drives the game-detail request for GameDetailActivity. onStart shows loading. onError shows a
 * retry message in the load view, or a fixed toast if there is no load view. onSuccess casts the
 * parsed result and hands it to handleContent. On a passing check, handleContent stores the
 * content on the activity, refreshes its UI and then shows comments for it.
 */
package com.app.micaihu.view.main.game;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameContent;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

class GameDetailCallback extends ResponseHandler {

	final GameDetailActivity activity;

	GameDetailCallback(GameDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		DataBean<GameContent> response = (DataBean<GameContent>) result;
		handleContent(response);
	}

	@Override
	public void onStart() {
		if (activity.loadView != null) {
			activity.loadView.showLoading(null);
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.loadView != null) {

			activity.loadView.showError(AppApplication.getInstance().getString(
					R.string.neterror_click));
		} else {
			ToastUtil.showToast("服务器连接失败,请稍候再试");
		}
	}
	

	public void handleContent(DataBean<GameContent> response) {
		if (response.noErrorData()) {
			activity.gameContent = response.getData();

			// refreshUi runs before the null check below, so it runs even when getData returned
			// null; comments are only requested for non-null content.
			activity.refreshUi();

			if (activity.gameContent != null) {
				activity.showComments(activity.gameContent);
			}

		} else {
			activity.loadView.showError(response
					.getUnderstoodMsg());
		}
	}

}
