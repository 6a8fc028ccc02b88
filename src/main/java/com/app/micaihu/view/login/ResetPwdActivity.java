/*
 * Screen for entering a verification code and a password in one of three modes chosen by the
 * intent's "action_type": resetpwd, findpwd or bindphone. The countdown task, remaining seconds,
 * sent flag and last mode are static, so a reopened screen in the same mode resumes the running
 * countdown instead of requesting another code. sendCode fills mode-specific parameters and
 * requests a code. submit validates the input, then picks the endpoint, type token and callback
 * for the mode. Helper classes bound here (the handler, the text watcher and the countdown task)
 * update the label and the confirm button.
 */
package com.app.micaihu.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置密码界面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 倒计时任务
     */
    static TimerTask countdownTask;
    /**
     * 请求时间按钮
     */
    TextView countdownText;
    /**
     * 确定按钮
     */
    TextView confirmButton;
    EditText codeEdit;
    /**
     * Taken from the intent's "phone" extra; submit refuses to run while it is empty.
     */
    String phone;
    /**
     * 用户输入的密码
     */
    EditText passwordEdit;
    /**
     * 倒计时
     */
    static int countdownSeconds;
    /**
     * 密码是否可见
     */
    private boolean passwordVisible;
    /**
     * 是否已发送过验证码
     */
    static boolean codeSent;
    private static final String LOCAL_TYPE_KEY = "local_type";
    /**
     * 输入的验证码
     */
    private String captcha;
    /**
     * 输入的密码
     */
    String password;
    /**
     * 密码显示切换按钮
     */
    private RadioButton showPwdToggle;
    /**
     * 清除输入框
     */
    private ImageView clearIcon;
    /**
     * 输入框上的手机号
     */
    TextView phoneNumText;
    /**
     * 倒计时
     */
    Timer countdownTimer;

    /**
     * 验证码输入框上一个请求 的 类型
     */
    private static String lastActionType;

    /**
     * The mode for this instance. It decides the title, the send-code parameters and, through the
     * intent, the submit endpoint.
     */
    private String actionType;
    Intent intent;

    TextView promptText;
    /**
     * Helper handler; countdown tasks, which run off the UI thread, signal it to refresh the
     * label.
     */
    Handler handler = new ResetPwdHandler(this);
    /**
     * Bound to both the code and password fields, so a change to either one re-checks the confirm
     * button.
     */
    TextWatcher inputWatcher = new ResetPwdTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_resetpassword);
        tag = "ResetPwdActivity";
        intent = getIntent();
        initViews();
        bindListeners();
        restoreCountdown();//还原计时器
    }

    private void initViews() {
        codeEdit = findViewById(R.id.et_phonecode);
        countdownText = findViewById(R.id.tv_countdown);
        passwordEdit = findViewById(R.id.et_password);
        showPwdToggle = findViewById(R.id.rb_show_or_hide_pwd);
        clearIcon = findViewById(R.id.iv_input_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        promptText = findViewById(R.id.tv_prompt);
        phoneNumText = findViewById(R.id.tv_phonenum);
        // The confirm button starts disabled, and the shared text watcher is left to enable it.
        confirmButton.setEnabled(false);
        if (intent == null) {
            if (phoneNumText != null) {
                phoneNumText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (phoneNumText != null) {
                phoneNumText.setVisibility(View.VISIBLE);
                phone = intent.getStringExtra("phone");
                phoneNumText.setText(phone);
            }
        }
        // lastActionType is static and is filled only the first time, so it keeps the mode from
        // the earlier instance. restoreCountdown compares the two to detect a mode switch.
        actionType = intent.getStringExtra("action_type");
        if (TextUtils.isEmpty(lastActionType)) {
            lastActionType = actionType;
        }
        if (TextUtils.equals(actionType, "resetpwd")) {
            setTitle("重置密码");
        } else if (TextUtils.equals(actionType, "findpwd")) {
            setTitle("找回密码");
        } else if (TextUtils.equals(actionType, "bindphone")) {
            setTitle("绑定手机");
        }
    }

    private void bindListeners() {
        countdownText.setOnClickListener(this);
        // The resend label starts unclickable; it becomes clickable only once a code was sent and
        // the countdown is over.
        countdownText.setClickable(false);
        confirmButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        showPwdToggle.setOnClickListener(this);
        codeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);

    }

    /**
     * 还原计时器
     */
    private void restoreCountdown() {
        // Opening in a different mode than last time always requests a fresh code, whatever
        // countdown was running.
        if (!TextUtils.isEmpty(actionType) && !TextUtils.equals(actionType, lastActionType)) {
            sendCode();
            lastActionType = actionType;
        } else {
            // Same mode with time left: the old task is cancelled and a new one is scheduled with
            // a 1 s delay and a 1 s period. For example, leaving at 42 s and returning shows
            // "42s", which keeps ticking down.
            if (countdownSeconds > 0) {
                countdownText.setText(countdownSeconds + "s");
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // After cancel() a Timer can't take new tasks; the field is non-null here only if
                // this instance had already set it.
                if (countdownTimer == null) {
                    countdownTimer = new Timer();
                }
                countdownTask = new ResetPwdCountdownTask(this);
                countdownTimer.schedule(countdownTask, 1000, 1000);
            } else {
                // No time left: a first visit sends a code automatically, while an expired
                // countdown only offers the resend label.
                if (!codeSent) {
                    sendCode();
                } else {
                    countdownText.setClickable(true);
                    countdownText.setText("重新发送");
                }
            }
        }
    }

    /**
     * Locks the resend label, cancels any static countdown task and resets the count to 60 before
     * sending the request.
     */
    private void sendCode() {
        countdownText.setClickable(false);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownSeconds = 60;
        countdownText.setText(countdownSeconds + "s");//倒计时60秒
        // The new task is stored in the static field so a later instance can cancel it; it is not
        // scheduled in this method.
        countdownTask = new ResetPwdCountdownTimerTask(this);
        EncodedParamMap param = new EncodedParamMap();
        fillSendCodeParams(param, actionType);
        // Guards against a map left empty after filling and signing, for example when the mode
        // matched no case.
        if (param.size() <= 0) {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        requestGet("http://api.app.example/user/sendCode", new ResetPwdDataTypeToken(this).getType(), param, new ResetPwdSendCodeCallback(this));
    }

    /**
     * 提交
     */
    private void submit() {
        // Reads and trims both inputs only when the views exist and a phone number is present;
        // otherwise it stops with a toast.
        if (codeEdit != null && !TextUtils.isEmpty(phone) && passwordEdit != null) {
            captcha = codeEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
        } else {
            ToastUtil.showLong("程序异常,请重新注册");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtil.show("请输入6-20位的密码");
            return;
        }
        // isRequesting blocks a second submit while one is pending.
        if (!isRequesting) {
            intent.getStringExtra("action_type");
            EncodedParamMap param = new EncodedParamMap();
            // The endpoint comes back from fillSubmitParams, and it is "" for any mode whose case
            // fills nothing.
            String url = fillSubmitParams(param, intent.getStringExtra("action_type"));
            // Binding a phone parses its reply with a different type token and callback than the
            // two password modes.
            if (!TextUtils.equals(intent.getStringExtra("action_type"), "bindphone")) {
                requestGet(url, new ResetPwdSubmitDataTypeToken(this).getType(), param, new ResetPwdSubmitCallback(this));
            } else {
                requestGet(url, new ResetPwdTaskTypeToken(this).getType(), param, new ResetPwdBindCallback(this));
            }

        }
    }

    /**
     * Clears the map, adds the fields for the mode, signs it and returns the endpoint. The map is
     * filled in place, so the caller's map is the request body.
     */
    private String fillSubmitParams(EncodedParamMap param, String action_type) {
        param.clear();
        String url = "";
        // A switch on a String, where each mode uses its own field set and its own type value.
        switch (action_type) {
            case "bindphone":
                //绑定手机
                param.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                param.put("captcha", captcha);
                param.put("password", password);
                param.put("mobile", phone);
                url = "https://api.app.example/user/boundMobile";
                break;
            case "resetpwd":
                //重置密码
                if (UserInfoManager.getInstance().hasTask()) {
                    // The reset mode fills its fields only when hasTask() is true; otherwise the
                    // map stays empty and the URL stays "".
                    param.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                    param.put("captcha", captcha);
                    param.put("password", password);
                    param.put("mobile", phone);
                    param.put("type", "1");
                    url = "https://api.app.example/user/changePassword";
                }
                break;
            case "findpwd":
                //找回密码
                param.put("captcha", captcha);
                param.put("password", password);
                param.put("mobile", phone);
                param.put("type", "2");
                // Recovery is for a user who is not logged in, so uid is sent empty.
                param.put("uid", "");
                url = "https://api.app.example/user/changePassword";
                break;
            default:
                break;
        }
        RequestSigner.sign(param);
        return url;
    }

    /**
     * Fills the send-code fields per mode; bindphone and resetpwd both read the uid of the current
     * user.
     */
    private void fillSendCodeParams(EncodedParamMap param, String actionType) {
        param.clear();
        switch (actionType) {
            case "bindphone":
                param.put("mobile", phone);
                param.put("type", "2");
                param.put("newMobile", "");
                param.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                break;
            case "resetpwd":
                param.put("mobile", phone);
                param.put("newMobile", "");
                param.put("type", "4");
                param.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                break;
            // findpwd has no break and runs into default, which adds nothing.
            case "findpwd":
                param.put("mobile", phone);
                param.put("newMobile", "");
                param.put("type", "1");
                param.put("uid", "");
            default:
                break;
        }
        // Signing runs even for an unknown mode, after the map was cleared.
        RequestSigner.sign(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_input_cancel:
                    clearPassword();
                    break;
                case R.id.tv_countdown:
                    sendCode();
                    break;
                case R.id.rb_show_or_hide_pwd:
                    togglePasswordVisibility();
                    break;
                case R.id.tv_confirm:
                    submit();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when a child started with request code 1 reports RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    /**
     * Flips between masked and plain text. passwordVisible tracks the state, and the RadioButton
     * is set by hand because a RadioButton does not uncheck itself when tapped again.
     */
    private void togglePasswordVisibility() {
        if (showPwdToggle != null && passwordEdit != null) {
            if (passwordVisible) {
                showPwdToggle.setChecked(false);
                passwordVisible = false;
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                showPwdToggle.setChecked(true);
                passwordVisible = true;
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Empties the password field; the shared watcher then re-checks the confirm button.
     */
    private void clearPassword() {
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
    }
}
