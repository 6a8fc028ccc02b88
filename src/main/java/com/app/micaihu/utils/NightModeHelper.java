/*
 * Switches the app between day and night resources by rewriting the night bits of the application
 * Resources configuration, and keeps the choice in shared preferences under one key so the next
 * start can reuse it. The static currentMode is shared by all instances: the first constructor or
 * getNightMode call fixes it from the saved value or the system setting, and later constructors
 * reapply that value instead of their own state. applyUiMode updates resources, saves the mode and
 * sets the public isNightMode flag together; switchToDay and switchToNight call it, then reset
 * dialogs and toasts and set the image loader's night flag.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 该工具类功能:
 * 1.实现Activity的日夜间模式切换.
 * 2.记录状态，在App再次启动后，可以根据上次的模式，继续设置日间或夜间模式.
 *
 */
public class NightModeHelper {

    private static final String nightModeKey = "nightModeState";

    /**
     * Filled by the restoring constructors or lazily in applyUiMode; the (Activity, int)
     * constructor reads PreferenceManager's default preferences, while every other path uses
     * PreferenceHelper's.
     */
    private SharedPreferences prefs;

    /**
     * Only checked for liveness in applyUiMode; the resources that change are the application's,
     * not the activity's.
     */
    private WeakReference<Activity> activityRef;
    // 根据uiMode中的标志区分日间或夜间模式
    private static int currentMode = 0;

    // 根据uiMode中的标志区分日间或夜间模式的全局变量
    public static boolean isNightMode = false;

    /**
     * With orgRef false only the activity is stored and nothing is applied, leaving
     * toggleNightMode or the switch methods to run later; with true the saved mode, falling back
     * to the system night bits, is applied without a theme and passed to ImageLoader.
     */
    public NightModeHelper(Activity activity, boolean orgRef) {
        if (!orgRef) {
            activityRef = new WeakReference<>(activity);
        }else{
            // Masking keeps only the night bits, e.g. a uiMode of 0x21 & 0x30 gives 0x20, which is
            // UI_MODE_NIGHT_YES.
            int uiModeState = activity.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            prefs = PreferenceHelper.getInstance().getPreferences();
            int state = prefs.getInt(nightModeKey, uiModeState);
            applyNightMode(activity, -1, state);

            ImageLoader.getInstance().setNightMode(isNightMode);
        }
    }

    /**
     * 构造方法
     * 使用已保存的模式，未保存时使用系统当前模式.
     * defStyle:模式所需样式.
     */
    public NightModeHelper(Activity activity, int defStyle) {
        int uiModeState = activity.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int state = prefs.getInt(nightModeKey, uiModeState);
        applyNightMode(activity, defStyle, state);
    }

    /**
     * 构造方法
     * state:自己指定模式，是日间还是夜间.
     * defStyle:模式所需样式
     */
    public NightModeHelper(Activity activity, int defStyle, int state) {
        // An explicit state is ignored once currentMode is already set; switchToDay or
        // switchToNight force a mode.
        applyNightMode(activity, defStyle, state);
    }



    /**
     * @param activity 当前界面载体
     * @param defStyle 主题样式ID，-1 表示不设置样式
     * @param state    UI_MODE_NIGHT_YES 夜间模式;UI_MODE_NIGHT_NO 日间模式
     */
    private void applyNightMode(Activity activity, int defStyle, int state) {
        activityRef = new WeakReference<Activity>(activity);
        //尚未确定模式时使用传入的模式
        if (currentMode == 0) {
            currentMode = state;
        }
        // Always reapplies, so every constructor rewrites the configuration and saves the mode
        // again.
        applyUiMode(currentMode);

        if (defStyle != -1) {
            // The theme is set only after the resource configuration has changed.
            activity.setTheme(defStyle);
        }
    }

    /*
     * 设置当前模式为日间还是夜间.
     * state == Configuration.UI_MODE_NIGHT_NO是为日间
     * state == Configuration.UI_MODE_NIGHT_YES是夜间
     */
    private void applyUiMode(int state) {
        // The weak reference lets the activity be collected; a helper used after that throws here.
        Activity activity = activityRef.get();
        if (activity == null) {
            throw new IllegalStateException("Activity went away?");
        }
        Resources resources = AppApplication.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Clears the two night bits, then ORs in state: from 0x21 with UI_MODE_NIGHT_NO (0x10) the
        // result is 0x11.
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode |= state;
        //将日间模式、或夜间模式设置到资源配置，加载相应的资源
        resources.updateConfiguration(config, dm);

        currentMode = state;

        // prefs is still null after the (Activity, int, int) constructor and the orgRef-false
        // constructor, so the PreferenceHelper store is used for them.
        if (null == prefs) {
            prefs = PreferenceHelper.getInstance().getPreferences();
        }

        if (prefs != null) {
        	//记录当前状态，下次启动app，优先使用当前状态
            prefs.edit().putInt(nightModeKey, currentMode).apply();
        }
        // True only for UI_MODE_NIGHT_YES; any other state value counts as day.
        isNightMode = currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 返回模式UI_MODE，当前状态
     *
     * @return mode of current state.
     */
    public static int getNightMode() {
        //获取持久化模式状态
        if (currentMode == 0) {
            // On first use with no mode fixed yet, reads the saved mode with the system night bits
            // as fallback, applies it to the application resources and caches it, without writing
            // preferences or setting isNightMode.
            int state = 0;
            Resources resources = AppApplication.getInstance().getResources();
            state = resources.getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;

            SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();

            //优先使用用户设置
            state = prefs.getInt(nightModeKey, state);
            // A copy is changed here, whereas applyUiMode edits the object returned by
            // getConfiguration.
            Configuration config = new Configuration(resources.getConfiguration());
            config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
            config.uiMode |= state;
            resources.updateConfiguration(config, null);

            currentMode = state;
        }
        return currentMode;
    }


    /**
     * 提供方法，动态切换日间模式，和夜间模式
     */
    public void toggleNightMode() {
        // Any mode other than UI_MODE_NIGHT_YES, including 0 before a mode is fixed, switches to
        // night.
        if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
            switchToDay();
        }else {
            switchToNight();
        }
    }

    /**
     * 切换到日间模式
     */
    public void switchToDay() {
        // Applies and saves day mode first, then runs garbage collection, resets dialog and toast
        // state, and last turns off the ImageLoader night flag.
        applyUiMode(Configuration.UI_MODE_NIGHT_NO);
        //调用垃圾回收
        System.gc();
        System.runFinalization();
        System.gc();
        DialogManager.getInstance().reset();
        ToastUtil.reset();

        ImageLoader.getInstance().setNightMode(false);
    }

    /**
     * 切换到夜间模式.
     */
    public void switchToNight() {
        // Same order as switchToDay, with UI_MODE_NIGHT_YES and the ImageLoader night flag turned
        // on.
        applyUiMode(Configuration.UI_MODE_NIGHT_YES);
        //调用垃圾回收
        System.gc();
        System.runFinalization();
        System.gc();
        DialogManager.getInstance().reset();
        ToastUtil.reset();

        ImageLoader.getInstance().setNightMode(true);
    }

}
