/*
 * Replaces the default uncaught-exception handler: for any non-null throwable it starts a toast
 * thread, finishes all tracked activities and kills the process.
 */
package com.app.micaihu.app;

import com.app.micaihu.manager.ActivityStackManager;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    public static final String TAG = "CatchExcep";

    AppApplication app;


    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * installCrashHandler builds this object before installing it, so the handler captured here is
     * the previous one, not this instance.
     */
    public CrashHandler(AppApplication app) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.app = app;
    }


    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler is used only for a null throwable, and only if one existed.
        if (!handleException(ex) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            ActivityStackManager.getInstance().finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void logMessage(String message) {
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new CrashToastThread(this).start();

        return true;
    }
}
