/*
 * Updates the secondary comment detail screen after a like request, writing straight into the
 * activity's views and fields. It shows the new count and disables the like button. For a
 * logged-in user it also puts the user's avatar at the front of the likers row, revealing that row
 * if it was hidden, unless the first liker already has the user's uid. Clicks on that avatar reach
 * the activity's homepage opener through AvatarClickListener.
 */
package com.app.micaihu.view.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.callback.LaudListener;
import com.app.micaihu.custom.view.AvatarImageView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ScreenUtil;

class DetailLaudCallback implements LaudListener {

    final SecondaryCommentDetailActivity activity;

    DetailLaudCallback(SecondaryCommentDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens here; every screen update in this class is made by onCancelLaud.
     */
    @Override
    public void onLaud(ILaud entity) {
    }

    @Override
    public void onCancelLaud(ILaud entity) {
        // the like button: the new count and the liked state, as bindPraise shows them
        activity.zanView.setText(entity.getILaudNum());
        activity.zanView.setEnabled(false);
        //点赞完成后，把自己加入到点赞用户列表中
        if (UserInfoManager.getInstance().isLogin()) {
            // Only the first entry is compared. When it already belongs to the current user the
            // method returns, so the count text and dataChanged below are left unchanged.
            if (activity.pariseList != null
                    && activity.pariseList.size() > 0
                    && TextUtils.equals(
                    UserInfoManager.getInstance().getUserInfo().getUid(),
                    ((PariseBean) activity.pariseList.get(0)).getUid())) {
                return;
            }
            if (activity.pariseLayout.getVisibility() == View.GONE) {
                activity.pariseLayout.setVisibility(View.VISIBLE);
                activity.zanDriverView.setVisibility(View.VISIBLE);
            }
            UserInfor userInfor = UserInfoManager.getInstance().getUserInfo();
            AvatarImageView zanImage =
                    new AvatarImageView(activity, userInfor.getHeadPic(), 32, R.color.common_bg_color_9);
            // Index 0 places the new avatar first in the row.
            activity.zanListLayout.addView(zanImage, 0);
            // AvatarClickListener reads this tag back as the user id to open.
            zanImage.setTag(userInfor.getUid());
            // The params are read after addView, which attaches default params when the view had
            // none, so the 5dp right gap can be set.
            LinearLayout.LayoutParams zanImageLayoutParams = (LinearLayout.LayoutParams) zanImage.getLayoutParams();
            zanImageLayoutParams.rightMargin = ScreenUtil.dip2px(activity, 5.0F);
            zanImage.setLayoutParams(zanImageLayoutParams);
            zanImage.setOnClickListener(new AvatarClickListener(this));
        }
        //赞按钮文字发生变化
        if (activity.zanSumView != null) {
            activity.zanSumView.setText(AppApplication
                    .getInstance()
                    .getString(R.string.common_laud_num, entity.getILaudNum()));
            activity.dataChanged = true;
        }
    }
}
