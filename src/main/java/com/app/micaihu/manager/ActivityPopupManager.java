/*
 * Chooses and shows home-screen activity pop-ups one at a time. updateActivityList filters the
 * server list down to home entries, keeps their stored show dates and saves the result as JSON in
 * preferences. setListener parses that JSON into allActivities and fills pendingActivities
 * according to each entry's show frequency. showNext picks the first entry that fits the user's
 * task state and builds its view, but the dialog appears only after the thumbnail loads;
 * ShowDialogTask then marks the entry as shown and rewrites the JSON. The close icon and the back
 * key call showNext again to move to the next entry, and the helper classes reach the shared state
 * through package-visible fields.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.FragmentSwitcher;
import com.app.micaihu.bean.config.ServiceDeliveryData;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.dialog.CallbackDialog;
import com.app.utils.util.DateUtil;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.micaihu.utils.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages activity pop-up dialogs
 */

public class ActivityPopupManager {
    /**
     * Position type whose pop-ups are queued
     * */
    public static final  String POSITION_HOME = "0";

    /**
     * Display type whose pop-ups are saved
     * */
    public static final String DISPLAY_TYPE_ALL = "0";

    /**
     * Show frequency: skipped once its activity id is marked as shown in the preferences.
     * */
    public static final String FREQ_EVERY_LAUNCH = "0";

    /**
     * The show frequency is once a day.
     * */
    public static final String FREQ_DAILY = "1";

    /**
     * Show frequency: queued without a stored limit.
     * */
    public static final String FREQ_ONCE = "2";

    private static ActivityPopupManager instance;

    /**
     * Next pop-up activity that we'll show
     * */
    ServiceDeliveryData pendingActivity = null;

    /**
     * Main list switch listener
     * */
    static FragmentSwitcher listener;

    /**
     * List of all activities
     * */
    static ArrayList<ServiceDeliveryData> allActivities;

    /**
     * List of activities that need to present
     * */
    private static ArrayList<ServiceDeliveryData> pendingActivities = new ArrayList<>();

    /**
     * Activity quiene that we'll presented
     * */
    private ArrayList<ServiceDeliveryData> activityQueue = null;

    private ActivityPopupManager() {

    }

    /**
     * Creates the single instance on the first call. The second null check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static ActivityPopupManager getInstance() {
        if (instance == null) {
            synchronized (ActivityPopupManager.class) {
                if (instance == null) {
                    instance = new ActivityPopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Activity passed to the latest showNext call. It is the dialog's context and the starting
     * point for navigation from the pop-up's listeners.
     */
    Activity activity;

    /**
     * Dialog most recently built by showDialog; the close and jump listeners dismiss it through
     * this field.
     */
    Dialog dialog;

