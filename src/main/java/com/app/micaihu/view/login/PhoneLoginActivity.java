/*
 * Collects a phone number and password and sends them, together with device IMEI and app version
 * code, as a signed GET request to the login endpoint. The parsed response goes to a
 * PhoneLoginCallback. onCreate inflates the layout, then initViews looks up every view and
 * bindListeners attaches the click handlers and one shared TextWatcher to both inputs. onClick
 * routes taps by view id to clearing the phone field, toggling password visibility, logging in, or
 * opening the find-password screen. passwordVisible records whether the password is currently
 * shown and only the toggle changes it.
 */
package com.app.micaihu.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 手机号登陆
 */

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One watcher instance, built with this activity, is registered on both the phone and password
     * fields, so edits to either input reach the same object.
     */
    TextWatcher textWatcher = new PhoneLoginTextWatcher(this);
    EditText phoneEdit;
    EditText passwordEdit;
    TextView loginButton;
    private ImageView cancelIcon;
    private TextView forgotPwdView;
    private RadioButton showPwdCheck;
    /**
     * Starts false, matching the masked default, so the first toggle tap reveals the password.
     */
    private boolean passwordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_phonelogin);
        tag = "PhoneLoginActivity";
        // initViews must run before bindListeners, because bindListeners dereferences the view
        // fields it fills; swapping them would throw a NullPointerException.
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("登录");
        phoneEdit = (EditText) findViewById(R.id.et_phonenum);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        cancelIcon = (ImageView) findViewById(R.id.iv_input_cancel);
        showPwdCheck = (RadioButton) findViewById(R.id.rb_show_or_hide_pwd);
        loginButton = (TextView) findViewById(R.id.tv_login);
        forgotPwdView = (TextView) findViewById(R.id.tv_forgot_pwd);
        // The button starts disabled, so doLogin cannot be reached by a tap until the button is
        // enabled again.
        loginButton.setEnabled(false);//默认为false
    }

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        showPwdCheck.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPwdView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_cancel:
                clearPhone();
                break;
            case R.id.rb_show_or_hide_pwd:
                togglePasswordVisibility();
                break;
            case R.id.tv_login:
                doLogin();
                break;
            case R.id.tv_forgot_pwd:
                // The screen is started only when the activity stack manager reports no
                // FindPassActivity already present, so repeated taps do not stack duplicates.
                if (!ActivityStackManager.getInstance().hasActivity(FindPassActivity.class)) {
                    startActivity(new Intent(this, FindPassActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 这里是进行登录接口请求的地方
     */
    private void doLogin() {
        if (passwordEdit == null || phoneEdit == null) {
            ToastUtil.showError("程序异常,请重新登录");
            return;
        }
        String phonenum = phoneEdit.getText().toString();//登录手机号
        // Only emptiness is checked and the text is not trimmed, so a phone value of spaces passes
        // on to the request.
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtil.show("请输入帐号");
            return;
        }
        String password = passwordEdit.getText().toString();//登录密码
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }
        // Returns silently while the inherited isRequesting flag is set, so a second tap during a
        // pending login sends nothing.
        if (isRequesting) {
            return;
        }
        EncodedParamMap dataMap = new EncodedParamMap();
        dataMap.putEncoded("mobile", phonenum);
        dataMap.putEncoded("password", password);
        dataMap.putEncoded("imei", DeviceUtil.getImei());
        // The int version code is turned into a string by concatenating it with an empty string.
        dataMap.putEncoded("version", DeviceUtil.getVersionCode() + "");
        dataMap.putEncoded("type", "1");
        // Signing comes after every field is put, so any new parameter must be added before this
        // call.
        RequestSigner.sign(dataMap);
        String url = "https://api.service.example/user/login";
        // The type token gives the reflective Type used to parse the response, and the callback is
        // bound to this activity.
        Type type = new PhoneLoginInfoTypeToken(this).getType();
        requestGet(url, type, dataMap, new PhoneLoginCallback(this));
    }

    //清除手机号icon
    private void clearPhone() {
        if (phoneEdit == null) {
            return;
        }
        phoneEdit.setText("");
    }

    //密码明文显示或隐藏
    private void togglePasswordVisibility() {
        if (showPwdCheck == null || passwordEdit == null) {
            return;
        }
        // The RadioButton's checked state is set explicitly each time, because a RadioButton does
        // not uncheck itself when tapped again.
        if (passwordVisible) {//点击后密码未隐藏状态
            showPwdCheck.setChecked(false);//不选中
            passwordVisible = false;//说明密码已经隐藏
            // PasswordTransformationMethod masks the characters, while
            // HideReturnsTransformationMethod in the other branch shows plain text.
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showPwdCheck.setChecked(true);//选中框
            passwordVisible = true;//说明密码已经显示
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
