/*
 * Turns UserInforActivity message codes into feedback: 122 shows the network error toast, 111
 * shows an upload failed toast, and 103 shows a success toast and reloads the avatar from
 * userInfor's head picture. Unknown codes are ignored.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.R;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;

/**
 * Handler
 *
 */
class UserInforHandler extends Handler {


	 final UserInforActivity activity;

	UserInforHandler(UserInforActivity activity) {
		this.activity = activity;
	}

	 @Override
	 public void handleMessage(Message msg) {
			switch (msg.what) {
				case 122:
					// 失败
					ToastUtil.show(activity.getResources().getString(R.string.neterror));
					break;
				case 111:
					//失败
					ToastUtil.show("上传失败，请重新上传...");
					break;
				case 103:
					//成功

					if (activity.userInfor != null && activity.avatarView != null){
						ToastUtil.show("修改成功");
						ImageLoader.getInstance().loadImage(activity, activity.avatarView, activity.userInfor.getHeadPic(), R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
					}
					break;

				default:
					break;


			}
		}

}
