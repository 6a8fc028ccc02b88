/*
 * Builds the conscription reward row from the server's list, with one RewardView per non-null
 * entry, each using the activity as its icon-click listener. Lists longer than five go into a
 * horizontally scrolling container with fixed right margins. Lists of five or fewer go into a
 * screen-wide row where each view takes an equal weighted share. An empty list or a network error
 * hides the whole section, and a reply that fails noErrorData leaves the views unchanged.
 */
package com.app.micaihu.view.user.usertask;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.task.RewardConscription;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ScreenUtil;

import java.util.List;

class RewardListCallback extends ResponseHandler {
    RewardListCallback(UserTaskActivity activity) {
        this.activity = activity;
    }
    final UserTaskActivity activity;
    @Override
    public void onSuccess(Object response) {
        DataBean<List<RewardConscription>> data = (DataBean<List<RewardConscription>>) response;
        showRewards(data);
    }

    @Override
    public void onError(VolleyError error) {
        activity.conscriptionContainer.setVisibility(View.GONE);
    }

    public void showRewards(DataBean<List<RewardConscription>> data){
        if(data.noErrorData()){
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.removeAllViews();
            // Both containers are cleared before adding, so a repeated reply replaces the row
            // instead of stacking a second one.
            activity.size6Container.removeAllViews();
            activity.size5Container.removeAllViews();
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 15dp top and bottom margins apply to the row in both layouts.
            linearParams.setMargins(0, ScreenUtil.dp2px(activity,15.0F),0, ScreenUtil.dp2px(activity,15.0F));

            List<RewardConscription> rewardConscriptions = data.getData();
            if(rewardConscriptions.size()>0){
                activity.conscriptionContainer.setVisibility(View.VISIBLE);
                // The threshold counts null entries too, so six entries with one null still choose
                // the scrolling layout.
                if(rewardConscriptions.size()>5){
                    activity.horizontalScrollView.setVisibility(View.VISIBLE);
                    activity.size5Container.setVisibility(View.GONE);
                    // The scroll and touch listeners are bound only in the scrolling case, where a
                    // horizontal drag must be kept from triggering the page swipe.
                    activity.bindScrollListeners();
                    linearLayout.setPadding(ScreenUtil.dp2px(activity, 15.0F), 0, 0, 0);
                    activity.size6Container.addView(linearLayout);
                }else {
                    activity.horizontalScrollView.setVisibility(View.GONE);
                    activity.size5Container.setVisibility(View.VISIBLE);
                    // Pinning the row to the screen width gives the weighted children a fixed
                    // total to divide.
                    linearParams.width = ScreenUtil.getScreenWidth();
                    activity.size5Container.addView(linearLayout);
                }

                linearLayout.setLayoutParams(linearParams);
                for(int i = 0; i< rewardConscriptions.size(); i++){
                    // Null entries are skipped without leaving a gap, and each remaining view gets
                    // its own listener and layout params.
                    if(rewardConscriptions.get(i) == null) continue;
                    RewardView rewardView = new RewardView(activity, rewardConscriptions.get(i));
                    rewardView.setIconClickListener(activity);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardView.getLayoutParams();
                    if (null == params) params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(rewardConscriptions.size()>5){
                        // In the scrolling layout, views keep their natural width and are spaced
                        // 18dp apart.
                        params.rightMargin = ScreenUtil.dp2px(activity,18.0F);
                    }else {
                        // Zero width with weight 1 splits the width evenly. For example, four
                        // views on a 1080px screen get 270px each.
                        params.width = 0;
                        params.weight =  1;
                    }
                    rewardView.setLayoutParams(params);
                    linearLayout.addView(rewardView);
                }
            }else {
                // A successful but empty list hides the section, the same result as a network
                // error.
                activity.conscriptionContainer.setVisibility(View.GONE);
            }
        }
    }
}
