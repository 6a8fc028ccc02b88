/*
 * Second step for both registration and a phone-number change: it sends an SMS code, runs a
 * 60-second resend countdown and checks the code the user types. actionType, read from the intent
 * as "register" or "change", picks the titles, the parameters and the endpoint in
 * fillSendCodeParams and buildCheckParams. handleResult then either saves the new number or opens
 * PhoneRegisterOptionActivity with request code 1. The countdown seconds, task, resend flag and
 * last action type are static, so a running countdown carries over when the screen is closed and
 * opened again. onCreate must run initViews before initState, because initState reads the
 * actionType and phone that initViews sets.
 */
package com.app.micaihu.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册二,更换手机号
 */

public class PhoneResgiterCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives any one instance. It remembers which flow last started a countdown,
     * so initState can tell whether the stored countdown belongs to the current flow.
     */
    private static String lastActionType = null;
    /**
     * Seconds left on the resend countdown. It is set to 60 on each send, and initState resumes
     * from whatever value is left when the screen reopens.
     */
    static int countdownSeconds = 0;
    /**
     * One scheduled task shared by all instances. Both start paths cancel it before scheduling a
     * replacement, so only one countdown task stays scheduled.
     */
    static TimerTask countdownTask = null;
    /**
     * Read by initState. When the countdown is at zero and this is true, the resend text is shown
     * and made clickable instead of sending a new code at once.
     */
    static boolean canResend = false;
    private static boolean codeFlag = false;
    /**
     * The handler is given this activity; onDestroy sets the field to null.
     */
    Handler handler = new PhoneRegisterCodeHandler(this);
    TextWatcher textWatcher = new PhoneCodeWatcher(this);
    EditText codeEdit;
    TextView countdownView;
    TextView promptView;
    TextView phoneNumView;
    TextView nextButton;
    String actionType;//标记操作事件/手机号更换还是注册
    private Intent intent;
    /**
     * Per instance, unlike the task; a Timer is created the first time either start path needs
     * one.
     */
    private Timer timer;
    private String captcha;//用户输入验证码
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_phonecode);
        tag = "PhoneResgiterCodeActivity";
        intent = getIntent();
        initViews();
        bindListeners();
        initState();
    }

    private void initViews() {
        phoneNumView = (TextView) findViewById(R.id.tv_phonenum);
        promptView = (TextView) findViewById(R.id.tv_propmt);
        codeEdit = (EditText) findViewById(R.id.et_phonecode);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setEnabled(false);//默认不能点击
        actionType = intent.getStringExtra("action_type");//前一个页面从传递来的值
        // Set only while empty, so the first open takes this flow's type; after that, initState
        // updates it whenever the flow changes.
        if (TextUtils.isEmpty(lastActionType)) {
            lastActionType = actionType;
        }
        // Returns early only when both views are missing.
        if (nextButton == null && phoneNumView == null) {
            return;
        }
        if (intent == null) {
            phoneNumView.setVisibility(View.INVISIBLE);
            return;
        }
        phoneNumView.setVisibility(View.VISIBLE);
        // For "change", the displayed number is the new one, while phone keeps the original
        // number, which fillSendCodeParams sends as mobile. Any other action type leaves the
        // title, the button text and phone untouched.
        if (TextUtils.equals(actionType, "change")) {
            setTitle("更换手机号");
            nextButton.setText("确认更换");
            String newphone = intent.getStringExtra("newphone");//新手机号
            phone = intent.getStringExtra("phone");//原手机号
            phoneNumView.setText(newphone);
        } else if (TextUtils.equals(actionType, "register")) {
            setTitle("注册");
            nextButton.setText("下一步");
            phone = intent.getStringExtra("phone");
            phoneNumView.setText(phone);
        }
    }

    private void bindListeners() {
        countdownView.setOnClickListener(this);
        // Not clickable at first; only the canResend branch of initState makes the resend text
        // tappable.
        countdownView.setClickable(false);
        nextButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(textWatcher);
    }

    //初始化确定验证码样式
    private void initState() {
        //当actionType不同时,不使用保留的倒计时
        if (!TextUtils.isEmpty(actionType) && !TextUtils.equals(actionType, lastActionType)) {
            // Example: a countdown left at 40s from a register flow is not reused when the screen
            // opens for a change. Instead, a fresh 60s countdown and a new code request start
            // here.
            startCountdown();
            lastActionType = actionType;//重新赋值
            return;
        }
        //当倒计时已经开始或者未完成
        if (countdownSeconds > 0) {
            // Reopening mid-countdown shows the remaining seconds and schedules a new
            // CountdownTask on this instance's timer, with a 1s delay and a 1s period. No new code
            // is requested on this path.
            countdownView.setText(countdownSeconds + "s");//重新赋值,更新时间
            if (countdownTask != null) {
                countdownTask.cancel();//取消时间上的运行
            }
            if (timer == null) {
                timer = new Timer();//创造一个倒计时的timer
            }
            countdownTask = new CountdownTask(this);
            //TimerTask类的实例代表了一个设定task(被执行的），它包含了被Timer类计划执行的活动代码。这个类是一个抽象类，它需要被子类实现才可以使用。子类会从这个类继承，并且可以实现用来进行倒数的（countdown）run()方法。
            timer.schedule(countdownTask, 1000, 1000);//每隔1秒执行一次任务

        } else if (!canResend) {//判断是否为true
            // The countdown is at zero and resending isn't allowed yet, e.g. on the very first
            // open, so the countdown starts and a code is sent.
            startCountdown();
        } else {//倒计时已结束,可重新发送
            countdownView.setClickable(true);
            countdownView.setText("重新发送");
        }
    }

    private void startCountdown() {
        countdownView.setClickable(false);//当在发出短信验证码还未结束在点击无效
        if (countdownTask != null) {
            countdownTask.cancel();//取消上一次的倒计时
        }
        if (timer == null) {
            timer = new Timer();//创造一个新的间隔时间执行方式
        }
        // Reset to 60 on every send, so tapping resend restarts the full minute.
        countdownSeconds = 60;//计时器
        countdownView.setText(countdownSeconds + "s");//countdownSeconds这才是具体的秒
        countdownTask = new CountdownTimerTask(this);
        timer.schedule(countdownTask, 1000, 1000);//每隔1秒执行一次任务
        EncodedParamMap dataMap = new EncodedParamMap();
        // If actionType matches neither case, no parameters are put before signing. The size check
        // below then stops the request if the map is empty, although the countdown has already
        // started by then.
        fillSendCodeParams(dataMap, actionType);
        if (dataMap.size() <= 0) {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        String url = "http://api.service.example/user/sendCode";
        Type type = new CodeSendTypeToken(this).getType();
        requestGet(url, type, dataMap, new CodeSendCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_next:
                submitCode();
                break;
            case R.id.tv_countdown:
                startCountdown();
                break;
            default:
                break;
        }
    }

    private void submitCode() {
        // phone is set only for "change" or "register" in initViews, so any other action type
        // stops here with the error toast.
        if (codeEdit == null || TextUtils.isEmpty(phone)) {
            ToastUtil.showError("程序异常,请重新注册");
            return;
        }
        captcha = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (isRequesting) {
            return;
        }
        String url = null;
        Type type = null;
        EncodedParamMap dataMap = new EncodedParamMap();
        // buildCheckParams fills the map and returns the endpoint in one call; for an unmatched
        // action type the URL stays "".
        url = buildCheckParams(dataMap, actionType);//dataMap在方法里赋值
        if (dataMap.size() <= 0) {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        type = new CodeVerifyTypeToken(this).getType();
        requestGet(url, type, dataMap, new CodeVerifyCallback(this));
    }

    /**
     * For "change", this stores the new number in the saved user info and returns RESULT_OK to the
     * caller. For "register", it opens the option screen with request code 1, whose RESULT_OK
     * comes back through onActivityResult. An empty action type only shows an error toast.
     */
    void handleResult(DataBean data, String actionType) {
        if (TextUtils.isEmpty(actionType)) {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        switch (actionType) {
            case "change":
                DialogManager.getInstance().dismissDialog();
                ToastUtil.show("更换手机号成功");
                data.getMsg();
                //更换成功后保存新号码
                UserInfoManager.getInstance().getUserInfo().setMobile(intent.getStringExtra("newphone"));
                UserInfoManager.getInstance().saveUserInfo(UserInfoManager.getInstance().getUserInfo());


                DialogManager.getInstance().dismissDialog();
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case "register":
                Class<?> goalClass = PhoneRegisterOptionActivity.class;
                Intent intent = new Intent(this, goalClass);
                DialogManager.getInstance().dismissDialog();
                // The option screen reads this as its "phone" extra and aborts if the value is
                // null.
                intent.putExtra("phone", phone);
                startActivityForResult(intent, 1);

                break;
            default:
                break;
        }
    }

    private String buildCheckParams(EncodedParamMap dataMap, String actionType) {
        dataMap.clear();
        String url = "";
        switch (actionType) {
            case "change":
                // For a change, the code is checked against the new number, together with the
                // current user's uid.
                dataMap.put("mobile", intent.getStringExtra("newphone"));//新的手机号
                dataMap.put("captcha", captcha);//验证码
                dataMap.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                url = "http://api.service.example/user/changeMobile";
                break;
            case "register":
                dataMap.put("mobile", phone);//手机号码
                dataMap.put("captcha", captcha);//验证码
                url = "http://api.service.example/user/checkCaptcha";
                break;
            default:
                break;
        }
        // Signing runs after the case has filled the map, and also when no case matched.
        RequestSigner.sign(dataMap);
        return url;
    }

    private void fillSendCodeParams(EncodedParamMap dataMap, String actionType) {
        dataMap.clear();
        switch (actionType) {
            case "change"://修改手机号码
                // For a change, the code request carries the original number as mobile, plus the
                // new number and the uid. For registration it sends only the number, with
                // newMobile and uid left empty.
                dataMap.put("mobile", phone);//原手机号
                dataMap.put("type", "3");
                dataMap.put("newMobile", intent.getStringExtra("newphone"));
                dataMap.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                break;
            case "register"://注册手机号
                dataMap.put("mobile", phone);//获取phone
                dataMap.put("type", "0");//手机注册
                dataMap.put("newMobile", "");
                dataMap.put("uid", "");
                break;
            default:
                break;
        }
        RequestSigner.sign(dataMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the option screen started in handleResult; its RESULT_OK is relayed up
        // and this step closes as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    //释放Handler
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
