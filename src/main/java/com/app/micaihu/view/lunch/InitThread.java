/*
 * Runs startup work off the main thread: it initializes the database first, then sets up the video
 * player with the application context.
 */
package com.app.micaihu.view.lunch;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;

class InitThread extends Thread {
    final LunchActivity activity;

    InitThread(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }

    public void run() {
        DatabaseManager.getInstance().initialize();
        JCVideoPlayer.init(AppApplication.getInstance(),"");
    }
}
