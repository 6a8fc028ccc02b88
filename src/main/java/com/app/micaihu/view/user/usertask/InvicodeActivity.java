/*
 * Lets a logged-in user submit an invite code. onCreate shows the official invite code saved in
 * preferences as a hint, and attaches InviteCodeTextWatcher to the input and the next button.
 * Tapping next posts the signed uid and inviteCode to the submit endpoint, and InvicodeCallback
 * handles the reply; users without task data are sent to login instead.
 */
package com.app.micaihu.view.user.usertask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;

public class InvicodeActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_invicode);
		setTitle("输入邀请码");
		EditText ed = findViewById(R.id.et_phonenum);
		TextView nextTv = findViewById(R.id.tv_next);
		inviteCodeView = findViewById(R.id.inviteCode);
		String inviteCode = PreferenceHelper.getInstance().getString(PrefKeys.officialInviteCodeKey,"");
		// With no official code stored, the hint keeps its layout text.
		if (!TextUtils.isEmpty(inviteCode)) {
			inviteCodeView.setText("无人邀请可填写官方邀请码: " + inviteCode);
		}
		nextTv.setOnClickListener(this);
		ed.addTextChangedListener(new InviteCodeTextWatcher(this,ed,nextTv));
	}
	String inviteCode;
	private TextView inviteCodeView;

	@Override
	public void onClick(View v) {
		// Only the next button registers this listener, so any click submits.
		if (v != null) {
			submitInviteCode();
		}
	}

	private void submitInviteCode() {
		if (!UserInfoManager.getInstance().hasTask()) {
			ToastUtil.showWarningToast("请先登录");
			UserInfoManager.getInstance().openLogin(this);
		} else {
			EncodedParamMap params = new EncodedParamMap();
			params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
			// uid goes through putEncoded, while inviteCode is added with plain put as a
			// concatenated string.
			params.put("inviteCode", "" + inviteCode);
			RequestSigner.sign(params);
			InvicodeCallback rh = new InvicodeCallback(InvicodeActivity.this);
			requestPost("http://api.host.example/user/submitInviteCode", (new InvicodeTypeToken(this)).getType(), params, rh);
		}
	}
}
