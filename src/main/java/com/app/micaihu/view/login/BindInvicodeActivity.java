/*
 * Screen where a logged-in user submits an invite code or skips the step. The login extras from
 * the intent are kept in fields. The next button starts disabled, and a text watcher is attached
 * to the input. Pressing next posts the signed uid and code to the server, and
 * BindInvicodeCallback handles the reply. Both a skip and a RESULT_OK return under request code 1
 * end the screen with RESULT_OK.
 */
package com.app.micaihu.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;

public class BindInvicodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private together with nextButton, so same-package helper classes given this activity
     * can reach both.
     */
    EditText inviteCodeInput;
    TextWatcher inviteCodeWatcher = new InviteCodeTextWatcher(this);

    private String nickname;
    private String openId;
    private String avatarUrl;
    private String fromType;
    private String userId;

    TextView nextButton;
    private ImageView clearButton;

    private String inviteCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_bind_invicode);
        tag = "BindPhoneActivity";

        //获取bundle内容
        Intent intent = getIntent();
        if (intent != null) {
            nickname = intent.getStringExtra("nickname");
            openId = intent.getStringExtra("openid");
            avatarUrl = intent.getStringExtra("avatar");
            fromType = intent.getStringExtra("fromType");
            userId = intent.getStringExtra("uid");
        }

        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("输入邀请码");
        setHeadFunctionText("跳过").setOnClickListener(this);
        inviteCodeInput = (EditText) findViewById(R.id.et_invicode);
        clearButton = (ImageView) findViewById(R.id.iv_input_cancel);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setEnabled(false);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        inviteCodeInput.addTextChangedListener(inviteCodeWatcher);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.page_head_function_text:
                // A skip still reports RESULT_OK, so the caller cannot tell a skip from a
                // successful bind by the result code alone.
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case R.id.iv_input_cancel:
                clearInput();
                break;
            case R.id.tv_next:
                submitInviteCode();
                break;
            default:
                break;
        }
    }

    private void submitInviteCode() {
        // isRequesting, from BaseActivity, stops a second post while one is in flight; a user who
        // is not logged in is sent to login instead.
        if (!isRequesting) {
            if (!UserInfoManager.getInstance().hasTask()) {
                ToastUtil.showLong("请先登录");
                UserInfoManager.getInstance().openLogin(this);
            } else {
                if (inviteCodeInput == null) {
                    ToastUtil.show("出现异常,请重新打开本页面");
                }
                inviteCode = inviteCodeInput.getText().toString();
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastUtil.show("请输入邀请码");
                } else {
                    // uid goes in through putEncoded but inviteCode through plain put. The map is
                    // signed only after both are present.
                    EncodedParamMap paramMap = new EncodedParamMap();
                    paramMap.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                    paramMap.put("inviteCode", "" + inviteCode);
                    RequestSigner.sign(paramMap);
                    BindInvicodeCallback ajaxCallBack = new BindInvicodeCallback(this);
                    requestPost("http://api.service.example/user/submitInviteCode", new BindInvicodeTaskTypeToken(this).getType(), paramMap, ajaxCallBack);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK means a child screen finished successfully; the result is
        // passed up and this screen closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    /**
     * 清除邀请码输入
     */

    private void clearInput() {
        if (inviteCodeInput != null) {
            inviteCodeInput.setText("");
        }
    }

}
