/*
 * Login screen offering phone-and-password login and third-party login through WeChat or QQ, plus
 * links to password recovery and registration. onClick sends each button to its action. Password
 * login validates the fields and issues a signed GET whose reply QuickLoginCallback handles.
 * Third-party login runs OAuth with ThirdPartyAuthListener, which then asks for the profile
 * through platformInfoListener; quickLogin is package-visible so that chain can submit the
 * profile. The share library's Config.dialogSwitch is turned off while the screen exists and
 * turned back on in onDestroy.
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
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ToastUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 快捷登录界面
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView findPwdText;
    private TextView registerText;
    TextView phoneLoginText;
    private TextView qqLoginText;
    private TextView wxLoginText;
    private ImageView finishIcon;
    EditText passwordEdit;
    /**
     * Package-visible because ThirdPartyAuthListener uses it to request the profile after
     * authorization.
     */
    UMShareAPI shareApi = null;

    private UMAuthListener authListener = new ThirdPartyAuthListener(this);
    TextWatcher inputWatcher = new QuickLoginWatcher(this);

    EditText phoneEdit;


    /**
     * Records which platform the last third-party login started with; it is set before
     * doOauthVerify in onClick.
     */
    SHARE_MEDIA sharePlatform;
    /**
     * Passed to getPlatformInfo by ThirdPartyAuthListener once authorization completes.
     */
    UMAuthListener platformInfoListener = new QuickLoginAuthListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_quicklogin);
        tag = "QuickLoginActivity";
        // Reset to true in onDestroy, so the change lasts only while this screen is alive.
        Config.dialogSwitch = false;
        shareApi = UMShareAPI.get(this);
        initViews();
        bindListeners();

    }


    private void initViews() {
        setTitleVisible(false);
        wxLoginText = findViewById(R.id.tv_wx_login);
        qqLoginText = findViewById(R.id.tv_qq_login);
        phoneLoginText = findViewById(R.id.tv_login_phone);
        registerText = findViewById(R.id.tv_register);
        findPwdText = findViewById(R.id.tv_findpwd);
        finishIcon = findViewById(R.id.iv_finish);
        phoneEdit = findViewById(R.id.et_phonenum);
        phoneEdit.requestFocus();
        passwordEdit = findViewById(R.id.et_password);
        // One watcher serves both fields, so editing either one re-checks both lengths before
        // enabling the login button.
        phoneEdit.addTextChangedListener(inputWatcher);// 绑定输入监听器
        passwordEdit.addTextChangedListener(inputWatcher);


    }

    private void bindListeners() {
        wxLoginText.setOnClickListener(this);
        qqLoginText.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        finishIcon.setOnClickListener(this);
        findPwdText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    onBackPressed();
                    break;
                case R.id.tv_findpwd:
                    // Skips opening the screen when an instance is already on the activity stack,
                    // so repeated taps don't stack duplicates.
                    if (!ActivityStackManager.getInstance().hasActivity(FindPassActivity.class)) {
                        startActivity(new Intent(this, FindPassActivity.class));
                    }

                    break;
                case R.id.tv_login_phone:
                    login();
                    break;
                case R.id.tv_register:
                    if (!ActivityStackManager.getInstance().hasActivity(PhoneRegisterActivity.class)) {
                        // Request code 1 is what onActivityResult tests to close this screen after
                        // a successful registration.
                        startActivityForResult(new Intent(this, PhoneRegisterActivity.class), 1);
                    }

                    break;
                //微信登录
                case R.id.tv_wx_login:
                    sharePlatform = SHARE_MEDIA.WEIXIN;
                    // WeChat login needs the client installed, so without it a toast is shown and
                    // no dialog opens.
                    if (shareApi.isInstall(this, sharePlatform)) {
                        DialogManager.getInstance().show(this, "正在登录");
                        shareApi.doOauthVerify(this, sharePlatform, authListener);
                    } else {
                        ToastUtil.show("请先安装微信客户端");
                    }

                    break;

                // QQ login has no install check and goes straight to authorization.
                case R.id.tv_qq_login:
                    sharePlatform = SHARE_MEDIA.QQ;
                    DialogManager.getInstance().show(this, "正在登录");
                    shareApi.doOauthVerify(this, sharePlatform, authListener);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Checks the account, then the password, stopping at the first empty one, and sends the login
     * only when no request is already in flight.
     */
    private void login() {
        if (passwordEdit != null && phoneEdit != null) {
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入帐号");
                return;
            }
            String pwd = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show("请输入密码");
                return;
            }
            // isRequesting is raised by QuickLoginCallback.onStart, so a second tap while the
            // first login is pending sends nothing.
            if (!isRequesting) {
                EncodedParamMap param = new EncodedParamMap();
                param.putEncoded("mobile", phone);
                param.putEncoded("password", pwd);
                param.putEncoded("imei", DeviceUtil.getImei());
                // The version code is sent as a string, built by concatenation with an empty
                // string.
                param.putEncoded("version", "" + DeviceUtil.getVersionCode());
                param.putEncoded("type", "1");
                // Signing happens only after every field is in the map.
                RequestSigner.sign(param);
                // UserInfoTypeToken makes the reply parse as DataBean<UserInfor>, which is the
                // type QuickLoginCallback casts it to.
                requestGet("https://api.app.example/user/login", (new UserInfoTypeToken(this)).getType(), param, new QuickLoginCallback(this));
            }
        } else {
            ToastUtil.showLong("程序异常,请重新登录");
        }

    }

    /***
     * 第三方快捷登录
     */
    void quickLogin(String openid, String nickname, String imgaurl, String fromtype) {
        // Builds a signed request from the third-party profile and sends it with
        // QuickLoginCallback2. Unlike login(), it does not check isRequesting first.
        EncodedParamMap param = new EncodedParamMap();
        param.putEncoded("nickname", nickname);
        param.putEncoded("openid", openid);
        param.putEncoded("avatar", imgaurl);
        param.putEncoded("fromType", fromtype);
        param.putEncoded("thirdInfo", "");
        param.putEncoded("imei", DeviceUtil.getImei());
        param.putEncoded("version", "" + DeviceUtil.getVersionCode());
        param.putEncoded("type", "1");
        RequestSigner.sign(param);
        requestGet("https://api.app.example/user/quickLogin", (new UserInfoTypeToken(this)).getType(), param, new QuickLoginCallback2(this));
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 当通过跳转到注册界面注册成功后关闭本界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share library so it can finish an OAuth flow that returned through an
        // activity result.
        shareApi.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration started with request code 1 closes this screen, and it
        // passes RESULT_OK on to this screen's caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit path, including the close icon and a finished registration, goes through
        // here, so the slide-down animation always plays.
        overridePendingTransition(0, R.anim.translate_slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.dialogSwitch = true;
    }


}
