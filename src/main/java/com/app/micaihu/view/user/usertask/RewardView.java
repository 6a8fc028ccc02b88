/*
 * A row that shows one reward tier, with its condition, two reward amounts and a claim button, and
 * lets the user claim it. setStatus stores a status string in the RewardConscription model and
 * restyles the icon, the amounts and the button for one of three states. Tapping the button in the
 * receivable state sends a signed claim request. RewardClickCallback handles the reply and calls
 * setStatus(STATUS_RECEIVED) on success. Without task data, the login screen opens instead.
 */
package com.app.micaihu.view.user.usertask;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.task.RewardConscription;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;

/**
 * 征兵奖励item
 */
public class RewardView extends LinearLayout implements View.OnClickListener{
    /**
     * These status codes are compared with RewardConscription.getRewardStatus(). For any other
     * value, setStatus stores it but changes no view.
     */
    public static final String STATUS_UNRECEIVED = "0";
    public static final String STATUS_RECEIVABLE = "1";
    public static final String STATUS_RECEIVED = "2";
    private TextView numView,reward1View,reward2View;
    private ImageView icon;
    private TextView conscriptionButton;
    /**
     * Each row loads its own gray and red drawables for the two amounts, and the status decides
     * which pair is shown.
     */
    private Drawable militaryGrayIcon = AppApplication.getInstance().getResources().getDrawable(R.drawable.task_icmilitaryexploit_gray);
    private Drawable militaryRedIcon = AppApplication.getInstance().getResources().getDrawable(R.drawable.task_icmilitaryexploit_red);
    private Drawable goldGrayIcon = AppApplication.getInstance().getResources().getDrawable( R.drawable.task_icgold_gray);
    private Drawable goldRedIcon = AppApplication.getInstance().getResources().getDrawable( R.drawable.task_icgold_red);
    private RewardConscription reward;