    /**
     * Change from interface to saved list
     * @param actives List of activity data pull from server
     * */
    public void updateActivityList(List<ServiceDeliveryData> actives) {
        // Null or empty input, and input with no matching entry, store an empty string, so the
        // next setListener call queues nothing.
        if (actives != null && actives.size() > 0) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ArrayList<ServiceDeliveryData> filteredData = null;

            // The loop variable hides the activity field inside this loop.
            for (ServiceDeliveryData activity : actives) {
                if (activity != null) {
                    String locationType = activity.getPositionType();
                    String displayType = activity.getDisplayType();
                    // Only entries whose position type and display type are both "0" are kept; all
                    // others are dropped before saving.
                    if (POSITION_HOME.equals(locationType) && DISPLAY_TYPE_ALL.equals(displayType)) {
                        if (filteredData == null) {
                            filteredData = new ArrayList<>();
                        }
                        filteredData.add(activity);
                    }
                }
            }

            if (filteredData == null) {
                filteredData = new ArrayList<>();
            }
            if (filteredData != null && filteredData.size() >= 1) {
                // A saved entry whose activity id matches a fresh one passes its show date to it.
                // This keeps a daily pop-up already shown today suppressed after a refresh;
                // otherwise the server copy would arrive without a date and be queued again. If
                // the saved list holds the same id twice, the later match wins.
                String savedInfo = PreferenceHelper.getInstance().getString(PrefKeys.mainActivityKey, "");
                ArrayList<ServiceDeliveryData> savedList = (ArrayList<ServiceDeliveryData>) gson.fromJson(
                        savedInfo, new ServiceDeliveryListType(this).getType());
                if (savedList != null && savedList.size() > 0) {
                    for (int i = 0; i < filteredData.size(); i++) {
                        for (int j = 0; j < savedList.size(); j++) {
                            if (TextUtils.equals(filteredData.get(i).getActivityId()
                                    , savedList.get(j).getActivityId())) {
                                filteredData.get(i).setDate(savedList.get(j).getDate());
                            }
                        }
                    }
                }
                // The filtered list replaces the stored JSON entirely, so entries the server no
                // longer returns disappear from storage.
                String activityInfo = gson.toJson(filteredData);
                if (!TextUtils.isEmpty(activityInfo)) {
                    PreferenceHelper.getInstance().putString(PrefKeys.mainActivityKey, activityInfo);
                }
            } else {
                PreferenceHelper.getInstance().putString(PrefKeys.mainActivityKey, "");
            }
        } else {
            PreferenceHelper.getInstance().putString(PrefKeys.mainActivityKey, "");
        }
    }

    /**
     * Gets the current index in the list callback interface
     * */
    public int getCount() {
        if (listener != null) {
            return listener.getCurrentIndex();
        }
        return -1;
    }

    /**
     * Sets the main list switch listener interface
     * @param l Main list switch listener interface {@link FragmentSwitcher}
     * */
    public void setListener(FragmentSwitcher l) {
        // A null listener leaves everything unchanged. A different listener empties
        // pendingActivities before it is refilled, while passing the same listener again keeps the
        // queue and adds only new entries.
        if (l != null) {
            if (listener == null || listener != l) {
                listener = l;
                pendingActivities.clear();
            }
            String s = PreferenceHelper.getInstance().getString(PrefKeys.mainActivityKey, "");
            if (!TextUtils.isEmpty(s)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // allActivities is rebuilt from the stored JSON on every call, so its objects are
                // fresh copies, not the ones already held in pendingActivities.
                allActivities = (ArrayList<ServiceDeliveryData>) gson.fromJson(s, new SavedActivityListType(this).getType());
                if (allActivities != null && allActivities.size() > 0) {
                    for (ServiceDeliveryData data : allActivities) {
                        // Entries already pending get frequency "-1", which matches no branch
                        // below, so a repeated call does not queue them twice.
                        for (ServiceDeliveryData deliveryData : pendingActivities) {
                            if (deliveryData.getActivityId().equals(data.getActivityId())) {
                                data.setShowFrequency("-1");
                            }
                        }
                        String freq = data.getShowFrequency();
                        // FREQ_EVERY_LAUNCH entries are queued only while the boolean preference
                        // keyed by their activity id is false; ShowDialogTask sets it to true once
                        // the pop-up is shown.
                        if (FREQ_EVERY_LAUNCH.equals(freq)) {
                            // Skipped once marked as shown
                            if (!PreferenceHelper.getInstance().getBoolean(data.getActivityId(), false)) {
                                if (POSITION_HOME.equals(data.getPositionType())) {
                                    pendingActivities.add(data);
                                }
                            }
                        } else if (FREQ_DAILY.equals(freq)) {
                            // Show once every day
                            if (TextUtils.isEmpty(data.getDate())) {
                                if (POSITION_HOME.equals(data.getPositionType())) {
                                    pendingActivities.add(data);
                                }
                            } else {
                                String today = DateUtil.formatNow("yyyy-MM-dd");
                                // Dates are fixed-width yyyy-MM-dd strings, so string order
                                // matches day order. A date from any earlier day sorts below today
                                // and is queued; today's date compares equal and is skipped.
                                if (data.getDate().compareTo(today) < 0) {
                                    if (POSITION_HOME.equals(data.getPositionType())) {
                                        pendingActivities.add(data);
                                    }
                                }
                            }
                        } else if (FREQ_ONCE.equals(freq)) {
                            // FREQ_ONCE entries are queued on every call with no stored check, so
                            // only isShowInThisLaunch in showNext keeps them from repeating.
                            if (POSITION_HOME.equals(data.getPositionType())) {
                                pendingActivities.add(data);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示下一个可显示的弹窗
     * @param activity     当前显示的activity界面
     * @param positionType 出现的界面类型
     */
    public synchronized void showNext(Activity activity, String positionType) {
        //先记录当前的信息
        this.activity = activity;
        // The activity and page tag are stored before any early return, because the listeners
        // later pass these fields back into showNext.
        this.pageTag = positionType;
        //绑定的Activity是否可用
        if (this.activity == null || this.activity.isFinishing()) {
            // A null or finishing activity cannot host a dialog, so nothing is chosen.
            return;
        }
        if (POSITION_HOME.equals(positionType)) {
            // The queue is the pendingActivities list itself, not a copy. For any other position
            // type, activityQueue keeps what it held before, which is null at first.
            this.activityQueue = pendingActivities;
        }

        if (activityQueue != null && activityQueue.size() > 0) {
            //用户是否拿过任务信息
            boolean isLogin = UserInfoManager.getInstance().hasTask();

            // Cleared first so that a choice from an earlier call is never shown when no entry
            // qualifies now.
            pendingActivity = null;
            for (ServiceDeliveryData data : activityQueue) {
                if (data.isShowInThisLaunch()) {
                    //已经显示过,继续查找下一个
                } else {
                    // Shown only when there is no task information
                    if (data.getExtraData() == 1) {
                        // Extra data 1 means the entry is chosen only while hasTask is false. Any
                        // other value is chosen when hasTask is true, or, without task info, when
                        // the entry's getIsLogin is false. Example: with extra data 0, getIsLogin
                        // true and no task info, the entry is passed over and the loop moves on.
                        if (!isLogin) {
                            pendingActivity = data;
                            break;
                        }
                    } else {
                        if (isLogin) {
                            pendingActivity = data;
                            break;
                        } else if (!data.getIsLogin()) {
                            //不需要登录
                            pendingActivity = data;
                            break;
                        }
                    }
                }
            }

            // showActivityDialog only builds the view and starts the thumbnail load;
            // ShowDialogTask shows the dialog later.
            if (pendingActivity != null) {
                showActivityDialog();
            }
        }
        return;
    }

    void showDialog(View view){
        // A new dialog is built on every call with the activity stored by showNext, and all these
        // dialogs share the one keyListener.
        dialog = new CallbackDialog(activity, R.style.CustomDialogStyle);
        dialog.setCanceledOnTouchOutside(false);  //按空白处不能取消
        dialog.setOnKeyListener(keyListener);
        dialog.requestWindowFeature(10);
        dialog.show();
        // The window is centred and its width set to 310 dp converted to pixels. The content view
        // is attached only after show and this layout change.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            int width = ScreenUtil.dpToPx((activity), 310.0F);
            lp.width = width;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
        }
        dialog.setContentView(view);
    }

    /**
     * Position type from the latest showNext call, which the listeners hand back when they move to
     * the next pop-up.
     */
    String pageTag;
    DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    /**
     * 首页Activity展示弹窗
     */
    private void showActivityDialog() {
        //从引入的xml文件中将其生成view，并为其中的各个控件设置监听和数据。
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_activity, null);
        // The close icon and the thumbnail get their listeners here, but the dialog opens only if
        // the image loads. On failure nothing is shown, and the queue does not advance until
        // showNext is called again.
        View ivCancle = view.findViewById(R.id.iv_cancle);
        CustomImageView imageView = (CustomImageView) view.findViewById(R.id.thumb);
        String thumb = pendingActivity.getThumb();
        ImageLoader.getInstance().load(thumb, new ThumbLoadCallback(this, imageView, thumb, view));
        // Only the article id, article type and jump URL are copied into the entity used for
        // navigation.
        final NewsEntity entity = new NewsEntity();
        entity.setArticleId(pendingActivity.getArticleId());
        entity.setArticleType(pendingActivity.getArticleType());
        entity.setJumpUrl(pendingActivity.getJumpUrl());
        imageView.setOnClickListener(new JumpClickListener(this, entity));
        ivCancle.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Update User Activity Information
     */
    public void fetchUserActivities(){
        // A logged-out user sends an empty uid, and getUserInfo may first read the cached user.
        // UserActivityCallback saves the reply and rebuilds the queue.
        HashMap<String, String> param = new HashMap<>();
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            String uid = UserInfoManager.getInstance().getUserInfo().getUid();
            param.put("uid", uid);
        } else {
            param.put("uid", "");
        }

        UserActivityCallback userActivityCallback = new UserActivityCallback(this);
        RequestSigner.send("http://api.app.example/user/userActivity",
                new UserActivityListType(this).getType(), "", param, userActivityCallback);
    }
}
