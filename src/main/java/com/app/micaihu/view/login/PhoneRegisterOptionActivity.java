/*
 * Final registration step: reads the phone number from the launching Intent's "phone" extra and
 * takes a password and nickname from two inputs. After validating them, it sends a signed GET
 * request to the register endpoint. It follows the same setup order as the login screen: onCreate
 * stores the Intent, looks up views, then binds click handlers and one TextWatcher shared by both
 * inputs. The submit button starts disabled. When a child screen returns request code 1 with
 * RESULT_OK, this activity forwards that result to its own caller and goes back.
 */
package com.app.micaihu.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 注册三
 */

public class PhoneRegisterOptionActivity extends BaseActivity implements View.OnClickListener {

    TextWatcher textWatcher = new PhoneRegisterOptionTextWatcher(this);
    EditText passwordEdit;
    EditText nicknameEdit;
    TextView submitButton;
    private ImageView cancelIcon;
    private boolean passwordVisible;
    private RadioButton showPwdCheck;
    /**
     * Captured in onCreate; submitRegister reads the phone extra from it, so submitting before
     * onCreate would dereference null.
     */
    private Intent intent;

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_registeroption);
        tag = "PhoneRegisterOptionActivity";
        intent = getIntent();
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle("设置账号信息");
        passwordEdit = (EditText) findViewById(R.id.et_password);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        showPwdCheck = (RadioButton) findViewById(R.id.rb_show_or_hide_pwd);
        cancelIcon = (ImageView) findViewById(R.id.iv_input_cancel);
        submitButton = (TextView) findViewById(R.id.tv_login);
    }

    private void bindListeners() {
        showPwdCheck.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(textWatcher);
        nicknameEdit.addTextChangedListener(textWatcher);
        // Disabling happens after the listeners are attached; taps on the submit button do nothing
        // until it is enabled again.
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_input_cancel:
                // Here the cancel icon clears the password field, unlike the login screen, where
                // the same id clears the phone field.
                clearPassword();
                break;
            case R.id.rb_show_or_hide_pwd:
                togglePasswordVisibility();
                break;
            case R.id.tv_login:
                submitRegister();
                break;
            default:
                break;
        }
    }

    //密码明文显示或隐藏
    private void togglePasswordVisibility() {
        if (showPwdCheck == null || passwordEdit == null) {
            return;
        }
        if (passwordVisible) {
            showPwdCheck.setChecked(false);
            passwordVisible = false;
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showPwdCheck.setChecked(true);
            passwordVisible = true;
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

    //提交个人信息进行注册
    private void submitRegister() {
        // Null when the launcher did not put a "phone" extra, which the next check turns into an
        // error toast.
        String phone = intent.getStringExtra("phone");
        if (passwordEdit == null || nicknameEdit == null || phone == null) {
            ToastUtil.showError("程序异常,清重新注册");
            return;
        }
        // Trimmed before measuring, so " abc12 " counts as 5 characters and is rejected, while
        // "abc123" (6) passes.
        String pass_word = passwordEdit.getText().toString().trim();
        // The accepted length range is 6 to 20 inclusive; 21 characters are rejected just like 5.
        if (TextUtils.isEmpty(pass_word) || pass_word.length() < 6 || pass_word.length() > 20) {
            ToastUtil.show("请输入6-20位的密码");
            return;
        }
        String nickname = nicknameEdit.getText().toString().trim();//用户昵称
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show( getResources().getString(R.string.user_nickname_noempty));
            return;
        }
        // A non-empty nickname must also pass NumberUtils.isValidNickname, otherwise the format
        // error string is shown.
        if (!NumberUtils.isValidNickname(nickname)) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_error));
            return;
        }
        // While a request is flagged as in progress, further taps send nothing.
        if (isRequesting) {
            return;
        }
        // Same fields as login plus "name"; the password sent is the trimmed value that passed the
        // length check.
        EncodedParamMap dataMap = new EncodedParamMap();
        dataMap.putEncoded("mobile", phone);
        dataMap.putEncoded("password", pass_word);
        dataMap.putEncoded("name", nickname);
        dataMap.putEncoded("imei", DeviceUtil.getImei());
        dataMap.putEncoded("version", DeviceUtil.getVersionCode() + "");
        dataMap.putEncoded("type", "1");
        // Every parameter is put before signing, so new fields belong above this call.
        RequestSigner.sign(dataMap);
        String url = "https://api.service.example/user/register";
        Type type = new PhoneRegisterOptionInfoTypeToken(this).getType();
        requestGet(url, type, dataMap, new PhoneRegisterOptionCallback(this));

    }
    
    //清除密码
    private void clearPassword() {
        if (passwordEdit == null) {
            return;
        }
        passwordEdit.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result is ignored; on success the same result code is handed
        // back to the caller before leaving.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            onBackPressed();
        }
    }
}
