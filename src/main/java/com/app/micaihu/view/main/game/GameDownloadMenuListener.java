/*
 * Handles taps on the download list's swipe menu: index 0, the only item GameDownloadMenuCreator
 * adds, calls startDownloadAt for the tapped row's position; other indexes do nothing.
 */
package com.app.micaihu.view.main.game;

import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuListView;

class GameDownloadMenuListener implements
		SwipeMenuListView.OnMenuItemClickListener {

	final GameDownloadActivity activity;

	GameDownloadMenuListener(GameDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			activity.startDownloadAt(position);
			break;
		}

	}
}
