/*
 * Explains how to earn the bind-phone reward and offers a button that opens BindPhoneActivity. The
 * texts and the button state are rebuilt in onResume, so returning from the bind screen shows the
 * new state. The button is enabled only when task data exists and the phone is not yet bound. A
 * successful bind result triggers UserInfoManager.checkLevelUp.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.login.BindPhoneActivity;

/**
 * 绑定手机可领取奖励页面
 */
public class TaskRewardBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "TaskRewardBindPhoneActivity";
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_taskrewardbindphone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume rather than once in onCreate, so the button refreshes
        // after BindPhoneActivity returns or the login state changes.
        initView();
    }

    private void initView(){
        setTitle("绑定手机");
        TextView htmlContentView = (TextView)findViewById(R.id.tv_htmlcontent);
        TextView titleView = (TextView)findViewById(R.id.tv_title);
        TextView ruleView = (TextView)findViewById(R.id.tv_rule);
        TextView ruleContentView = (TextView)findViewById(R.id.tv_rulecontent);
        TextView goToView = (TextView)findViewById(R.id.tv_goto);
        // Night mode changes only the title's font color; the other texts are identical in both
        // branches.
        if(NightModeHelper.isNightMode){
            titleView.setText(Html.fromHtml("<font color='#446923' >绑定手机即可获得30军功，30金币\n</font><br/>"));
            String htmlContent = "参与方式：<br/>1、在我的页面点击头像,进入个人信息页面<br/>2、在手机号一栏点击\"绑定手机号\"<br/>";
            htmlContentView.setText(Html.fromHtml(htmlContent));
            ruleView.setText(Html.fromHtml("规则:<br/>"));
            ruleContentView.setText(Html.fromHtml("绑定手机号成功，即达到领取奖励的条件。在作战中心页面点击领取按钮即可获得30军功，30金币奖励.<br/>此奖励每个账号有且仅有一次。"));

        }else{
            titleView.setText(Html.fromHtml("<font color='#5a9722' >绑定手机即可获得30军功，30金币\n</font><br/>"));
            String htmlContent = "参与方式：<br/>1、在我的页面点击头像,进入个人信息页面<br/>2、在手机号一栏点击\"绑定手机号\"<br/>";
            htmlContentView.setText(Html.fromHtml(htmlContent));
            ruleView.setText(Html.fromHtml("规则:<br/>"));
            ruleContentView.setText(Html.fromHtml("绑定手机号成功，即达到领取奖励的条件。在作战中心页面点击领取按钮即可获得30军功，30金币奖励.<br/>此奖励每个账号有且仅有一次。"));
        }
        // No task data: the button is disabled but still shows the bind label.
        if(!UserInfoManager.getInstance().hasTask()){
            goToView.setEnabled(false);
            goToView.setText(getResources().getString(R.string.task_bindphone));
        }else if(!UserInfoManager.getInstance().getUserInfo().getTask().getMobileBind()){
            goToView.setEnabled(true);
            goToView.setText(getResources().getString(R.string.task_bindphone));
            goToView.setOnClickListener(this);
        }else{
            // Phone already bound: the button is disabled and shows the bound-phone label.
            goToView.setEnabled(false);
            goToView.setText(getResources().getString(R.string.task_bindedphone));
        }
    }

    @Override
    public void onClick(View v) {
        if(v==null)  return;
        switch (v.getId()){
            case R.id.tv_goto:
                Intent intent = new Intent(TaskRewardBindPhoneActivity.this, BindPhoneActivity.class);
                // Request code 1 is the value onActivityResult checks to recognise this launch.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 calls checkLevelUp; a cancelled bind changes nothing
        // here.
        if(requestCode == 1 && resultCode == RESULT_OK){
            UserInfoManager manager = UserInfoManager.getInstance();
            manager.checkLevelUp(this);
        }
    }
}
