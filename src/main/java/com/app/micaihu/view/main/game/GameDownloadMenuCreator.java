/*
 * Builds the swipe menu for each row of the download list with a single item: a background colour,
 * a width and a delete icon.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.R;
import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuCreator;
import com.app.utils.swipemenulistview.SwipeMenuItem;
import com.app.utils.util.ScreenUtil;

class GameDownloadMenuCreator implements SwipeMenuCreator {

	final GameDownloadActivity activity;

	GameDownloadMenuCreator(GameDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.setBackground(R.color.common_bg_color_3);

		// The width is 90 dp converted to pixels, so the item keeps the same physical size on any
		// screen density.
		deleteItem.setWidth(ScreenUtil.dpToPx(activity, 90));

		deleteItem.setIcon(R.drawable.common_delete_icon);

		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
