/*
 * Holds the logged-in user and the account actions around it. The user is kept in memory and read
 * from CacheManager on first use. refreshLogin sends a signed request whose WeiLoginCallback saves
 * the fresh user, calls fetchTasks, and on a forced logout calls openLogin. The class also runs a
 * one-off app-store rating dialog whose buttons report back to onClick, builds a masked phone
 * number, and notifies Observable observers when told the user changed.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 用户信息数据管理类
 */
public class UserInfoManager extends Observable implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult in openLogin, for callers to match in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 190;

    /**
     * Current user, filled lazily from the cache by getUserInfo; WeiLoginCallback copies a
     * refreshed token into it.
     */
    UserInfor userInfo;

    /**
     * User from the latest refresh-login reply. It is saved to the cache but does not replace
     * userInfo in memory.
     */
    UserInfor freshUserInfo;
    /**
     * Tag attached to every request sent through requestData.
     */
    private String tag = "UserInforManager";
    private static UserInfoManager instance;
    public static final String CODE_TASK_CENTER = "17";
    /**
     * Reply code that WeiLoginCallback treats as a forced logout.
     */
    public static final String CODE_ACCOUNT_INVALID = "157";
    private UserInfoManager() {

    }

    /**
     * setChanged is required first, because Observable only notifies observers while its changed
     * flag is set.
     */
    public void notifyUserChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Created lazily on the first call, without locking.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * 是否拿过任务信息
     *
     * @return true 拿过， false还没有拿过
     */
    public boolean hasTask() {
        // Reads the field directly, not getUserInfo, so it stays false until the user has been
        // loaded or set. ActivityPopupManager.showNext uses it to choose pop-ups.
        return userInfo != null && userInfo.getTask() != null;
    }

    public void setUserInfo(UserInfor userInfo) {
        // Setting null clears the in-memory user, so the next getUserInfo call reads the cache
        // again.
        this.userInfo = userInfo;
        if (this.userInfo != null) {
            this.userInfo.getIsGetTask("每日登录");
        }
    }

    public void setFreshUserInfo(UserInfor freshUserInfo) {
        this.freshUserInfo = freshUserInfo;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public UserInfor getUserInfo() {
        // While no user is cached, every call tries the cache again and returns null.
        if (userInfo == null) {
            userInfo = CacheManager.getInstance().readUserInfo(AppApplication.getInstance());
        }
        return userInfo;
    }

    /**
     * 刷新登陆信息
     */
    public void refreshLogin(Context context) {
        // All parameters are added before signing, so the signature covers them. The reply goes to
        // WeiLoginCallback with the given context.
        if (getUserInfo() != null) {
            String uid = userInfo.getUid();
            EncodedParamMap map = new EncodedParamMap();
            map.putEncoded("uid", uid);
            map.putEncoded("imei", DeviceUtil.getImei());
            map.putEncoded("version", DeviceUtil.getVersionCode() + "");
            map.putEncoded("type", "1");
            RequestSigner.sign(map);
            requestData("http://api.app.example/user/weiLogin", new UserInfoType(this).getType(), map,  new WeiLoginCallback(this, context));
        }
    }

    /**
     * 获取任务信息
     */
    public void fetchTasks(Context context, boolean isShowError) {
        // Without a user or uid, the request is skipped. isShowError decides whether a toast
        // appears and the loading dialog closes; WeiLoginCallback passes false, so it stays
        // silent.
        if (getUserInfo() == null || TextUtils.isEmpty((UserInfoManager.getInstance().getUserInfo().getUid()))) {
            if (isShowError) {
                ToastUtil.showToast("获取用户信息失败,请稍后再试");
                DialogManager.getInstance().close();
            }
            return;
        }
        final EncodedParamMap map = new EncodedParamMap();
        map.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        RequestSigner.sign(map);
        requestData("http://api.app.example/taskcenter/fightCenter", new UserTaskType(this).getType(), map, new UserTaskCallback(this, isShowError, context));
    }

    //检测是否弹出提升评分窗口
    void checkMarketPrompt(Activity activity) {
        //获取是否显示好评弹窗
        String state = PreferenceHelper.getInstance().getString(PrefKeys.marketDialogShowKey, "");
        // The stored state has the form "<boolean>_<channel>". An empty state shows the prompt
        // right away.
        if (TextUtils.isEmpty(state)) {
            ToastUtil.dismiss();
            showMarketDialog(activity);
        } else {
            String[] split = state.split("_");
            if (split != null && split.length == 2) {
                // Otherwise the prompt shows only when the state splits into exactly two parts,
                // the stored channel differs, and the first part is not true. Example: state
                // "true_a" on channel "b" differs by channel, but the first part is true, so
                // nothing shows. A state written by showMarketDialog therefore blocks the prompt
                // even after a channel change.
                if (!TextUtils.equals(DeviceUtil.getChannel(), split[1])) {
                    if (!Boolean.valueOf(split[0])) {
                        ToastUtil.dismiss();
                        showMarketDialog(activity);
                    }
                }
            }
        }
    }

    /**
     * Activity of the last rating dialog, used by onClick to open the store.
     */
    private Activity topActivity;

    private void showMarketDialog(Activity activity) {
        topActivity = activity;
        // All three buttons report to this manager's onClick.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_market, null);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_refuse = (TextView) contentView.findViewById(R.id.tv_refuse);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("width", 300);
        DialogManager.getInstance().show(contentView, activity, params);
        // The state is written when the dialog is shown, not on click, so dismissing it still
        // counts as shown.
        PreferenceHelper.getInstance().putString(PrefKeys.marketDialogShowKey, "true_" + DeviceUtil.getChannel());
    }

    public void saveTask(UserTask task) {
        // The second save, with flag true, runs only when the first call returns false.
        if (task != null && !CacheManager.getInstance().saveTask(task, false)) {
            CacheManager.getInstance().saveTask(task, true);
        }
    }

    public void saveUserInfo(UserInfor userInfo) {
        if (userInfo != null && !CacheManager.getInstance().saveUserInfo(AppApplication.getInstance(), userInfo, false)) {
            CacheManager.getInstance().saveUserInfo(AppApplication.getInstance(), userInfo, true);
        }
    }

    //Web H5页面
    public void showOpenWebPage(Activity context, String text, String url) {
        // Any failure, including a null context, is printed and swallowed, so the page simply does
        // not open.
        try {
            Intent webIntent = new Intent(context, WebActivity.class);
            webIntent.putExtra("title", text);
            webIntent.putExtra("url", url);
            context.startActivity(webIntent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and reused for every later openLogin call.
     */
    private Intent loginIntent;

    //用户登陆入口
    public void openLogin(Activity activity) {
        // A finishing activity, or a login screen already on the stack, opens nothing. This
        // prevents stacked login screens.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ActivityStackManager.getInstance().hasActivity(QuickLoginActivity.class)) {
            return;
        }
        if (loginIntent == null) {
            loginIntent = new Intent(activity, QuickLoginActivity.class);
        }
        activity.startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
    }

    /**
     * 检测是否升级了
     */
    public void checkLevelUp(Activity activity) {
        if (UserInfoManager.getInstance().getUserInfo() == null) {
            return;
        }
        if (UserInfoManager.getInstance().getUserInfo().getTask() == null) {
            return;
        }
        UserTask task = UserInfoManager.getInstance().getUserInfo().getTask();
        // Once the level-up dialog has shown, the flag is set to "0" in memory, so later calls
        // skip it until new task data sets it again.
        if (task != null && task.getIsLevelUp()) {
            com.app.micaihu.custom.view.dialog.DialogManager.getInstance().showLevelUpDialog(activity, task.getPrevRankName(), task.getRankName());
            task.setIsLevelUp("0");
        }
    }

    /**
     * 获取用户的手机号脱敏
     */
    public String getMaskedPhone() {
        // Returns an empty string when there is no user or no mobile number.
        if (getUserInfo() == null) {
            return "";
        } else {
            String mobile = getUserInfo().getMobile();
            String jiamiphone = getUserInfo().getJiamiphone();
            if (TextUtils.isEmpty(mobile)) {
                return "";
            } else {
                if (TextUtils.isEmpty(jiamiphone)) {
                    // Numbers of six or more characters keep their first three and last two
                    // characters and star the rest. For example, 12345678901 becomes 123******01;
                    // shorter numbers come back unchanged.
                    if (mobile.length() >= 6) {
                        String newPhone = "";
                        String start = mobile.substring(0, 3);
                        String end = mobile.substring(mobile.length() - 2);
                        String content = mobile.substring(3, mobile.length() - 2);
                        for (int i = 0; i < content.length(); i++) {
                            newPhone += "*";
                        }
                        mobile = start + newPhone + end;
                    }
                    return mobile;
                } else {
                    String str = "";
                    String str2 = "";
                    try {
                        // A string shorter than two characters throws here; the catch leaves the
                        // default value in place.
                        str = mobile.substring(mobile.length() - 2, mobile.length());
                        str2 = jiamiphone.substring(jiamiphone.length() - 2, jiamiphone.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server-masked number is used only when its last two characters match the
                    // real number's. Otherwise the number is masked locally as above.
                    if (TextUtils.equals(str, str2)) {
                        return jiamiphone;
                    } else {
                        if (mobile.length() >= 6) {
                            String newPhone = "";
                            String start = mobile.substring(0, 3);
                            String end = mobile.substring(mobile.length() - 2);
                            String content = mobile.substring(3, mobile.length() - 2);
                            for (int i = 0; i < content.length(); i++) {
                                newPhone += "*";
                            }
                            mobile = start + newPhone + end;
                        }
                        return mobile;
                    }
                }
            }
        }
    }

    /**
     * Every request from this manager carries the same tag.
     */
    protected void requestData(@NonNull String url, @NonNull Type t, Map<String, String> map, @NonNull ResponseHandler<?> handler) {
        RequestSigner.send(url, t, tag, map, handler);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Cancel and refuse only close the dialog. OK tries the store link and closes the
            // dialog either way.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    DialogManager.getInstance().dismiss();
                    break;
                case R.id.tv_ok:
                    Uri uri = Uri.parse("market://details?id=" + topActivity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        topActivity.startActivity(intent);
                        topActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    } catch (ActivityNotFoundException e) {
                        // A device with no app for the store link gets a toast instead of a crash.
                        ToastUtil.showLong(AppApplication.getInstance().getString(R.string.set_nomark));
                    }
                    DialogManager.getInstance().dismiss();
                    break;
                case R.id.tv_refuse:
                    DialogManager.getInstance().dismiss();
                    break;
            }
        }
    }
}
