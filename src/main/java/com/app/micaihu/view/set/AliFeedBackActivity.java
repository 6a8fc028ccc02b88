/*
 * Shows the Alibaba feedback SDK's feedback fragment inside this activity. onCreate styles the
 * status bar and registers this activity in FeedbackAPI.activity. It then passes a
 * FeedbackFragmentListener to the SDK, built from a new fragment transaction and the SDK's
 * fragment, and attaches extension info: SDK level, channel, and uid when
 * UserInfoManager.hasTask() is true. onDestroy clears both the SDK's fragment and its activity
 * reference, undoing what onCreate set up.
 */
package com.app.micaihu.view.set;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.ChannelUtil;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.statusbar.StatusBarUtil;

import org.json.JSONObject;

/***
 * 反馈
 */
public class AliFeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the flag is already in place during base setup.
		showBaseLayout = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alifeedback);
		StatusBarUtil.setColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);

		// Dark status-bar icons (light mode) are used only in day mode.
		if(NightModeHelper.isNightMode) {
			StatusBarUtil.setLightMode(this,false);
		}else {
			StatusBarUtil.setLightMode(this,true);
		}

		// A static reference; cleanActivity in onDestroy releases it.
		FeedbackAPI.activity = AliFeedBackActivity.this;

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		Fragment fragment = FeedbackAPI.getFeedbackFragment();

		// The transaction is handed to the listener uncommitted, together with the fragment.
		FeedbackFragmentListener listener = new FeedbackFragmentListener(this,fragmentTransaction,fragment);

		FeedbackAPI.setFeedbackFragment(listener,null);

		//设置App扩展信息
		JSONObject exts = new JSONObject();

		// If a put throws, the remaining keys are skipped, but setAppExtInfo still sends whatever
		// was added.
		try {
			exts.put("SDK", android.os.Build.VERSION.SDK_INT);
			exts.put("channel", ChannelUtil.getChannel(this));
			if(UserInfoManager.getInstance().hasTask())
				exts.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());

		} catch (Exception e) {
			e.printStackTrace();
		}

		FeedbackAPI.setAppExtInfo(exts);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//页面销毁的时候，调用清除缓存
		FeedbackAPI.cleanFeedbackFragment();
		FeedbackAPI.cleanActivity();
	}
}
