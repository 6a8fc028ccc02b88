/*
 * Explains how to earn the follow reward on a messaging app: the user fetches an invite code,
 * copies it and opens that app. The activity observes UserInfoManager for its whole lifetime, and
 * each notification reruns refreshState. refreshState then asks for login, requests the code, or
 * shows the already-followed state. The code request goes through requestInviteCode and
 * WXInviteCallback, which fills codeView, enables the follow button and sets inviteCodeReady.
 * After the user has jumped to the app, every resume refetches the tasks.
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
import com.app.utils.util.ClipboardUtil;
import com.app.utils.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 关注微信可领取奖励页面
 */
public class TaskRewardWXActivity extends BaseActivity implements View.OnClickListener,Observer{
    private String htmlTitle = "<font color='#5a9722' >关注微信即可获得30军功，30金币\n</font><br/>";
    String htmlContent = "参与方式：<br/>1、打开微信搜索微信好\"example666\"或\"示例资讯\"即可关注示例资讯官方微信!<br/>2、关注成功后，复制下面的邀请码发送到示例资讯公众号<br/>";
    String ruleTitle = "规则:<br/>";
    String ruleContent = "关注示例资讯公众号,并成功发送邀请码，在作战中心页面点击领取按钮即可获得30军功，30金币奖励。<br/>此奖励每个账号有且仅有一次。";
    /**
     * These views are read and written by WXInviteCallback as well as by this class.
     */
    TextView codeView,attentionWxButton;
    /**
     * WXInviteCallback sets this once a non-empty code arrives. While it is false, a tap on
     * codeView requests the code again; once it is true, the tap copies inviteCode.
     */
    boolean inviteCodeReady;
    /**
     * Becomes true after the app launch and is never cleared, so every later onResume refetches
     * the tasks.
     */
    private boolean jumpedToWeChat;
    /**
     * Counts every code request, automatic or manual. WXInviteCallback retries an automatic
     * request after an error only while this count is below 3.
     */
    int retryCount = 0;
    String inviteCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "TaskRewardWXActivity";
        addContentLayout(R.layout.activity_taskrewardwx);
        // Registered here and removed in onDestroy. Without the removal, the manager would keep a
        // reference to the finished activity and keep calling update on it.
        UserInfoManager.getInstance().addObserver(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(jumpedToWeChat){
            // Refetches the tasks so the screen can pick up a follow done in the other app.
            UserInfoManager.getInstance().fetchTasks(this,false);
        }
    }

    @Override
    protected void onDestroy() {
        UserInfoManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void initView(){
        setTitle("关注微信");
        TextView htmlContentView = (TextView)findViewById(R.id.tv_htmlcontent);
        TextView titleView = (TextView)findViewById(R.id.tv_title);
        TextView ruleView = (TextView)findViewById(R.id.tv_rule);
        TextView ruleContentView = (TextView)findViewById(R.id.tv_rulecontent);
        attentionWxButton = (TextView)findViewById(R.id.tv_attionwx);
        codeView = (TextView)findViewById(R.id.tv_code);
        codeView.setOnClickListener(this);
        codeView.setText(getResources().getString(R.string.task_clickrequest));
        titleView.setText(Html.fromHtml(htmlTitle));
        htmlContentView.setText(Html.fromHtml(htmlContent));
        ruleView.setText(Html.fromHtml(ruleTitle));
        ruleContentView.setText(Html.fromHtml(ruleContent));
        // This is the first run; later runs come from update.
        refreshState();
    }

    /**
     * 刷新关注微信的状态
     */
    private void refreshState(){
        if(!UserInfoManager.getInstance().hasTask()){  //未登录，则提示登录,并且禁用关注微信的按钮
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(getResources().getString(R.string.task_logintorequest));
            attentionWxButton.setEnabled(false);
            attentionWxButton.setText(getResources().getString(R.string.task_attionwx_now));
        }else{
            // Logged in but not yet following: a code is requested automatically unless one is
            // already loaded. The follow button only becomes usable when the reply arrives.
            if(!UserInfoManager.getInstance().getUserInfo().getTask().getWxAttion()){   //尚未关注微信
                if(!inviteCodeReady){
                    requestInviteCode(true);
                }
            }else{    //已关注
                codeView.setVisibility(View.GONE);
                attentionWxButton.setEnabled(false);
                attentionWxButton.setText(getResources().getString(R.string.task_attionedwx));
            }
        }
    }

    /**
     * 获取关注微信的邀请码
     * @param autoRetry:是否是自动的
     */
    void requestInviteCode(boolean autoRetry) {
        // Checked here as well, so no caller sends a request once the code is loaded.
        if(!inviteCodeReady){
            // Incremented before sending, so the first automatic request leaves retryCount at 1.
            retryCount ++ ;
            String url = "http://api.app.example/taskcenter/wxInviteCode";
            Map<String,String> params = new HashMap<>();
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            WXInviteCallback responseHandler = new WXInviteCallback(this,autoRetry);
            // requestGet is inherited through BaseActivity, and WXInviteTypeToken gives the
            // DataBean<AttionWXBean> type to parse the reply into.
            requestGet(url,new WXInviteTypeToken(this).getType(),params,responseHandler);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==null)  return;
        switch (v.getId()){
            case R.id.tv_attionwx:
                // This case is reached only after WXInviteCallback has attached the listener to
                // this button.
                openWeChat();
                break;
            case R.id.tv_code:
                if(!inviteCodeReady){  //邀请码尚未准备就绪，现在去请求
                    requestInviteCode(false);
                }else{
                    ClipboardUtil.copy(inviteCode,this);
                    ToastUtil.show(getResources().getString(R.string.task_copycomplete));
                }
                break;
        }
    }

    /**
     * 打开微信
     */
    private void openWeChat() {
        // Checks through UMShareAPI that the app is installed before asking for its launch intent;
        // otherwise a toast asks the user to install it.
        if(UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // FLAG_ACTIVITY_NEW_TASK starts the app in its own task instead of on this activity's
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            jumpedToWeChat = true;
        }else{
            ToastUtil.show( "请先安装微信客户端");
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        refreshState();
    }
}
