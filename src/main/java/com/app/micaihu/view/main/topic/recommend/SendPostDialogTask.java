/*
 * Shows a centred success dialog on the top activity after a post is sent, picking one of two
 * titles by isShaidan. TopicListFragment runs it 300 ms after a new post arrives. The OK button is
 * wired to that fragment, whose onClick closes the dialog.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.DialogManager;

import java.util.HashMap;

class SendPostDialogTask implements Runnable {
    final TopicListFragment fragment;
    final boolean isShaidan;

    SendPostDialogTask(TopicListFragment fragment, boolean isShaidan) {
        this.fragment = fragment;
        this.isShaidan = isShaidan;
    }

    @Override
    public void run() {
        Activity topActivity = ActivityStackManager.getInstance().topActivity();
        // Skipped when there is no top activity or the top one is finishing, so the dialog is only
        // shown over a live activity.
        if (topActivity != null && !topActivity.isFinishing()) {
            View layoutDialog = LayoutInflater.from(topActivity).inflate(R.layout
                    .dialog_send_post, null);
            TextView tvTitle = (TextView) layoutDialog.findViewById(R.id.tv_title);
            if (isShaidan) {
                tvTitle.setText(AppApplication.getInstance().getString(R.string.send_post_shaidan_ok));
            } else {
                tvTitle.setText(AppApplication.getInstance().getString(R.string.send_post_ok));
            }
            TextView btn1 = (TextView) layoutDialog.findViewById(R.id.tv_ok);
            btn1.setOnClickListener(fragment);
            // Dialog options are built once and kept on the fragment, so later dialogs reuse the
            // same centred, 280-wide settings.
            if (fragment.params == null) {
                fragment.params = new HashMap<String, Object>();
                fragment.params.put("local", Gravity.CENTER);
                fragment.params.put("width", 280);
            }
            DialogManager.getInstance().show(layoutDialog, topActivity, fragment.params);
        }
    }
}
