/*
 * Screen for moving the account to a new phone number. The user enters the currently bound number
 * and the new one, and a signed checkMobile GET with type "2" carries both.
 * ChangePhoneNextCallback handles the reply. Both inputs share one text watcher and one focus
 * listener, each clear icon empties its own field, and the next button starts disabled. A
 * RESULT_OK return under request code 1 is passed on and this screen closes.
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

/**
 * 更改手机
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    EditText currentPhoneInput;
    EditText newPhoneInput;

    TextView nextButton;

    /**
     * The same watcher and focus listener instances are attached to both fields, so their
     * callbacks fire for edits and focus changes in either field.
     */
    TextWatcher phoneWatcher = new ChangePhoneTextWatcher(this);
    private View.OnFocusChangeListener focusListener = new ChangePhoneFocusListener(this);

    private ImageView clearCurrentButton;
    private ImageView clearNewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_changephone);
        tag = "ChangePhoneActivity";
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("更换手机号");
        currentPhoneInput = (EditText) findViewById(R.id.et_currentphonenum);
        clearCurrentButton = (ImageView) findViewById(R.id.iv_input_cancel1);
        newPhoneInput = (EditText) findViewById(R.id.et_newphonenum);
        clearNewButton = (ImageView) findViewById(R.id.iv_input_cancel2);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setEnabled(false);
    }

    private void bindListeners() {
        currentPhoneInput.setOnFocusChangeListener(focusListener);
        newPhoneInput.setOnFocusChangeListener(focusListener);
        currentPhoneInput.addTextChangedListener(phoneWatcher);
        newPhoneInput.addTextChangedListener(phoneWatcher);
        // Each clear icon has its own id, which onClick uses to pick the field to empty.
        clearCurrentButton.setOnClickListener(this);
        clearNewButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_next:
                    submitChange();
                    break;
                case R.id.iv_input_cancel1:
                    clearCurrent();
                    break;
                case R.id.iv_input_cancel2:
                    clearNew();
                    break;
                default:
                    break;
            }
        }
    }

    private void submitChange() {
        // Fields are checked in this order: current number, new number, login, then a running
        // request. The first failed check shows a toast or does nothing, and no request is sent.
        if (currentPhoneInput != null && newPhoneInput != null) {
            if (TextUtils.isEmpty(currentPhoneInput.getText().toString().trim())) {
                ToastUtil.show("请输入当前绑定手机号");
            } else if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim())) {
                ToastUtil.show("请输入新手机号");
            } else if (!UserInfoManager.getInstance().hasTask()) {
                ToastUtil.show("请重新登录");
            } else if (!isRequesting) {
                EncodedParamMap paramMap = new EncodedParamMap();

                if (UserInfoManager.getInstance().hasTask()) {
                    paramMap.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                } else {
                    paramMap.putEncoded("uid", "0");
                }
                paramMap.putEncoded("type", "2");
                // Both numbers are trimmed before sending, matching the emptiness checks above.
                // Type "2" marks this change-number flow on the shared endpoint.
                paramMap.putEncoded("mobile", currentPhoneInput.getText().toString().trim());
                paramMap.putEncoded("newMobile", newPhoneInput.getText().toString().trim());
                RequestSigner.sign(paramMap);
                requestGet("http://api.service.example/user/checkMobile", new ChangePhoneDataTypeToken(this).getType(), paramMap, new ChangePhoneNextCallback(this));
            }
        } else {
            ToastUtil.showLong("程序异常,请重新打开页面");
        }
    }

    /**
     * 清除当前号码输入
     */
    private void clearCurrent() {
        if (currentPhoneInput != null) {
            currentPhoneInput.setText("");
        }
    }

    /**
     * 清除新号码输入
     */
    private void clearNew() {
        if (currentPhoneInput != null) {
            newPhoneInput.setText("");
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
