/*
 * Runnable that, when run, shows a short toast through the ShareHelper's context asking the user
 * to install the named target ("请先安装" plus message) first.
 */
package com.app.micaihu.utils;

import android.widget.Toast;

class InstallToastRunnable implements Runnable {
    final ShareHelper helper;
    final String message;

    InstallToastRunnable(ShareHelper helper, String message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(helper.context, "请先安装" + message, Toast.LENGTH_SHORT).show();
    }
}
