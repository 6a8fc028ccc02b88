/*
 * Shows the crash toast from a background thread, giving the thread its own Looper through
 * prepare() and loop() so the toast call has a message queue to run on.
 */
package com.app.micaihu.app;

import android.os.Looper;

import com.app.utils.util.ToastUtil;

class CrashToastThread extends Thread {
    CrashToastThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    final CrashHandler crashHandler;

    public void run() {
        Looper.prepare();
        ToastUtil.show("很抱歉,程序出现无法检测的异常,即将退出.");
        Looper.loop();
    }
}
