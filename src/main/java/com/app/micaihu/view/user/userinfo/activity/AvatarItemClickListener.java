/*
 * Handles a tap on a cell of the avatar grid by toggling that cell's check mark and writing the
 * choice into AvatarActivity. The activity's selectedAvatar, defaultAvatar and avatarImage fields
 * carry the current choice and its check-mark view from one tap to the next, and the grid adapter
 * is refreshed after each tap.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.app.micaihu.R;
import com.app.micaihu.bean.infor.AvatarBean;

/**
 * 头像网格的点击回调。
 */
class AvatarItemClickListener implements AdapterView.OnItemClickListener {

    final AvatarActivity activity;

    AvatarItemClickListener(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.selectedAvatar = (AvatarBean) parent
                .getItemAtPosition(position);
        if (activity.selectedAvatar != null) {
            ImageView vv = (ImageView) view.findViewById(R.id.mieravatar_item_select);
            // Tapping a different avatar clears the selected flag of the earlier choice, so that
            // avatar loses its mark.
            if (activity.defaultAvatar != null && !activity.selectedAvatar
                    .equals(activity.defaultAvatar)) {
                activity.defaultAvatar.selected = false;
            }
            // The visibility of the check mark decides the toggle: a visible mark means the cell
            // was already chosen, so a second tap on it deselects it.
            if (vv.getVisibility() == View.VISIBLE) {
                vv.setVisibility(View.GONE);
                activity.selectedAvatar.selected = false;
            } else {
                vv.setVisibility(View.VISIBLE);
                activity.selectedAvatar.selected = true;
            }
            // Hides the mark of the previously tapped cell when another cell is tapped; the new
            // mark view is then remembered for the next tap.
            if (activity.avatarImage != null && !activity.avatarImage.equals(vv)) {
                activity.avatarImage.setVisibility(View.GONE);
            }
            activity.avatarImage = vv;
            activity.defaultAvatar = activity.selectedAvatar;
            if (activity.avatarAdapter != null) {
                activity.avatarAdapter.notifyDataSetChanged();
            }
        }
    }
}
