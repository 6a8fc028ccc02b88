/*
 * Holds a context and installer URL and hands both, with the app name, to DownLoadService;
 * setApp_url must be called before startDownApp.
 */
package com.app.micaihu.bean;

import android.content.Context;

import com.app.micaihu.R;
import com.app.micaihu.service.DownLoadService;

/**
 * 本应用的新版本：交给下载服务下载安装包
 */
public class App {

    private Context context;
    private String app_url;

    public App(Context context) {
        this.context = context;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void startDownApp() {
        DownLoadService.startDownload(context, app_url, context.getString(R.string.app_name));
    }
}
