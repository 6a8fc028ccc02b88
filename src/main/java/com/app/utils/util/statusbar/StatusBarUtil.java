/*
 * Sets the status bar of an activity's window: its background color, chosen by the current night
 * mode, whether its icons are dark, and an immersive layout where content runs under a transparent
 * bar and a title bar is pushed down by the bar's height. The color calls only take effect after
 * init has cleared the translucent flag and let the window draw the bar background, so init should
 * come first. Every helper does nothing below the API level it checks, and the shorter-named
 * methods only forward to the main ones.
 */
package com.app.utils.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色, 图标明暗和沉浸式标题栏
 */
public class StatusBarUtil {

    /** 状态栏不再半透明, 由窗口绘制它的背景 */
    public static void init(Activity activity) {
        // The platform paints the color from setStatusBarColor only when the window draws system
        // bar backgrounds and FLAG_TRANSLUCENT_STATUS is not set, so both flags are changed here.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    private static boolean isNight(Context context) {
        // Masks out the night bits of uiMode, so other mode bits such as the UI type do not affect
        // the test.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** 状态栏颜色: 日间用 dayColorRes, 夜间 (uiMode) 用 nightColorRes */
    public static void setStatusBarColor(Activity activity, int dayColorRes, int nightColorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The arguments are color resource ids, not color values; they are resolved with
            // getColor on the activity's resources.
            int res = isNight(activity) ? nightColorRes : dayColorRes;
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
        }
    }

    public static void setColors(Activity activity, int dayColorRes, int nightColorRes) {
        setStatusBarColor(activity, dayColorRes, nightColorRes);
    }

    public static void setColor(Activity activity, int dayColorRes, int nightColorRes) {
        setStatusBarColor(activity, dayColorRes, nightColorRes);
    }

    /** 页面 (碎片) 所在窗口的状态栏颜色 */
    public static void setStatusBarColor(Activity activity, View rootView, int colorRes) {
        // The same resource is passed as both the day and the night color, so this color stays the
        // same in night mode.
        setStatusBarColor(activity, colorRes, colorRes);
    }

    public static void setColor(Activity activity, View rootView, int colorRes) {
        setStatusBarColor(activity, rootView, colorRes);
    }

    public static void setStatusColor(Activity activity, View rootView, int colorRes) {
        setStatusBarColor(activity, rootView, colorRes);
    }

    /** light 为 true 时状态栏为浅色, 图标为深色 */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // Reads the current flags and changes only the light-status-bar bit, which keeps
            // layout flags set earlier, for example by setImmersiveTitle.
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setDarkMode(Activity activity, boolean darkIcons) {
        setLightStatusBar(activity, darkIcons);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        setLightStatusBar(activity, darkIcons);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; if the id is not found, 0
        // is returned and callers add no offset.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 内容延伸到透明的状态栏下, 标题栏向下让出状态栏的高度 */
    public static void setImmersiveTitle(Activity activity, int titleId) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the transparent bar and LAYOUT_STABLE
            // keeps the insets fixed while bars show and hide; the OR keeps flags already set,
            // such as the light-status-bar bit.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            adjustTitleBar(decor, titleId);
        }
    }

    public static void applyTitleBar(Activity activity, int titleId) {
        setImmersiveTitle(activity, titleId);
    }

    /** 标题栏加高并下移状态栏的高度 */
    public static void adjustTitleBar(View rootView, int titleId) {
        // The title is searched inside rootView; a null root, a missing id or an API level below
        // 21 leaves everything untouched.
        View title = rootView == null ? null : rootView.findViewById(titleId);
        if (title == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        int statusHeight = getStatusBarHeight(title.getContext());
        // Only a fixed positive height is raised, e.g. 48 px with a 24 px bar becomes 72 px;
        // MATCH_PARENT and WRAP_CONTENT are negative constants and stay as they are, so a
        // wrap-content bar grows through the extra top padding instead.
        if (title.getLayoutParams() != null && title.getLayoutParams().height > 0) {
            title.getLayoutParams().height += statusHeight;
        }
        // The extra top padding keeps the title's content below the bar. Each call adds the offset
        // again, so call this once per title view.
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + statusHeight,
                title.getPaddingRight(), title.getPaddingBottom());
    }
}
