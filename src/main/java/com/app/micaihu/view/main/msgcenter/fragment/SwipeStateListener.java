package com.app.micaihu.view.main.msgcenter.fragment;

import com.app.utils.swipemenulistview.SwipeMenuListView;

class SwipeStateListener implements SwipeMenuListView.OnMenuStateListener {
    private final MsgCenterFragment fragment;

    SwipeStateListener(MsgCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMenuOpen(int position) {
        fragment.updateSwipeState(position);
    }

    @Override
    public void onMenuClose(int position) {
    }

    @Override
    public void onSwipeEnabled(boolean enable) {

    }
}
