/*
 * Builds the swipe menu of each collection row with a single item: a delete icon on a colored
 * background, 90 dp wide after ScreenUtil converts it to pixels. That item gets index 0, which is
 * the index CollectionSwipeItemListener maps to deleting the row.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.R;
import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuCreator;
import com.app.utils.swipemenulistview.SwipeMenuItem;
import com.app.utils.util.ScreenUtil;

/**
 * 收藏列表的左滑菜单创建器。
 */
class CollectionSwipeMenuCreator implements SwipeMenuCreator {

    final MyHomePageCollectionActicity activity;

    CollectionSwipeMenuCreator(MyHomePageCollectionActicity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(
                activity.getApplicationContext());
        // set item background
        openItem.setBackground(R.color.common_bg_color_3);
        // set item width
        openItem.setWidth(ScreenUtil.dip2px(activity, 90.0f));
        // set a icon
        openItem.setIcon(R.drawable.common_delete_icon);
        // add to menu
        menu.addMenuItem(openItem);

    }
}
