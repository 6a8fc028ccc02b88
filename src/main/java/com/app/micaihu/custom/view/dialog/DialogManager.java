/*
 * Singleton that builds the app's custom dialogs and shows them over a given Activity: invite
 * share, text edit, bottom choice, level-up, sign-in, consecutive sign-in and permission
 * explanation. Each show method calls watchActivity first, then inflates a layout, wires its
 * views, and creates and shows a Dialog only while the activity is not finishing. For the share,
 * edit, head, level-up and permission dialogs the manager itself is the click listener. onClick
 * switches on the view id, calls whichever ShareCallback, EditCallback or HeadCallback the latest
 * show call stored, and closes the matching dialog. Each dialog kind has one field, so showing a
 * second dialog of the same kind replaces the first one's reference and callback. Timed dismissal
 * and the consecutive-sign buttons are handled by small helper classes in this package.
 */
package com.app.micaihu.custom.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.PermissionHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ScreenUtil;

public class DialogManager implements View.OnClickListener {

    /**
     * Created lazily by getInstance and then kept for the life of the process, along with every
     * field below.
     */
    private static DialogManager instance;

    /**
     * Holds the activity from the most recent show call. It is used for isFinishing checks before
     * dismissing and to start the settings screen, and it is set to null when that activity is
     * destroyed.
     */
    private Activity activity;

    private Dialog shareDialog;
    private Dialog editDialog;
    private Dialog headDialog;
    private Dialog signDialog;
    private Dialog permissionDialog;
    private ShareCallback shareCallback;
    private EditText editText;
    private EditCallback editCallback;
    private HeadCallback headCallback;
    /**
     * The permissions from the last showPermissionDialog call, requested again when per_next is
     * tapped.
     */
    private String[] permissions;
    /**
     * Makes sure the lifecycle callback is registered with the Application only once, however many
     * activities pass through watchActivity.
     */
    private boolean lifecycleWatched;

    private DialogManager() {
    }

