/*
 * Handles the picture-detail request for the gallery page. onStart shows the loading state, and a
 * network error shows a retryable error. A result flagged as an error shows the data-error text. A
 * missing bean or gallery list shows the network-error text, and any other result is stored on the
 * activity and bound.
 */
package com.app.micaihu.view.shop;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.ImageDetailBean;
import com.app.micaihu.callback.ResponseHandler;

/**
 * 图片详情监听
 */
final class ImageDetailListener extends ResponseHandler {

    final CommodityPicDetailActivity activity;

    ImageDetailListener(CommodityPicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        updateImageDetail((DataBean) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadView.showLoading(null);
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadView.showError(activity.getResources().getString(R.string.neterror_click));
    }

    public void updateImageDetail(DataBean<ImageDetailBean> result) {
        if (!result.noError()) {
            activity.loadView.showError(activity.getResources().getString(R.string.dataerror));
        } else {
            // detailBean is assigned before the null check, so an empty payload leaves the
            // activity's detailBean null.
            activity.detailBean = result.getData();
            if (activity.detailBean == null || activity.detailBean.getGalleryList() == null) {
                activity.loadView.showError(activity.getResources().getString(R.string.neterror));
            } else {
                activity.bindDetail(activity.detailBean);
            }
        }
    }
}
