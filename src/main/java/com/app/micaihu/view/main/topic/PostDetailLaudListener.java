/*
 * Updates the laud avatars and count on the post-detail page. onLaud does nothing. In
 * onCancelLaud, when UserInfoManager's hasTask is true, the current user's avatar is put at the
 * front of a row that holds at most five. The count text is then refreshed from the laud passed
 * in.
 */
package com.app.micaihu.view.main.topic;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.custom.view.AvatarImageView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ScreenUtil;

class PostDetailLaudListener implements com.app.micaihu.callback.LaudListener {
    final PostDetailActivity activity;

    PostDetailLaudListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLaud(ILaud laud) {

    }

    @Override
    public void onCancelLaud(ILaud laud) {
        if (UserInfoManager.getInstance().hasTask()) {
            if (activity.pariseList != null && activity.pariseList
                    .size() > 0) {
                // If the first entry already has this user's uid, the method returns here and
                // skips both the avatar row and the count update.
                if (TextUtils.equals(UserInfoManager.getInstance().getUserInfo
                        ().getUid(), activity.pariseList.get(0).getUid())) {
                    return;
                }
            }

            if (activity.pariseLayout.getVisibility() == View.GONE) {
                activity.pariseLayout.setVisibility(View.VISIBLE);
            }
            UserInfor infor = UserInfoManager.getInstance().getUserInfo();
            AvatarImageView zanHeaderView = new AvatarImageView(activity,
                    infor.getHeadPic(), 32, R.color.common_bg_color_9);
            // Caps the row at five: with five avatars shown, the last one is removed before the
            // new one goes in at index 0.
            if (activity.zanHeaderLayout.getChildCount() >= 5) {
                activity.zanHeaderLayout.removeViewAt(activity
                        .zanHeaderLayout.getChildCount() - 1);
            }
            activity.zanHeaderLayout.addView(zanHeaderView, 0);
            // LaudAvatarClickListener reads this uid from the tag to open the user's homepage.
            zanHeaderView.setTag(infor.getUid());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    zanHeaderView.getLayoutParams();
            // Adds a 5dp right margin after each avatar; the params are read after addView and
            // cast to LinearLayout params.
            params.rightMargin = ScreenUtil.dip2px(activity, 5.0F);
            zanHeaderView.setLayoutParams(params);
            zanHeaderView.setOnClickListener(new LaudAvatarClickListener(this));
        }
        // 设置点赞数字
        if (activity.zanSumView != null) {
            // The number comes from laud.getILaudNum and is formatted with common_laud_num.
            activity.zanSumView.setText(AppApplication
                    .getInstance().getString(
                            R.string.common_laud_num, laud.getILaudNum()));
        }
    }
}
