/*
 * Loads a strategy article into GameRaidersNewsActivity. onStart and onError drive the load view
 * when it exists, and onSuccess passes the parsed result to handleContent. If there is no error
 * and the activity isn't finishing, the content is stored and bindData draws the page. Otherwise
 * the load view shows the response message.
 */
package com.app.micaihu.view.main.game;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.app.micaihu.callback.ResponseHandler;

class GameRaidersNewsCallback extends ResponseHandler {

	final GameRaidersNewsActivity activity;

	GameRaidersNewsCallback(GameRaidersNewsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		DataBean<GameRaidersContent> response = (DataBean<GameRaidersContent>) result;
		handleContent(response);
	}

	@Override
	public void onStart() {
		if (activity.loadView != null) {
			activity.loadView.showLoading("");
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.loadView != null) {

			activity.loadView.showError(AppApplication.getInstance().getString(
					R.string.neterror_click));
		}
	}

	public void handleContent(DataBean<GameRaidersContent> response) {
		if (response.noError() && !activity.isFinishing()) {
			activity.content = response.getData();
			// An empty game id in the response keeps the activity's existing gameId instead of
			// overwriting it.
			if (!TextUtils.isEmpty(activity.content.getGameId())) {
				activity.gameId = activity.content.getGameId();
			}
			activity.bindData();
		} else {
			activity.loadView.showError(response
					.getMsg());
		}
	}

}
