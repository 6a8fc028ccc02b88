/*
 * Dialog that warns the account was signed in elsewhere and offers two choices. Both constructors
 * inflate the layout and wire the buttons right away, so an instance is ready to show once built.
 * show() sizes the window to 300 by 135 dp and shows it only while the activity is alive and the
 * dialog is not already open. The negative button closes it and notifies UserInfoManager that the
 * user changed. The positive button closes it and opens the login screen through UserInfoManager.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ScreenUtil;

/**
 * @description 多端异地登陆提示对话框
 */
public class RemoteLoginDialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    public RemoteLoginDialog(Activity activity) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
        initView();
    }

    public RemoteLoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initView();
    }

    private void initView() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_remotelogin, null);
        TextView cancel = (TextView) dialogView.findViewById(R.id.btn_negative);
        TextView confirm = (TextView) dialogView.findViewById(R.id.btn_positive);

        if (cancel != null) {
            cancel.setOnClickListener(this);
        }

        if (confirm != null) {
            confirm.setOnClickListener(this);
        }

        // The window feature has to be requested before setContentView adds content, which is why
        // this line comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(dialogView);
    }

    @Override
    public void show() {
        // While the dialog is open, repeated calls do nothing. Any exception from sizing or
        // showing is swallowed, leaving the dialog hidden.
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The dp sizes are converted to pixels for this activity's screen density by
                // ScreenUtil.
                lp.width = ScreenUtil.dp2px(activity, 300.0F);
                lp.height = ScreenUtil.dp2px(activity, 135.0F);
                getWindow().setAttributes(lp);
                super.show();
            } catch (Exception ex) {

            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_negative:
                    //取消
                    dismissIfActive();
                    UserInfoManager.getInstance().notifyUserChanged();
                    break;
                case R.id.btn_positive:
                    //登陆
                    dismissIfActive();
                    if (activity != null) {
                        UserInfoManager.getInstance().openLogin(activity);
                    }
                    break;
            }
        }
    }

    /**
     * Dismisses only while the activity is alive; the callers continue with their own action
     * either way.
     */
    private void dismissIfActive() {
        if (activity != null && !activity.isFinishing()) {
            dismiss();
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