    /**
     * The layout-inflation constructors leave reward null, so initView only looks up the child
     * views and binds no data. Drawable bounds are not set on this path.
     */
    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public RewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }
    public RewardView(Context context, RewardConscription reward){
        super(context);
        this.reward = reward;
        // setCompoundDrawables draws each drawable with the bounds it already has, so every icon
        // is sized to its minimum dimensions before initView may use it.
        militaryGrayIcon.setBounds(0, 0, militaryGrayIcon.getMinimumWidth(), militaryGrayIcon.getMinimumHeight());
        militaryRedIcon.setBounds(0,0,militaryRedIcon.getMinimumWidth(),militaryRedIcon.getMinimumHeight());
        goldGrayIcon.setBounds(0,0,goldGrayIcon.getMinimumWidth(),goldGrayIcon.getMinimumHeight());
        goldRedIcon.setBounds(0,0,goldRedIcon.getMinimumWidth(),goldRedIcon.getMinimumHeight());
        // reward must be assigned before this call, because initView binds the texts and the
        // status only when reward is non-null.
        initView();
    }

    private void initView(){
        // Inflates view_reward as children of this LinearLayout; the lookups below depend on that
        // layout's ids.
        inflate(getContext(), R.layout.view_reward,this);
        icon = (ImageView) findViewById(R.id.conscriptionIcon);
        numView = (TextView)findViewById(R.id.num);
        reward1View = (TextView)findViewById(R.id.reward1);
        reward2View = (TextView)findViewById(R.id.reward2);
        conscriptionButton = (TextView)findViewById(R.id.conscriptionBtn);
        if(reward != null) {
            numView.setText(reward.getCondition());
            reward1View.setText(reward.getRewardScore());
            reward2View.setText(reward.getRewardGold());
            setStatus(reward.getRewardStatus());
        }
    }


    /**
     * The status is written into the model first, so onClick later reads the same value, and then
     * the views are restyled. Both reward and status must be non-null, because a switch on a null
     * String throws NullPointerException.
     */
    public void setStatus(String status){
        reward.setRewardStatus(status);
        switch (status){
            // Condition not met: gray icon, gray amounts, the unreceive text and a button that
            // cannot be clicked.
            case STATUS_UNRECEIVED:   //未满足条件
                icon.setImageResource(R.drawable.task_zhengbing_gray);
                reward1View.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_unprice));
                reward2View.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_unprice));
                reward1View.setCompoundDrawables(null,null,militaryGrayIcon,null);
                reward2View.setCompoundDrawables(null,null,goldGrayIcon,null);
                conscriptionButton.setText(AppApplication.getInstance().getString(R.string.task_unreceive));
                conscriptionButton.setBackgroundResource(R.drawable.taskprice_unreceive_btn_bg);
                conscriptionButton.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_unprice));
                conscriptionButton.setClickable(false);
                break;
            // Same button text as the unmet state; only the background, the colors and the
            // clickability show that the reward can be claimed.
            case STATUS_RECEIVABLE:   //满足条件，可领取
                icon.setImageResource(R.drawable.task_zhengbing_red);
                reward1View.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_price));
                reward2View.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_price));
                reward1View.setCompoundDrawables(null,null,militaryRedIcon,null);
                reward2View.setCompoundDrawables(null,null,goldRedIcon,null);
                conscriptionButton.setText(AppApplication.getInstance().getString(R.string.task_unreceive));
                conscriptionButton.setBackgroundResource(R.drawable.taskprice_conscriptionreceive_btn_bg);
                conscriptionButton.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                conscriptionButton.setClickable(true);
                // The listener stays attached after the row leaves this state. There,
                // setClickable(false) and the status check in onClick both prevent a claim.
                conscriptionButton.setOnClickListener(this);
                break;
            case STATUS_RECEIVED:   //征兵令已领取
                icon.setImageResource(R.drawable.task_zhengbing_red);
                reward1View.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_price));
                reward2View.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.usertask_price));
                reward1View.setCompoundDrawables(null,null,militaryRedIcon,null);
                reward2View.setCompoundDrawables(null,null,goldRedIcon,null);
                // Keeps the red styling of the claimable state but switches to the received text
                // and background, with the button disabled.
                conscriptionButton.setText(AppApplication.getInstance().getString(R.string.task_receive));
                conscriptionButton.setBackgroundResource(R.drawable.taskprice_conscriptionreceived_btn_bg);
                conscriptionButton.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_60));
                conscriptionButton.setClickable(false);
                break;
        }
    }

    /**
     * Lets the owner react to icon taps separately from the claim button, which this view handles
     * itself.
     */
    public void setIconClickListener(OnClickListener listener){
        icon.setOnClickListener(listener);
    }


    public RewardConscription getReward() {
        return reward;
    }

    /**
     * Only replaces the model. The texts and status styling on screen stay as they were until
     * setStatus is called.
     */
    public void setReward(RewardConscription reward) {
        this.reward = reward;
    }

    @Override
    public void onClick(View v) {
        // Only a claimable row sends a request, so taps after the reply has set STATUS_RECEIVED do
        // nothing.
        if(reward != null && STATUS_RECEIVABLE.equals(reward.getRewardStatus())){
            if(UserInfoManager.getInstance().hasTask()){   //领取奖励
                // The claim carries the user id, the fixed type "6" and this tier's invite count
                // as a string. The map is passed to RequestSigner.sign before the request is made.
                EncodedParamMap params = new EncodedParamMap();
                params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                params.putEncoded("type", "6");
                params.putEncoded("inviteNum",reward.getInvateNum() +"");
                RequestSigner.sign(params);
                String url = "http://api.app.example/taskcenter/getReward";
                RewardClickCallback handler = new RewardClickCallback(this);
                // RewardTypeToken supplies the type for parsing the reply, and RewardClickCallback
                // updates this view from it.
                RequestSigner.request(url,new RewardTypeToken(this).getType(),"",params,handler);
            }else{   //登录
                // Without task data the user is sent to login, and this cast also needs an
                // Activity context.
                UserInfoManager.getInstance().openLogin((Activity)getContext());
            }

        }
    }
}
