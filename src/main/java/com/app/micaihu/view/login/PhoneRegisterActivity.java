/*
 * First registration step: takes a phone number and asks the server whether it can be used.
 * PhoneRegisterTextWatcher watches the field, and the clear icon empties it. The agreement text
 * opens WebActivity with a title and the agreement URL. The next button runs submitPhone, which
 * keeps the number in phoneNumber, signs the request map and sends it with PhoneRegisterCallback.
 * A RESULT_OK for request code 1 is relayed to the caller and closes this step, the same relay the
 * later steps use.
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
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 注册界面1
 */

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The watcher gets this activity, so it can reach phoneEdit and nextButton, which are
     * package-visible.
     */
    TextWatcher textWatcher = new PhoneRegisterTextWatcher(this);
    EditText phoneEdit;
    TextView nextButton;
    private ImageView cancelIcon;
    /**
     * Kept as a field rather than a local, so the number that was checked stays readable after
     * submitPhone returns.
     */
    String phoneNumber;
    private TextView agreementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_phoneregister);
        tag = "PhoneRegisterActivity";
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("注册");
        phoneEdit = (EditText) findViewById(R.id.et_phonenum);
        cancelIcon = (ImageView) findViewById(R.id.iv_input_cancel);
        nextButton = (TextView) findViewById(R.id.tv_next);
        agreementView = (TextView) findViewById(R.id.tv_agreement_desc);
        // Starts disabled, so the button can't be used before any number is typed.
        nextButton.setEnabled(false);//默认不可点击
    }

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_cancel:
                clearPhone();
                break;
            case R.id.tv_next:
                submitPhone();
                break;
            case R.id.tv_agreement_desc://用户协议
                // activity is inherited from the base class; the page to open is given to
                // WebActivity through the "title" and "url" extras.
                Intent intent=new Intent(activity, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url","http://app.service.example/app/task/agreement");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    //提交手机号
    private void submitPhone() {
        if (phoneEdit == null) {
            ToastUtil.show("出现异常,请重新打开本页面");
        }
        // Not trimmed, so a number with spaces reaches the server as typed.
        phoneNumber = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // While a request is running, further taps are ignored.
        if (isRequesting) {
            return;
        }
        EncodedParamMap dataMap = new EncodedParamMap();
        dataMap.putEncoded("mobile", phoneNumber);
        // Same checkMobile endpoint as password recovery, but with "type" set to "3" instead of
        // "1".
        dataMap.putEncoded("type", "3");
        dataMap.putEncoded("newMobile", "");
        dataMap.putEncoded("uid", "");
        RequestSigner.sign(dataMap);
        String url = "http://api.service.example/user/checkMobile";
        Type type = new PhoneRegisterDataTypeToken(this).getType();
        // The reply type comes from PhoneRegisterDataTypeToken and is handled by
        // PhoneRegisterCallback.
        requestGet(url, type, dataMap, new PhoneRegisterCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is passed up before closing; other results leave this
        // screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            onBackPressed();

        }
    }

    //清除无用手机号
    private void clearPhone() {
        if (phoneEdit == null) {
            return;
        }
        phoneEdit.setText("");
    }


}
