/*
 * Drives the follow button through one follow request. onStart swaps the follow icon for a loading
 * indicator, and onError and handleResult both swap them back before reporting. A result without
 * an error and with data passes its status to the detail view's updateFollowState; any other
 * result only shows a failure toast.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

/**
 * 关注响应监听
 */
final class AttentionCallback extends ResponseHandler {

    final CommodityDetailView detailView;

    AttentionCallback(CommodityDetailView detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast without a check, and handleResult reads its payload as
        // AttentionStautsBean, so a payload of another type fails when its status is read.
        handleResult((DataBean) response);
    }

    @Override
    public void onStart() {
        if (detailView.attentionImg != null) {
            detailView.attentionImg.setVisibility(View.GONE);
        }
        if (detailView.attentionLoad != null) {
            detailView.attentionLoad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (detailView.attentionLoad != null) {
            detailView.attentionLoad.setVisibility(View.GONE);
        }
        if (detailView.attentionImg != null) {
            detailView.attentionImg.setVisibility(View.VISIBLE);
        }
        ToastUtil.show(detailView.getResources().getString(R.string.neterror_click));
    }

    public void handleResult(DataBean<AttentionStautsBean> result) {
        if (detailView.attentionLoad != null) {
            detailView.attentionLoad.setVisibility(View.GONE);
        }
        if (detailView.attentionImg != null) {
            detailView.attentionImg.setVisibility(View.VISIBLE);
        }
        // An error flag and a missing payload both count as failure, so getData is never used when
        // it is null.
        if (!result.noError() || result.getData() == null) {
            ToastUtil.show("关注失败");
            return;
        }
        AttentionStautsBean responseBean = result.getData();
        detailView.updateFollowState(responseBean.getStatus());
    }
}
