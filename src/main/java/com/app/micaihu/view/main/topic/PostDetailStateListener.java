/*
 * Load-state callback for the post-detail page in which only changeView acts. It shows the loading
 * view, calls reload on the activity and posts the two-item list ("1", false) on the default
 * EventBus. The start, fail and success handlers are empty.
 */
package com.app.micaihu.view.main.topic;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import com.app.micaihu.callback.StateListener;

class PostDetailStateListener implements StateListener {
    final PostDetailActivity activity;

    PostDetailStateListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStart(ArrayList<Object> obj) {

    }

    @Override
    public void handleFail(ArrayList<Object> obj) {

    }

    @Override
    public void handleSuccess(ArrayList<Object> obj) {

    }

    @Override
    public void changeView(ArrayList<Object> obj) {
        activity.loadView.showLoading();
        activity.reload();
        ArrayList<Object> infor = new ArrayList<>();
        infor.add("1");
        infor.add(false);
        EventBus.getDefault().post(infor);
    }
}
