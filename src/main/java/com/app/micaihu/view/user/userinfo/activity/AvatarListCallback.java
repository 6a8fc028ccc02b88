/*
 * Loads the list of selectable avatars into the grid of AvatarActivity. onStart shows the loading
 * view, onError shows a tap-to-retry network error, and onSuccess passes the parsed DataBean to
 * handleAvatarList. That method creates the grid adapter on the first result and feeds new data to
 * the same adapter on later ones. It then reveals the grid and hides the loading view.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AvatarBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.user.userinfo.adapter.AvatarGridAdapter;

import java.util.List;

/**
 * 头像列表的网络回调。
 */
class AvatarListCallback extends ResponseHandler {

    final AvatarActivity activity;

    AvatarListCallback(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        handleAvatarList((DataBean<List<AvatarBean>>) o);
    }

    @Override
    public void onStart() {
        if (activity.loadView != null) {
            activity.loadView.showLoading("");
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError state) {
        if (activity.loadView != null) {
            activity.loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
        }
    }

    public void handleAvatarList(DataBean<List<AvatarBean>> result) {
        // A result is not applied while the activity is finishing; in that case, or when the
        // response has no valid data, the loading view shows the server's message instead.
        if (result.noErrorData() && !activity.isFinishing()) {
            // The adapter is created once and attached to the grid, so later loads keep the same
            // adapter instance and only replace its data.
            if (activity.avatarAdapter == null) {
                activity.avatarAdapter = new AvatarGridAdapter(result.getData(), activity.activity);
                activity.avatarGrid.setAdapter(activity.avatarAdapter);
            } else {
                activity.avatarAdapter.setData(result.getData());
                activity.avatarAdapter.notifyDataSetChanged();
            }
            if (activity.avatarGrid.getVisibility() == View.GONE) {
                activity.avatarGrid.setVisibility(View.VISIBLE);
            }
            activity.loadView.hide();
        } else {
            activity.loadView.showError(result.getUnderstoodMsg());
        }
    }
}
