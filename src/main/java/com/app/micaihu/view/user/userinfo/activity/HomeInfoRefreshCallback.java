/*
 * Applies a background refresh of the home-page data in MyHomepageDynamicActivity with no loading
 * or error feedback, since onStart and onError do nothing.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.callback.ResponseHandler;

class HomeInfoRefreshCallback extends ResponseHandler {

    final MyHomepageDynamicActivity activity;

    HomeInfoRefreshCallback(MyHomepageDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleInfo((DataBean<UserHomePage>) result);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Only the activity's homePage is replaced, and which buttons show depends on the activity's
     * relationType, not on the reply. "1" shows the edit and more buttons and hides both follow
     * buttons. "2" shows the follow buttons and lets updateFollowButton set their look. Other
     * values leave the views as they are.
     */
    public void handleInfo(DataBean<UserHomePage> homePageDataBean) {
        if (activity.attentionBtn == null || activity.attentionBtn == null) return;
        if (homePageDataBean.noError() && homePageDataBean.getData() != null) {
            activity.homePage = homePageDataBean.getData();
            if ("1".equals(activity.relationType)) {
                activity.editBtn.setVisibility(View.VISIBLE);
                activity.attentionBtn.setVisibility(View.GONE);
                activity.attentionBtnTop.setVisibility(View.GONE);
                activity.moreBtn.setVisibility(View.VISIBLE);
            } else if ("2".equals(activity.relationType)) {
                activity.editBtn.setVisibility(View.GONE);
                activity.attentionBtn.setVisibility(View.VISIBLE);
                activity.attentionBtnTop.setVisibility(View.VISIBLE);
                activity.updateFollowButton();
            }
        }
    }
}
