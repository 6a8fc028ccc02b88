/*
 * Aligns the signature text by its rendered line count: one line aligns right and two lines align
 * left. Other counts, a missing view or missing layout params leave the gravity unchanged. Line
 * counts are only meaningful after the view has been laid out.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.Gravity;

class GravityAdjuster implements Runnable {
	 final UserInforActivity activity;

	GravityAdjuster(UserInforActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.signatureView != null && activity.signatureView.getLayoutParams() != null){
			if (activity.signatureView.getLineCount() == 1) {
				activity.signatureView.setGravity(Gravity.RIGHT);
			}else if (activity.signatureView.getLineCount() == 2){
				activity.signatureView.setGravity(Gravity.LEFT);
			}
		}
	}
}
