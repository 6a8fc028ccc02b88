/*
 * Handles the follow request's lifecycle for DetailNewsView. On start it swaps the icon for a
 * loading indicator. It restores the icon on success or error, and a successful response pushes
 * the returned follow state into updateAttentionState.
 */
package com.app.micaihu.custom.view.dataview;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

class FollowCallback extends ResponseHandler {
    final DetailNewsView detailView;

    FollowCallback(DetailNewsView view) {
        detailView = view;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast relies on the request having parsed the body as the DataBean type given by
        // FollowStatusType.
        handleFollowResult((DataBean) data);
    }

    @Override
    public void onStart() {
        if (detailView.attentionImage != null)
            detailView.attentionImage.setVisibility(View.GONE);
        if (detailView.attentionLoading != null)
            detailView.attentionLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error) {
        if (detailView.attentionLoading != null)
            detailView.attentionLoading.setVisibility(View.GONE);
        if (detailView.attentionImage != null)
            detailView.attentionImage.setVisibility(View.VISIBLE);
        ToastUtil.show(detailView.getResources().getString(R.string.neterror_click));
    }

    public void handleFollowResult(DataBean<AttentionStautsBean> data) {
        if (detailView.attentionLoading != null)
            detailView.attentionLoading.setVisibility(View.GONE);
        if (detailView.attentionImage != null)
            detailView.attentionImage.setVisibility(View.VISIBLE);
        // A response that reports an error or carries no data keeps the old follow state and only
        // shows a toast.
        if (data.noError() && data.getData() != null) {
            AttentionStautsBean state = data.getData();
            detailView.updateAttentionState(state.getStatus());
        } else {
            ToastUtil.show("关注失败");
        }
    }
}
