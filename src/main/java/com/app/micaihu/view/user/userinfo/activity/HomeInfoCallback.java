/*
 * Drives the first load of a user's home page in MyHomepageDynamicActivity. onStart shows the load
 * view's spinner and onError shows the network-error text there; setTitleLight is called alongside
 * both load-view states. A successful reply either hands the page data to the activity or shows
 * the server's message.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

class HomeInfoCallback extends ResponseHandler {

    final MyHomepageDynamicActivity activity;

    HomeInfoCallback(MyHomepageDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleInfo((DataBean<UserHomePage>) result);
    }

    @Override
    public void onStart() {
        if (activity.loadView != null) {
            activity.loadView.showLoading(null);
            activity.setTitleLight();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.loadView != null) {
            activity.loadView.showError(activity.getString(R.string.neterror));
            activity.setTitleLight();
        }
    }

    /**
     * homePage is assigned before renderHomePage, so the activity field already holds the new data
     * while rendering. On a failed reply the message is toasted, then shown in the load view or,
     * when there is none, toasted a second time.
     */
    public void handleInfo(DataBean<UserHomePage> homePageDataBean) {
        if (homePageDataBean.noError() && homePageDataBean.getData() != null) {
            activity.homePage = homePageDataBean.getData();
            activity.renderHomePage(homePageDataBean);
        } else {
            ToastUtil.showLong(homePageDataBean.getUnderstoodMsg());
            if (activity.loadView != null) {
                activity.loadView.showError(homePageDataBean.getUnderstoodMsg());
            } else {
                ToastUtil.showLong(homePageDataBean.getUnderstoodMsg());
            }
        }
    }
}
