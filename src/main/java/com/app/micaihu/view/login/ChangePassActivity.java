/*
 * First step of changing the password: the user retypes the phone number bound to the account. The
 * number must match the mobile on the logged-in profile before a signed checkMobile GET with type
 * "4" is sent. ChangePassNextCallback receives this activity and the checked number. A RESULT_OK
 * return under request code 1 is passed on and this screen closes.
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

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private together with nextButton, so the same-package ChangePassTextWatcher that is
     * given this activity can reach them.
     */
    EditText phoneInput;
    TextView nextButton;
    TextWatcher phoneWatcher = new ChangePassTextWatcher(this);

    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_findpassword);
        tag = "FindPassActivity";
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("更改密码");
        phoneInput = (EditText) findViewById(R.id.et_phonenum);
        clearButton = (ImageView) findViewById(R.id.iv_input_cancel);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setEnabled(false);
    }


    private void bindListeners() {
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_input_cancel:
                clearInput();
                break;
            case R.id.tv_next:
                submitPhone();
                break;
            default:
                break;
        }
    }

    /**
     * 清除号码输入
     */

    private void clearInput() {
        if (phoneInput != null) {
            phoneInput.setText("");
        }
    }

    private void submitPhone() {
        if (phoneInput == null) {
            ToastUtil.showLong("程序异常,请重新打开页面");
        } else {
            // The input is trimmed, so leading or trailing spaces do not break the match with the
            // stored mobile.
            String mFinalString = phoneInput.getText().toString().trim();
            // Checks run in this order: empty input, then a missing profile or a number that
            // differs from the bound mobile, then a running request. Because of this order,
            // getUserInfo is known to be non-null when the parameters are built.
            if (TextUtils.isEmpty(mFinalString)) {
                ToastUtil.show("请填写手机号");
            } else if (UserInfoManager.getInstance().getUserInfo() == null ||
                    !TextUtils.equals(mFinalString, UserInfoManager.getInstance().getUserInfo().getMobile())) {
                ToastUtil.show("请填写绑定的手机号");
            } else if (!isRequesting) {
                EncodedParamMap paramMap = new EncodedParamMap();
                paramMap.putEncoded("mobile", mFinalString);
                paramMap.putEncoded("type", "4");
                paramMap.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                paramMap.putEncoded("newMobile", "");
                RequestSigner.sign(paramMap);
                // The callback receives the trimmed number, the same value that was compared and
                // sent.
                requestGet("http://api.service.example/user/checkMobile", new ChangePassDataTypeToken(ChangePassActivity.this).getType(), paramMap, new ChangePassNextCallback(this, mFinalString));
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
}
