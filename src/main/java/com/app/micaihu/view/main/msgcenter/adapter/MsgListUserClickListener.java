/*
 * Click listener that opens the logged-in user's own home page through
 * MsgListAdapter.openUserHome, ignoring which view was clicked. The uid is read from
 * UserInfoManager each time a click happens.
 */
package com.app.micaihu.view.main.msgcenter.adapter;

import android.view.View;

import com.app.micaihu.manager.UserInfoManager;

class MsgListUserClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;

    /**
     * 构造
     * @param adapter MsgListAdapter
     */
    MsgListUserClickListener(MsgListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.openUserHome(
                UserInfoManager.getInstance().getUserInfo().getUid()
        );
    }
}