    /**
     * Stores the activity and, once, registers for lifecycle events so that the state kept for
     * the stored activity is dropped when it is destroyed.
     */
    private void watchActivity(Activity activity) {
        // The field is replaced on every call, even after registration has happened. The one
        // registered callback compares against whatever is stored here when an activity is
        // destroyed.
        this.activity = activity;
        if (!lifecycleWatched && activity != null) {
            lifecycleWatched = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Only the activity that is currently stored triggers cleanup. Example:
                    // activity A shows a dialog, then B shows one, then A is destroyed; the field
                    // holds B, so nothing is cleared.
                    if (a == DialogManager.this.activity) {
                        releaseState();
                    }
                }
            });
        }
    }

    /**
     * Drops every dialog, callback and view reference tied to the destroyed activity, so the
     * long-lived singleton stops holding them.
     */
    private void releaseState() {
        activity = null;
        shareDialog = null;
        editDialog = null;
        headDialog = null;
        signDialog = null;
        permissionDialog = null;
        levelDialog = null;
        shareCallback = null;
        editText = null;
        editCallback = null;
        headCallback = null;
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // The close icon only notifies the callback and leaves the edit dialog open.
                case R.id.iv_input_cancel:
                    if (editCallback != null) {
                        editCallback.onInputCancel();
                    }
                    break;
                // The edit buttons do nothing at all when no EditCallback is set, not even
                // dismiss.
                case R.id.btn_negative:
                    if (editCallback != null) {
                        editCallback.onNegative();
                        if (editDialog != null && activity != null && !activity.isFinishing()) {
                            editDialog.dismiss();
                        }
                    }
                    break;
                case R.id.btn_positive:
                    // The callback runs first. After that the dialog closes only if the trimmed
                    // input is non-empty, so an input of "  " trims to nothing and the dialog
                    // stays open.
                    if (editCallback != null) {
                        editCallback.onPositive();
                        if (editDialog != null && !TextUtils.isEmpty(getInputText())) {
                            if (activity != null && !activity.isFinishing()) {
                                editDialog.dismiss();
                            }
                        }
                    }
                    break;
                case R.id.tv_top:
                    // Each of the three head options notifies its own callback method and then
                    // closes the bottom dialog.
                    if (headCallback != null) {
                        headCallback.onTop();
                        if (headDialog != null && activity != null && !activity.isFinishing()) {
                            headDialog.dismiss();
                        }
                    }
                    break;
                case R.id.tv_bottom:
                    if (headCallback != null) {
                        headCallback.onBottom();
                        if (headDialog != null && activity != null && !activity.isFinishing()) {
                            headDialog.dismiss();
                        }
                    }
                    break;
                case R.id.tv_cancel:

                    if (headCallback != null) {
                        headCallback.onCancel();
                        if (headDialog != null && activity != null && !activity.isFinishing()) {
                            headDialog.dismiss();
                        }
                    }
                    break;
                // Unlike the edit and head cases, the share buttons close the dialog even without
                // a callback, and they drop the stored reference after dismissing.
                case R.id.tv_wx:
                    if (shareCallback != null) {
                        shareCallback.wxInvite();
                    }
                    if (shareDialog != null && activity != null && !activity.isFinishing()) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                    break;
                case R.id.tv_qq:
                    if (shareCallback != null) {
                        shareCallback.qqInvite();
                    }
                    if (shareDialog != null && activity != null && !activity.isFinishing()) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                    break;
                case R.id.tv_wxfriends:
                    if (shareCallback != null) {
                        shareCallback.wxFriendsInvite();
                    }
                    if (shareDialog != null && activity != null && !activity.isFinishing()) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }

                    break;
                // Tapping the level-up container closes it before the timed dismissal fires.
                case R.id.rl_levelcontainer:
                    if (levelDialog != null && !activity.isFinishing()) {
                        levelDialog.dismiss();
                    }
                    break;
                case R.id.per_cancel:
                    if (permissionDialog != null && activity != null && !activity.isFinishing()) {
                        permissionDialog.dismiss();
                    }
                    break;
                case R.id.per_next:
                    // Closes the explanation and then passes the stored permissions to
                    // PermissionHelper with a null second argument. The request is skipped when
                    // the array is null or empty.
                    if (permissionDialog != null && activity != null && !activity.isFinishing()) {
                        permissionDialog.dismiss();
                    }
                    if (permissions != null && permissions.length > 0) {
                        PermissionHelper.requestPermissions(permissions, null);
                    }
                    break;
                case R.id.per_setting:
                    if (permissionDialog != null && activity != null && !activity.isFinishing()) {
                        permissionDialog.dismiss();
                    }
                    // Opens the system app-details screen for this package, addressed by a
                    // "package" URI, so the user can grant the permissions there.
                    if (activity != null && !activity.isFinishing()) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * 显示邀请分享对话框
     * @param activity
     * @param shareCallback 分享结果回调
     */
    public void showInviteDialog(Activity activity, ShareCallback shareCallback) {
        // The callback is stored even if the activity is finishing; in that case no dialog is
        // created and the views stay detached.
        watchActivity(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_inviteshare, null);
        LinearLayout llInvite = (LinearLayout) dialogView.findViewById(R.id.ll_invite_container);
        TextView tvQq = (TextView) dialogView.findViewById(R.id.tv_qq);
        TextView tvWx = (TextView) dialogView.findViewById(R.id.tv_wx);
        TextView tvWxFriend = (TextView) dialogView.findViewById(R.id.tv_wxfriends);

        if (tvQq != null) {
            tvQq.setOnClickListener(this);
        }

        if (tvWx != null) {
            tvWx.setOnClickListener(this);
        }

        if (tvWxFriend != null) {
            tvWxFriend.setOnClickListener(this);
        }
        if (llInvite != null) {
            // The width is four fifths of the screen, with integer division done first. Example:
            // 1080 gives 1080/5 = 216, times 4 = 864; 1078 gives 215 × 4 = 860.
            llInvite.getLayoutParams().width = ScreenUtil.getScreenWidth() / 5 * 4;
        }
        setShareCallback(shareCallback);
        if (!activity.isFinishing()) {
            shareDialog = new Dialog(activity, R.style.CustomDialogStyle);
            shareDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setContentView(dialogView);
            shareDialog.show();
        }

    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * 显示文本信息输入对话框
     * @param activity
     * @param hint1
     * @param hint2
     * @param oldUserName
     * @param editCallback 结果回调
     */
    public void showEditDialog(Activity activity, String hint1, String hint2, String oldUserName, EditCallback editCallback) {
        // After this call, editText points to the new layout's field, so getInputText and onClick
        // read the most recent edit dialog.
        watchActivity(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit, null);
        TextView tvTitle1 = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvTitle2 = (TextView) dialogView.findViewById(R.id.tv_msg);
        editText = (EditText) dialogView.findViewById(R.id.et_content);
        ImageView ivCancel = (ImageView) dialogView.findViewById(R.id.iv_input_cancel);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_negative);
        Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_positive);
        LinearLayout llEdit = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_container);
        // Uses the same four-fifths width rule as the invite dialog.
        llEdit.getLayoutParams().width = ScreenUtil.getScreenWidth() / 5 * 4;
        setEditCallback(editCallback);
        if (!activity.isFinishing()) {
            editDialog = new Dialog(activity, R.style.CustomDialogStyle);
            editDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            editDialog.setCanceledOnTouchOutside(true);
            editDialog.setContentView(dialogView);
            editDialog.show();
        }
        // The texts and listeners are set after show(); they still take effect because they change
        // the live views inside the dialog.
        if (tvTitle1 != null) {
            tvTitle1.setText(hint1);
        }
        if (tvTitle2 != null) {
            tvTitle2.setText(hint2);
        }
        if (editText != null) {
            editText.setText(oldUserName);
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(this);
        }
        if (ivCancel != null) {
            ivCancel.setOnClickListener(this);
        }
    }

    /**
     * Returns the trimmed text of the stored field, or an empty string when no edit dialog has
     * been shown or the state was released.
     */
    public String getInputText() {
        String result = "";
        if (editText != null)
            result = editText.getText().toString().trim();
        return result;
    }

    /**
     * When no field is stored, this inflates a fresh dialog_edit layout just to get its EditText
     * and caches it. That view belongs to no dialog, and inflating it needs a stored activity.
     */
    public EditText getEditText() {
        EditText result = null;
        if (editText != null) {
            result = editText;
        } else {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit, null);
            result = (EditText) dialogView.findViewById(R.id.et_content);
            editText = result;
        }
        return result;
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * 显示head   for Dialog
     * @param activity
     * @param topText
     * @param bottomText
     * @param animStyle 窗口动画样式
     * @param headCallback 按下结果回调
     */
    public void showHeadDialog(Activity activity,String topText,String bottomText,int animStyle,HeadCallback headCallback){
        // Shown at the bottom of the screen with the caller's window animation style. The option
        // texts are replaced only when the given text is non-empty, so the layout's defaults stay
        // otherwise.
        watchActivity(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_head, null);
        TextView tvTitle1 = (TextView) dialogView.findViewById(R.id.tv_top);
        TextView tvTitle2 = (TextView) dialogView.findViewById(R.id.tv_bottom);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        setHeadCallback(headCallback);
        if (!activity.isFinishing()) {
            headDialog = new Dialog(activity, R.style.CustomDialogStyle);
            headDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            headDialog.getWindow().setGravity(Gravity.BOTTOM);
            headDialog.getWindow().setWindowAnimations(animStyle);
            headDialog.setCanceledOnTouchOutside(true);
            headDialog.setContentView(dialogView);
            headDialog.show();
        }
        if (tvTitle1 != null) {
            tvTitle1.setOnClickListener(this);
            if(!TextUtils.isEmpty(topText))
                tvTitle1.setText(topText);
        }
        if (tvTitle2 != null) {
            tvTitle2.setOnClickListener(this);
            if(!TextUtils.isEmpty(bottomText))
                tvTitle2.setText(bottomText);
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this);
        }
    }

    public void setHeadCallback(HeadCallback headCallback){
        this.headCallback = headCallback;
    }


    /**
     * Package-private so DismissLevelUpRunnable can read it when its timer fires.
     */
    Dialog levelDialog;
    /**
     * 显示升级dialog
     * @param activity
     * @param preLevel 先前等级
     * @param currentLevel 当前等级
     */
    public void showLevelUpDialog(Activity activity,String preLevel,String currentLevel){
        watchActivity(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_levelup,null);
        RelativeLayout rlContainer = (RelativeLayout) dialogView.findViewById(R.id.rl_levelcontainer);
        TextView previous = (TextView) dialogView.findViewById(R.id.tv_previous);
        TextView current = (TextView) dialogView.findViewById(R.id.tv_now);
        // If either level is empty, both level texts are hidden together.
        if (TextUtils.isEmpty(preLevel) || TextUtils.isEmpty(currentLevel)) {
            previous.setVisibility(View.GONE);
            current.setVisibility(View.GONE);
        } else {
            previous.setText(preLevel);
            current.setText(currentLevel);
        }
        rlContainer.setOnClickListener(this);
        if(!activity.isFinishing()){
            levelDialog = new Dialog(activity,R.style.CustomDialogStyle);
            levelDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            levelDialog.getWindow().setGravity(Gravity.CENTER);
            levelDialog.setCanceledOnTouchOutside(true);
            levelDialog.setContentView(dialogView);
            levelDialog.show();
            // Dismisses automatically after 2000 ms. The runnable reads levelDialog when it runs,
            // so it closes whichever level-up dialog is stored at that moment.
            rlContainer.postDelayed(new DismissLevelUpRunnable(this,activity), 2000);
        }
    }

    public void showSignDialog(Activity activity,String val,String previous,String current){
        watchActivity(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_sign, null);
        FrameLayout frameLayout = (FrameLayout) dialogView.findViewById(R.id.fl_signcontainer);
        TextView values = (TextView) dialogView.findViewById(R.id.tv_value);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.iv_icon);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        // Any failure setting the icon is only logged, and the rest of the dialog is still built.
        try{
            icon.setImageResource(R.drawable.task_icon_sign_tip);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A non-empty value gets a plus sign: "5" is shown as "+5".
        if (TextUtils.isEmpty(val))
            values.setVisibility(View.GONE);
        else
            values.setText("+" + val);
        // Builds the message lines. Only previous gives "previous"; only current gives "\ncurrent"
        // with a leading line break; both give "previous\ncurrent"; neither hides the view.
        String msg = "";
        if(!TextUtils.isEmpty(previous)){
            msg += previous ;
        }
        if(!TextUtils.isEmpty(current)){
            msg += "\n" + current;
        }
        if(TextUtils.isEmpty(msg))
            content.setVisibility(View.GONE);
        else {
            content.setVisibility(View.VISIBLE);
            content.setText(msg);
        }
        if(!activity.isFinishing()){
            // This dialog is a local variable, not stored on the manager. It is handed to
            // DismissSignRunnable, which closes this exact instance 3000 ms later.
            Dialog signDialog = new Dialog(activity,R.style.CustomDialogStyle);
            signDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            signDialog.getWindow().setGravity(Gravity.CENTER);
            signDialog.setCanceledOnTouchOutside(true);
            signDialog.setContentView(dialogView);
            signDialog.show();
            frameLayout.postDelayed(new DismissSignRunnable(this,signDialog,activity), 3000);
        }
    }

    /**
     * 连续签到显示dialog
     * @param activity
     * @param loginDays 连续签到天数
     * @param clickHandler 点击“确认”按钮时的Handler
     */
    public void showAlwaysSignDialog(Activity activity, String loginDays,Handler clickHandler){
        watchActivity(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_always_sigin,null);
        TextView textView = (TextView) dialogView.findViewById(android.R.id.text1);
        // When the user has a task, the rank name is put in front of the consecutive-day text.
        if(UserInfoManager.getInstance().hasTask()){
            textView.setText(UserInfoManager.getInstance().getUserInfo().getTask().getRankName() + ",  " + "您已连续签到" + loginDays + "天");

        }else {
            textView.setText("您已连续签到" + loginDays + "天");
        }

        if(!activity.isFinishing()){
            Dialog dialog = new Dialog(activity,R.style.CustomDialogStyle);
            // button2 only closes the dialog. button1 closes it, messages clickHandler and records
            // a statistics event.
            dialogView.findViewById(android.R.id.button2).setOnClickListener(new DismissClickListener(this,dialog,activity));
            dialogView.findViewById(android.R.id.button1).setOnClickListener(new SignClickListener(this,dialog,activity,clickHandler));
            dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            // Outside touches do not close it, so the user has to use the buttons instead.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    /**
     * 显示权限说明对话框
     * @param activity
     * @param needsetting 为true时只显示继续申请按钮,否则显示取消和去设置按钮
     * @param permissions 需要获取的权限序列
     */
    public void showPermissionDialog(Activity activity,boolean needsetting,String[] permissions){
        watchActivity(activity);
        // Stored before the views are checked, so per_next uses this array even if the layout
        // turns out incomplete.
        this.permissions = permissions;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission,null);
        TextView desc = (TextView) dialogView.findViewById(R.id.desc);
        TextView cancel = (TextView) dialogView.findViewById(R.id.per_cancel);
        TextView next = (TextView) dialogView.findViewById(R.id.per_next);
        TextView setting = (TextView) dialogView.findViewById(R.id.per_setting);
        // If any of the four views is missing, the whole setup is skipped and no dialog appears.
        if(desc != null && cancel != null && next != null && setting != null){
            if(permissions != null && permissions.length > 0){
                StringBuilder stringBuilder = new StringBuilder();
                // Each recognised permission adds one explanation line, and unrecognised
                // permissions add nothing. Example: camera plus read-phone-state gives two lines,
                // in array order.
                for(int i = 0;i < permissions.length;i++) {
                    if(permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
                        stringBuilder.append("通过电话权限确定本机设备ID,以保证为您个性化推荐资讯内容"+"\n");
                    if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        stringBuilder.append("通过获取存储空间权限,以保证为您能正常下载和更新应用,保存图片"+"\n");
                    if(permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                        stringBuilder.append("通过获取存储空间权限,以保证您可以正常的查看相册"+"\n");
                    if(permissions[i].equals(Manifest.permission.CAMERA))
                        stringBuilder.append("通过获取相机功能权限,确保您能更换头像"+"\n");
                }
                desc.setText(stringBuilder);
            }
            // When needsetting is true, only the continue-request button is shown; when false,
            // cancel and go-to-settings are shown instead.
            if(needsetting){
                cancel.setVisibility(View.GONE);
                setting.setVisibility(View.GONE);
                next.setVisibility(View.VISIBLE);
                next.setOnClickListener(this);
            }else {
                cancel.setVisibility(View.VISIBLE);
                setting.setVisibility(View.VISIBLE);
                next.setVisibility(View.GONE);
                cancel.setOnClickListener(this);
                setting.setOnClickListener(this);
            }

            if(!activity.isFinishing()){
                permissionDialog = new Dialog(activity,R.style.CustomDialogStyle);
                permissionDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
                permissionDialog.getWindow().setGravity(Gravity.CENTER);
                // The dialog cannot be closed by an outside touch; the buttons close it.
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setContentView(dialogView);
                if(!permissionDialog.isShowing())
                    permissionDialog.show();
            }
        }
    }


    /**
     * One method per share button. Each is called before the share dialog closes.
     */
    public interface ShareCallback {
        void wxInvite();

        void qqInvite();

        void wxFriendsInvite();
    }

    /**
     * onPositive is called before the empty-input check, so it also runs when the dialog stays
     * open.
     */
    public interface EditCallback {
        void onNegative();

        void onPositive();

        void onInputCancel();

    }

    /**
     * One method per bottom-dialog option. Each is followed by dismissal.
     */
    public interface HeadCallback{
        void onTop();

        void onBottom();

        void onCancel();
    }

}
