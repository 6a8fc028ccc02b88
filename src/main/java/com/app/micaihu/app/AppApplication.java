/*
 * Application entry point that sets up crash handling, utilities, analytics, stored settings,
 * image loading, sharing, the HTTP client and the trade SDK, then starts loading user info. All of
 * this runs only in the process whose name equals the package name, so any other process of the
 * app gets none of it and sees null from getInstance(). The steps share static flags in
 * StoragePaths and PushConfig, and their order matters where one step reads what an earlier one
 * wrote.
 */
package com.app.micaihu.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.http.HttpConfig;
import com.app.http.interceptor.Interceptors;
import com.app.micaihu.config.HtmlTemplates;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.PushManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.ChannelUtil;
import com.app.micaihu.utils.DeviceUtil;
import com.app.utils.util.UtilsConfig;
import com.app.utils.util.image.ImageCacheManager;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.List;

public class AppApplication extends MultiDexApplication
{
    /**
     * Set only in onCreate of the main process; it stays null in other processes and before
     * onCreate runs.
     */
    private static AppApplication instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // getProcessName returns null when the current pid is not found, so the comparison is
        // false and no setup happens.
        if (getPackageName().equals(getProcessName(this)) ) {
            this.instance = this;
            // Installed first so exceptions thrown by the later steps reach CrashHandler;
            // initUtils must follow the instance assignment because it passes instance as the
            // context.
            installCrashHandler();
            initUtils();
            // SDK_INT above 22 means API level 23 or newer.
            if (Build.VERSION.SDK_INT > 22) {
                StoragePaths.cacheFlagB = true;
            }

            initStats();
            // Sets the PushConfig values that its own final call to initImageLoader reads.
            loadPreferences();
            initImageCache();
            initShare();
            initHttpClient();
            initTrade();
            UserInfoManager.getInstance().getUserInfo();
        }

    }

    private void initHttpClient() {
        String baseLogPath = Environment.getExternalStorageDirectory().getPath();
        // Timeouts and the retry count are bare numbers in whatever unit HttpConfig expects; the
        // cache size is 10 * 1024 * 1024 = 10,485,760. The response cache sits in okHttp_cache
        // directly under the external storage root, while downloads go to
        // DownloadManager.downloadDir.
        HttpConfig.init(this)
                .setConnectTimeout(15)
                .setReadTimeout(15)
                .setWriteTimeout(15)
                .setCacheSize(10 * 1024 * 1024)
                .setRetryCount(1)
                .setLogTag("HttpLog")
                .setDebug(false)
                .setLogRequest(true)
                .setLogResponse(true)
                .setLogHeaders(false)
                .setCacheDir(new File(baseLogPath, "okHttp_cache"))
                .setDownloadDir(DownloadManager.downloadDir)
                .setCharset("UTF-8")
                .addInterceptor(Interceptors.LOGGING)
                .addInterceptor(Interceptors.HEADERS)
                .build();
    }


    /**
     * Matches the current pid against ActivityManager.getRunningAppProcesses and returns that
     * entry's name; returns null when the list is null or no entry with a non-null name matches.
     */
    private String getProcessName(Context cxt)
    {
        int pid = android.os.Process.myPid();
        ActivityManager am =
                ((ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps =
                am.getRunningAppProcesses();
        if (runningApps == null)
        {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if ((procInfo.pid == pid) && (procInfo.processName != null)) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void initStats()
    {
        // The channel read through ChannelUtil, with "no_channel" as the fallback argument, is
        // passed to StatService, MobclickAgent and PushManager.
        String channelName = ChannelUtil.getChannel(this, "no_channel");
        // 百度统计
        StatService.setAppChannel(this, channelName, true);
        StatService.setDebugOn(false);

        // 友盟统计
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "", channelName,
                MobclickAgent.EScenarioType.E_UM_NORMAL));
        MobclickAgent.e(false);

        // 注册推送通道
        PushManager.getInstance().setChannel(channelName);

        FeedbackAPI.init(this, "");
    }

    private void initUtils()
    {
        UtilsConfig.getInstance().setContext(instance);
        UtilsConfig.getInstance().setDebug(false);
        UtilsConfig.getInstance().addEmojiIcons(HtmlTemplates.getEmojiIconsGroup1());
        UtilsConfig.getInstance().addEmojiIcons(HtmlTemplates.getEmojiIconsGroup2());
    }

    private void loadPreferences()
    {
        PreferenceHelper prefsHelper = PreferenceHelper.getInstance();
        SharedPreferences prefs = prefsHelper.getPreferences();
        // Missing keys default to 1, false and true for these three fields.
        PushConfig.textSizeIndex = prefs.getInt(PrefKeys.textSizeKey, 1);
        PushConfig.pushEnabled = prefs.getBoolean(PrefKeys.wifiOnlyKey, false);
        PushConfig.firstLaunch = prefs.getBoolean(PrefKeys.autoPlayKey, true);

        // The flag defaults to true, so on first launch CacheClearThread deletes the data
        // directories in the background and the flag is then written false through apply(), which
        // persists asynchronously; later launches skip this.
        if (prefs.getBoolean(PrefKeys.firstOpenAppKey, true)) {
            new CacheClearThread(this).start();

            prefs.edit().putBoolean(PrefKeys.firstOpenAppKey,
                    false).apply();

        }

        // Push auto-registration runs unless pullKey has been stored as false.
        if (prefs.getBoolean(PrefKeys.pullKey, true)) {
            PushManager.getInstance().autoRegister();
        }
       // Runs last here because it reads PushConfig.pushEnabled, set above.
       initImageLoader();
    }



    private void initTrade() {

        AlibcTradeSDK.asyncInit(this, new TradeInitCallback(this));
    }

    private void initImageLoader() {
        // Image loading is turned off and cacheFlagC cleared only when DeviceUtil reports network
        // type 2 and PushConfig.pushEnabled is true; every other combination enables both.
        if(DeviceUtil.getNetworkType() == 2 && PushConfig.pushEnabled) {
            ImageLoader.getInstance().setLoadEnabled(false);
            StoragePaths.cacheFlagC = false;
        } else {
            ImageLoader.getInstance().setLoadEnabled(true);
            StoragePaths.cacheFlagC = true;
        }
    }




    private void initShare() {
        com.umeng.socialize.utils.g.b = false;
        // 友盟分享加载网络图片
        Config.isloadUrl = false;
        // 友盟分享SDK开启/关闭Toast提示
        Config.IsToastTip = false;
        // 友盟分享关闭评论编辑框
        Config.OpenEditor = false;
        // 友盟分享参数 - 微信
        PlatformConfig.setWeixin("", "");
        // 友盟分享参数 - QQ
        PlatformConfig.setQQZone("", "");
        // 友盟分享参数 - 新浪
        PlatformConfig.setSinaWeibo("", "");
    }

    private void initImageCache()
    {
        // 设置Imageloader初始化必须参数
        ImageLoader.getInstance().setCacheRoot(StoragePaths.imgCacheDir);
        ImageLoader.getInstance().setCacheDirName("imgCache");
        ImageLoader.getInstance().setUserAgent("");
        ImageLoader.getInstance().setBaseUrl("http://api.sample.example");
        ImageLoader.getInstance().init();
    }


    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    public static AppApplication getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Both memory callbacks forward to ImageCacheManager; onTrimMemory passes the system's trim
     * level through unchanged.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageCacheManager.clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageCacheManager.trimMemory(level);
    }
}
