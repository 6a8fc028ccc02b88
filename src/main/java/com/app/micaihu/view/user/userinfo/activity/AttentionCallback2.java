/*
 * Handles the server reply to a follow or unfollow request for the user shown in
 * MyHomepageDynamicActivity, writing straight into that activity's fields and views. onStart puts
 * up a progress dialog, and onError dismisses it and shows a network-error toast. onSuccess casts
 * the result and passes it to handleAttentionStatus, which records the new status on the
 * activity's homePage, restyles both follow buttons and adjusts the stored fan count.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;

class AttentionCallback2 extends ResponseHandler {

    final MyHomepageDynamicActivity activity;

    AttentionCallback2(MyHomepageDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleAttentionStatus((DataBean<AttentionStautsBean>) result);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().showProgress(activity, activity.getResources().getString(R.string.homepage_attention_start));
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissProgress();
        ToastUtil.showLong(activity.getResources().getString(R.string.neterror));
    }

    /**
     * Returns before touching the dialog when the page data or the main follow button is not there
     * yet. The status string selects one of three button styles. Any other value leaves the
     * buttons unchanged and writes the fan count back as it was.
     */
    public void handleAttentionStatus(DataBean<AttentionStautsBean> responseBean) {
        if (activity.homePage == null || activity.attentionBtn == null) return;
        DialogManager.getInstance().dismissProgress();
        if (responseBean.noError() && responseBean.getData() != null) {
            AttentionStautsBean stautsBean = responseBean.getData();
            activity.homePage.setIsAttention(stautsBean.getStatus());
            // Fans default to 0 when the stored text does not parse as an int. Each branch below
            // recomputes the count from the same stored text, so the result is always one step
            // from the value held before this reply.
            int fans = NumberUtils.toInt(activity.homePage.getFans(), 0);
            if ("0".equals(stautsBean.getStatus())) {//没关注
                activity.attentionBtn.getCompoundDrawables()[0].setLevel(4);
                activity.attentionBtn.setText("关注");
                activity.attentionBtn.setSelected(true);
                activity.attentionBtnTop.getCompoundDrawables()[0].setLevel(3);
                activity.attentionBtnTop.setText("关注");
                // Example: with stored fans "10", status "0" gives 9, and status "1" or "2" gives
                // 11.
                fans = NumberUtils.toInt(activity.homePage.getFans(), 0) - 1;
                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.attentionBtnTop.setVisibility(View.VISIBLE);
                ToastUtil.showShort("已取消关注");
            } else if ("1".equals(stautsBean.getStatus())) {//关注
                activity.attentionBtn.getCompoundDrawables()[0].setLevel(5);
                activity.attentionBtn.setText("已关注");
                activity.attentionBtn.setSelected(false);
                activity.attentionBtnTop.getCompoundDrawables()[0].setLevel(6);
                activity.attentionBtnTop.setText("已关注");
                fans = NumberUtils.toInt(activity.homePage.getFans(), 0) + 1;
                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.attentionBtnTop.setVisibility(View.GONE);
                ToastUtil.showShort("关注成功");
            } else if ("2".equals(stautsBean.getStatus())) {//互相关注
                activity.attentionBtn.getCompoundDrawables()[0].setLevel(1);
                activity.attentionBtn.setText("互相关注");
                activity.attentionBtn.setSelected(false);
                activity.attentionBtnTop.getCompoundDrawables()[0].setLevel(2);
                activity.attentionBtnTop.setText("互相关注");
                fans = NumberUtils.toInt(activity.homePage.getFans(), 0) + 1;
                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.attentionBtnTop.setVisibility(View.GONE);
                ToastUtil.showShort("关注成功");
            }
            // The count is stored back as text, so the next reply counts from the updated number.
            activity.homePage.setFans(fans + "");
        } else {
            ToastUtil.showShort(responseBean.getUnderstoodMsg());
        }
    }
}
