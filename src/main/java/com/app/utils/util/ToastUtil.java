/*
 * Shows toasts through one shared Toast field: each new message cancels the one on screen before
 * the next is made, so only the latest is visible. A call from a thread without a Looper is
 * re-posted to the main thread through a Handler made on first use. A thread that has a Looper
 * shows the toast in place. Every public name funnels into the private show, passing icon 0 for
 * plain text or a drawable resource for a centred icon-over-text layout.
 */
package com.app.utils.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示框: 同一时间只显示一个, 新的提示替换旧的
 */
public class ToastUtil {
    /**
     * The last toast shown; cancel reads it and each show replaces it.
     */
    private static Toast toast;
    private static Handler mainHandler;

    public static void show(String msg) {
        show(0, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showWarning(String msg) {
        show(msg);
    }

    public static void showWarningToast(String msg) {
        show(msg);
    }

    public static void showLong(String msg) {
        show(0, msg, Toast.LENGTH_LONG);
    }

    /** 带图标的提示, icon 为图片资源 */
    public static void show(int icon, String msg) {
        show(icon, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int icon, String msg) {
        show(icon, msg);
    }

    public static void showIcon(int icon, String msg) {
        show(icon, msg);
    }

    public static void showIconToast(int icon, String msg) {
        show(icon, msg);
    }

    public static void showWithIcon(int icon, String msg) {
        show(icon, msg);
    }

    /** 关闭正在显示的提示 */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void dismiss() {
        cancel();
    }

    /** 关闭并丢弃提示, 下一个提示按当前主题重新生成 (切换夜间模式后) */
    public static void reset() {
        cancel();
        // While this is null, cancel does nothing until the next show assigns a new toast.
        toast = null;
    }

    private static void show(final int icon, final String msg, final int duration) {
        // A null message is dropped here, before any move to another thread.
        if (msg == null) {
            return;
        }
        // 没有消息循环的线程交给主线程显示
        if (Looper.myLooper() == null) {
            // The lock makes sure that background callers running at the same time create only one
            // Handler.
            synchronized (ToastUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable re-enters show on the main thread, where Looper.myLooper is
                    // set, so it takes the display path below.
                    show(icon, msg, duration);
                }
            });
            return;
        }
        Context context = UtilsConfig.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Cancelling before makeText keeps only one toast on screen, even when the new message is
        // the same text.
        cancel();
        toast = Toast.makeText(context, msg, duration);
        // icon 0 means no resource, so the default toast view from makeText is kept.
        if (icon != 0) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = ScreenUtil.dip2px(context, 16);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(0xCC000000);
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            layout.addView(iconView);
            TextView textView = new TextView(context);
            textView.setTextColor(0xFFFFFFFF);
            textView.setText(msg);
            layout.addView(textView);
            // Replacing the view removes the default text view, which is why the message is also
            // set on textView.
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
