/*
 * Handles the network response to a follow or unfollow request for one entry of a follow or fan
 * list. onStart shows a progress dialog, and either onError or handleAttentionResult dismisses it.
 * onSuccess casts the response to a DataBean of AttentionStautsBean and passes it on. On success
 * the entry's status is replaced by the status the server returned, and the adapter is told to
 * redraw the list.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

/**
 * 关注操作的网络回调。
 */
class AttentionCallback extends ResponseHandler {

    final Activity activity;
    final BaseAdapter adapter;
    /**
     * The entry being followed or unfollowed; its current status picks the toast, and it is then
     * given the server's status.
     */
    final AttentionAndFansBean attention;

    AttentionCallback(Activity activity, BaseAdapter adapter, AttentionAndFansBean attention) {
        this.activity = activity;
        this.adapter = adapter;
        this.attention = attention;
    }

    @Override
    public void onSuccess(Object o) {
        handleAttentionResult((DataBean<AttentionStautsBean>) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().show(activity, activity.getResources().getString(R.string.homepage_attention_start));
    }

    @Override
    public void onError(com.android.volley.VolleyError state) {
        DialogManager.getInstance().dismiss();
        ToastUtil.show(activity.getResources().getString(R.string.neterror));
    }

    public void handleAttentionResult(DataBean<AttentionStautsBean> result) {
        DialogManager.getInstance().dismiss();
        // Both a non-error flag and non-null data are required; otherwise a data-error toast is
        // shown and the entry keeps its old status.
        if (result.noError() && result.getData() != null) {
            AttentionStautsBean data = result.getData();
            if (data != null && adapter != null) {
                // The toast is chosen from the status before the update: "0" shows the
                // follow-succeeded text and any other value shows the cancel-succeeded text, so
                // this check must run before setStatus below.
                if (TextUtils.equals(attention.getStatus(), "0")) {
                    ToastUtil.show(activity.getResources().getString(R.string.homepage_attentionsucc));
                } else {
                    ToastUtil.show(activity.getResources().getString(R.string.homepage_attentioncanclesucc));
                }
                attention.setStatus(data.getStatus());
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(activity.getResources().getString(R.string.dataerror));

            }
        } else {
            ToastUtil.show(activity.getResources().getString(R.string.dataerror));

        }
    }
}
