/*
 * Converts dp to pixels and sizes views from the display metrics. Every calculation goes through
 * metrics, which uses the passed context, then the UtilsConfig context, then the system resources,
 * so the calls work even before the app context is set. The setters write pixel sizes into the
 * layout params and always call setLayoutParams. The methods with the other names delegate to the
 * main ones.
 */
package com.app.utils.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 屏幕尺寸, 单位换算和控件尺寸
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = UtilsConfig.getInstance().getContext();
        }
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /** dp 换算为像素 */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * 一行三个的格子的边长: 屏幕宽度减去两边共 marginDp, 再减去两个 spacingDp 的间距, 三等分
     */
    public static float calcItemSize(Context context, float spacingDp, float marginDp) {
        DisplayMetrics dm = metrics(context);
        // marginDp is the total for both sides, not each side. Example: a 1080 px screen at
        // density 3 with margin 20dp and spacing 10dp gives (1080 - 60 - 60) / 3 = 320 px per
        // cell.
        return (dm.widthPixels - marginDp * dm.density - 2 * spacingDp * dm.density) / 3f;
    }

    public static float getItemWidth(Context context, float spacingDp, float marginDp) {
        return calcItemSize(context, spacingDp, marginDp);
    }

    public static float getSizeInRange(Context context, float spacingDp, float marginDp) {
        return calcItemSize(context, spacingDp, marginDp);
    }

    /**
     * This returns the three-column cell size, not a dp conversion; its three arguments are what
     * set it apart from dp2px(Context, float).
     */
    public static float dp2px(Context context, int spacingDp, float marginDp) {
        return calcItemSize(context, spacingDp, marginDp);
    }

    public static int getScreenWidth() {
        // Passing null makes metrics use the configured context, or the system display when there
        // is none.
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getHeight() {
        return getScreenHeight();
    }

    /** 控件未限制时测量出的宽度 */
    public static int getViewWidth(View view) {
        // UNSPECIFIED lets the view report its natural size whatever its layout params say; this
        // also overwrites the view's current measured size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /** 设置控件的宽高 (像素) */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view with no params gets plain ViewGroup.LayoutParams holding just the two sizes.
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // setLayoutParams is called even when lp was edited in place, because changing its fields
        // alone does not request a new layout.
        view.setLayoutParams(lp);
    }

    public static void setSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    /** 设置宽高和四周相同的内边距 */
    public static void setSizeWithPadding(View view, int padding, int width, int height) {
        setViewSize(view, width, height);
        // Unlike setViewSize, this needs a non-null view, since setPadding is called on it
        // directly.
        view.setPadding(padding, padding, padding, padding);
    }

    /** 按 1080 像素宽的设计稿缩放到屏幕宽度 */
    public static void setViewScale(View view, int width, int height) {
        float scale = getScreenWidth() / 1080f;
        // The casts truncate. Example: a 300 x 200 design size on a 720 px screen scales by 0.667
        // to 200 x 133.
        setViewSize(view, (int) (width * scale), (int) (height * scale));
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // With no existing params, the width defaults to MATCH_PARENT.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /** 高度为屏幕宽度的 ratio 倍 */
    public static void setHeightRatio(View view, float ratio) {
        // ratio is relative to the screen width, so 0.5 on a 1080 px screen sets a 540 px height.
        setViewHeight(view, (int) (getScreenWidth() * ratio));
    }

    /** 列表不滚动时的高度: 每行 itemDp 高, 加上分隔线 */
    public static void setListViewHeight(ListView listView, int itemDp) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        int count = listView.getAdapter().getCount();
        // Dividers sit only between rows. Example: 4 rows of 50dp at density 2 with a 1 px divider
        // give 4*100 + 1*3 = 403 px; an empty adapter gives 0.
        int height = count * dip2px(listView.getContext(), itemDp)
                + listView.getDividerHeight() * Math.max(0, count - 1);
        setViewHeight(listView, height);
    }
}
