package com.app.micaihu.view.main.msgcenter.fragment;

import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuListView;

class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final MsgCenterFragment fragment;

    MenuItemClickListener(MsgCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0: // 删除 item
                fragment.removeItem(position);
                break;
        }
    }
}
