/*
 * Loads recommended galleries for the picture viewer's end page. onStart opens a loading dialog,
 * and each outcome dismisses it. A network error or an error-flagged result shows the neterror
 * toast, while a successful non-empty list is handed to the end page view.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.RecommendGalleryEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * 推荐图集响应监听
 */
final class RecommendGalleryListener extends ResponseHandler {

    final CommodityPicDetailActivity activity;

    RecommendGalleryListener(CommodityPicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        updateRecommend((DataBean) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().showLoading(activity);
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissLoading();
        ToastUtil.show(activity.getResources().getString(R.string.neterror));
    }

    public void updateRecommend(DataBean<List<RecommendGalleryEntity>> result) {
        if (!result.noError()) {
            DialogManager.getInstance().dismissLoading();
            ToastUtil.show(activity.getResources().getString(R.string.neterror));
        } else {
            List<RecommendGalleryEntity> resultList = result.getData();
            // The dialog is dismissed before the list is checked, so it closes even when nothing
            // new is shown.
            DialogManager.getInstance().dismissLoading();
            // A null or empty list leaves the end page's current data untouched and shows no
            // message.
            if (resultList != null && resultList.size() > 0) {
                activity.endPageView.setData(resultList);
            }
        }
    }
}
