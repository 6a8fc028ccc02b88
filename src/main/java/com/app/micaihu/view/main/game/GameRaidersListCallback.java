/*
 * Loads one page of the strategy list into GameRaidersListActivity. onStart sets state 2 and
 * onError sets state 0 with a retry message. On success, handleStrategyList merges the items into
 * the activity's shared list. It creates and attaches the RaidersAdapter on first use, otherwise
 * it notifies the adapter, and then sets state 3. An empty page sets a no-data loading state, and
 * a server error shows state 1 with its message.
 */
package com.app.micaihu.view.main.game;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRadidersList;
import com.app.micaihu.bean.game.GameRaidersEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.game.adapter.RaidersAdapter;

import java.util.ArrayList;
import java.util.List;

class GameRaidersListCallback extends ResponseHandler {

	final GameRaidersListActivity activity;
	/**
	 * True replaces the list with the new page; false appends it, e.g. 10 existing items plus a
	 * page of 10 gives 20.
	 */
	final boolean refresh;

	GameRaidersListCallback(GameRaidersListActivity activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(Object result) {
		DataBean<GameRadidersList> response = (DataBean<GameRadidersList>) result;
		handleStrategyList(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showState(2, null);
	}

	@Override
	public void onError(VolleyError error) {
		activity.showState(0, AppApplication.getInstance()
				.getString(R.string.neterror_click));
	}

	public void handleStrategyList(DataBean<GameRadidersList> response) {

		if (response.noErrorData()) {

			GameRadidersList data = response.getData();
			List<GameRaidersEntity> items = data.getStrategyList();

			if (items != null && !items.isEmpty()) {

				if (activity.items == null) {
					activity.items = new ArrayList<GameRaidersEntity>();
				}

				if (refresh) {
					activity.items.clear();
				}

				activity.items.addAll(items);

				if (activity.adapter == null) {
					activity.adapter = new RaidersAdapter(activity.items,
							activity);

					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}

				activity.showState(3, null);

			} else {
				activity.setLoadingState(activity.STATE_LOADING, R.drawable.empty_icon_news, new String[]{activity.getString(R.string.pullup_no_data),null,null});
			}

		} else {
			activity.showState(1, response.getUnderstoodMsg());
		}

	}
}
