/*
 * Screen that verifies a phone number for the logged-in user. A text watcher is attached to the
 * number field and the next button starts disabled. Pressing next sends a signed checkMobile GET
 * with type "3", and BindPhoneNextCallback handles the reply. The agreement text opens the user
 * agreement in WebActivity. A RESULT_OK return under request code 1 is passed on and this screen
 * closes.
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
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.ToastUtil;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * phoneInput, phoneNumber and nextButton are package-private, so same-package helpers built
     * with this activity, such as the watcher and the callback, can reach them.
     */
    EditText phoneInput;
    TextWatcher phoneWatcher = new BindPhoneTextWatcher(this);

    String phoneNumber;

    TextView nextButton;
    private TextView agreementView;
    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_phoneregister);
        tag = "BindPhoneActivity";
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("验证手机");
        phoneInput = (EditText) findViewById(R.id.et_phonenum);
        clearButton = (ImageView) findViewById(R.id.iv_input_cancel);
        nextButton = (TextView) findViewById(R.id.tv_next);
        agreementView = (TextView) findViewById(R.id.tv_agreement_desc);
        nextButton.setEnabled(false);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_input_cancel:
                clearInput();
                break;
            case R.id.tv_next:
                checkPhone();
                break;
            case R.id.tv_agreement_desc:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://www.service.example/app/task/agreement");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void checkPhone() {
        // A missing input view or no logged-in user stops here with a generic error toast, before
        // getUserInfo is used below.
        if (phoneInput == null || !UserInfoManager.getInstance().hasTask()) {
            ToastUtil.show("出现异常,请重新打开本页面");
            return;
        }
        // The number is not trimmed, unlike in ChangePassActivity and ChangePhoneActivity, so any
        // spaces typed are sent as they are.
        phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("请输入手机号");
        } else if (!isRequesting) {
            EncodedParamMap paramMap = new EncodedParamMap();
            paramMap.putEncoded("mobile", phoneNumber);
            // Type "3" selects this flow on the shared checkMobile endpoint, where
            // ChangePhoneActivity sends "2" and ChangePassActivity sends "4". newMobile is sent
            // empty here.
            paramMap.putEncoded("type", "3");
            paramMap.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            paramMap.putEncoded("newMobile", "");
            RequestSigner.sign(paramMap);
            requestGet("http://api.service.example/user/checkMobile", new BindPhoneDataTypeToken(this).getType(), paramMap, new BindPhoneNextCallback(this));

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
     * 清除号码输入
     */

    private void clearInput() {
        if (phoneInput != null) {
            phoneInput.setText("");
        }
    }

}
