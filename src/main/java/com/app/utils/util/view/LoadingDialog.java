/*
 * Shows a modal, untitled dialog that holds only a centered spinner, built in code without a
 * layout file.
 */
package com.app.utils.util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载中的对话框: 居中一个进度圈, 点外面不消失。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The platform requires window features to be requested before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 20 dp converted to pixels, e.g. 40 px at density 2.
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
