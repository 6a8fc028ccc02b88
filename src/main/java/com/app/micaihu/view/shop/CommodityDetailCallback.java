/*
 * Handles the network response for a commodity detail request on behalf of the owning activity. It
 * shows the loading view when the request starts and an error text on network failure, and on
 * success it stores the content in the activity and asks it to render.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsContent;
import com.app.micaihu.callback.ResponseHandler;

/**新闻详情回调**/
class CommodityDetailCallback extends ResponseHandler {
    /**
     * The activity whose load view, content field and showDetail this handler drives.
     */
    final CommodityDetailActivity ita;

    CommodityDetailCallback(CommodityDetailActivity commodityDetailActivity) {
        this.ita = commodityDetailActivity;
    }

    @Override
    public void onSuccess(Object arg0) {
        onDataLoaded((DataBean<NewsContent>) arg0);
    }

    @Override
    public void onStart() {
        if (ita.loadView != null) {
            ita.loadView.showLoading("");
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError arg0) {
        if (ita.loadView != null) {
            ita.loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
        }
    }

    public void onDataLoaded(DataBean<NewsContent> bean) {
        // Data is applied only when the response has no error and the activity is not finishing.
        // In every other case the response's message is shown as the error.
        if (bean.noError() && !ita.isFinishing()) {
            ita.newsContent = bean.getData();
            ita.showDetail();
        } else {
            ita.loadView.showError(bean.getMsg());
        }
    }


}
