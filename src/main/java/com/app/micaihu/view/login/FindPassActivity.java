/*
 * Collects a phone number for password recovery and asks the server to check it. Typing goes to
 * FindPassTextWatcher, the clear icon and next button go through onClick, and submitPhone trims
 * the input, builds a signed parameter map and passes it, with a type token and FindPassCallback,
 * to the inherited requestGet. onCreate must set the layout before initViews looks up views, and
 * initViews must run before bindListeners attaches listeners to them. A RESULT_OK for request code
 * 1 is passed back to the caller and closes this screen.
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
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 找回密码
 */

public class FindPassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The watcher is given this activity, so it can reach the package-visible fields such as
     * phoneInput and nextButton.
     */
    TextWatcher textWatcher = new FindPassTextWatcher(this);
    EditText phoneInput;
    TextView nextButton;
    private ImageView cancelIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_findpassword);
        tag = "FindPassActivity";
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("找回密码");
        phoneInput = (EditText) findViewById(R.id.et_phonenum);
        cancelIcon = (ImageView) findViewById(R.id.iv_input_cancel);
        nextButton = (TextView) findViewById(R.id.tv_next);
        // Starts disabled, so nothing can be submitted before any input arrives.
        nextButton.setEnabled(false);//默认不可点击
    }

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_input_cancel:
                clearPhone();
                break;
            case R.id.tv_next:
                submitPhone();
                break;
            default:
                break;
        }
    }

    //清除无用手机号
    private void clearPhone() {
        if (phoneInput == null) {
            return;
        }
        phoneInput.setText("");
    }

    private void submitPhone() {
        if (phoneInput == null) {
            ToastUtil.showError("程序异常,请重新打开页面");
            return;
        }
        // Trimming makes input of only spaces count as empty: "  " becomes "" and shows the prompt
        // below.
        String phonenum = phoneInput.getText().toString().trim();//去除首尾空格
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        // isRequesting comes from the base class; while a request is in flight, further taps are
        // dropped instead of sending a second request.
        if (isRequesting) {
            return;
        }
        EncodedParamMap dataMap = new EncodedParamMap();
        dataMap.putEncoded("mobile", phonenum);
        dataMap.putEncoded("type", "1");
        dataMap.putEncoded("newMobile", "");
        dataMap.putEncoded("uid", "");
        // Signing runs only after every parameter has been put in the map.
        RequestSigner.sign(dataMap);
        String url = "http://api.service.example/user/checkMobile";
        Type type = new FindPassDataTypeToken(this).getType();
        // phonenum is handed to the callback, so the reply handler has the number that was sent.
        requestGet(url, type, dataMap, new FindPassCallback(this, phonenum));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is relayed upward with setResult, after which this
        // screen closes; other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            onBackPressed();
        }
    }
}
