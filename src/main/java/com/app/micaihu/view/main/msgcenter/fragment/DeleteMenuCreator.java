package com.app.micaihu.view.main.msgcenter.fragment;

import com.app.micaihu.R;
import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuCreator;
import com.app.utils.swipemenulistview.SwipeMenuItem;
import com.app.utils.util.ScreenUtil;

class DeleteMenuCreator implements SwipeMenuCreator {
    private final MsgCenterFragment fragment;

    DeleteMenuCreator(MsgCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.activity.getApplicationContext());
        // 设置删除背景
        deleteItem.setBackground(R.drawable.swipe_deleteitem_bg);
        // 设置宽度
        deleteItem.setWidth(ScreenUtil.dpToPx(fragment.activity, 60));
        // 设置图标
        deleteItem.setIcon(R.drawable.common_delete_icon);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
