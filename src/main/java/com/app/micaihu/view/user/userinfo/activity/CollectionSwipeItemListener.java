/*
 * Routes taps on the swipe menu of a collection row: index 0 deletes the row at the given position
 * through the activity, and any other index is ignored.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuListView;

/**
 * 收藏列表左滑菜单的点击监听器。
 */
class CollectionSwipeItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MyHomePageCollectionActicity activity;

    CollectionSwipeItemListener(MyHomePageCollectionActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                activity.deleteItem(position);
                break;
            default:
                break;
        }
    }
}
