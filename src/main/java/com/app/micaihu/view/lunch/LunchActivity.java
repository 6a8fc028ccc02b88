/*
 * Runs the launch screen. It shows either a cached splash ad or a start image, sends startup
 * requests, and moves on to the main screen when the countdown ends, the ad is skipped, or the
 * activity resumes after a pause. LunchHandler and the listener and callback classes share state
 * with it through package-visible fields such as countdown, paused, skipTimer and the views. In
 * onCreate, loadSplashAd may raise countdown and set adShown before startCountdownTimer displays
 * that countdown. A 7-second delayed message opens MainActivity. onPause cancels the timer and
 * every pending handler message.
 */
package com.app.micaihu.view.lunch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.nativead.NativeAdLoader;
import com.app.micaihu.ad.baidu.BaiduAdLoader;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.ActivityPopupManager;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.main.MainActivity;
import com.app.utils.util.DateUtil;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobads.SplashAd;
import com.baidu.mobstat.StatService;
import com.qq.e.ads.splash.SplashAD;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页Activity
 */
public class LunchActivity extends Activity {

    /**
     * Created together with the activity so that onCreate can post the 7-second timeout to it;
     * onPause clears all of its messages.
     */
    Handler handler = new LunchHandler(this);

    FrameLayout startImageLayout; // 启动页图片父容器
    CustomImageView adImageView; // 广告显示图
    TextView skipText; //跳过按钮
    View bottomImageLayout; //广告图基准线
    View progressBar; //进度条
    /**
     * Null once cancelled. Both onPause and LunchHandler cancel it and set it to null, so each
     * checks for null first.
     */
    Timer skipTimer; // 跳过倒计时控制

    /**
     * Set after the layout is inflated; showSplash measures its 1-second minimum from this time.
     */
    private long startTime; //启动时间

    /**
     * Seconds shown on the skip label: 3 by default, 4 for a cached ad and 5 for ad type "13".
     * LunchHandler decrements it on message 2.
     */
    int countdown = 3;
    boolean showBottomLayout; // 是否按照底图大小显示广告图
    /**
     * Set in onPause. Once true, the next onResume navigates straight away, and any message 2 only
     * stops the timer.
     */
    boolean paused; //暂停标识
    /**
     * Becomes true once a cached ad passes the probability check and has an id, even when its type
     * is unsupported. While true, loadStartImage does not load an image over the ad.
     */
    private boolean adShown;
    private String tag = "LunchActivity"; //TAG标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);

        /*
		 * 超时7秒，不管是否初始化完成，直接进入首页
		 */
        handler.sendEmptyMessageDelayed(-1, 7 * 1000);

		/*
		 * 使Activity全屏显示
		 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lunch);
        startTime = System.currentTimeMillis();
        // Views must be bound first: loadSplashAd and startCountdownTimer use them, and
        // startCountdownTimer dereferences skipText without a null check.
        initViews();
        // Runs before startCountdownTimer, so the countdown it chooses (4 or 5 for ads) is the
        // value shown first.
        loadSplashAd();
        sendCachedRequests();
        requestAppStart();
        ActivityPopupManager.getInstance().fetchUserActivities();

        startBackgroundTask();
        initEmpty();

        startCountdownTimer();
        // The flag defaults to false. Until it is stored as true, a second NightModeHelper is
        // created and switchToDay is called on it.
        if (!PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowExploitKey, false)) {
            new NightModeHelper(this, true);
            new NightModeHelper(this, false).switchToDay();
        } else {
            new NightModeHelper(this, true);
        }
    }

    /**
     * 初始化页面UI对象
     */
    private void initViews() {
        bottomImageLayout = findViewById(R.id.bottom_img_layout);
        startImageLayout = (FrameLayout) findViewById(R.id.start_img_layout);
        adImageView = (CustomImageView) findViewById(R.id.app_start_img);
        progressBar = findViewById(R.id.pb_loading_progress);
        skipText = (TextView) findViewById(R.id.tv_tiaoguo);
    }

    /**
     * 闪屏页广告显示判断
     */
    private void loadSplashAd() {
        showBottomLayout = PreferenceHelper.getInstance().getBoolean(PrefKeys.spreadBottomShowKey, false);

        // The current "dd" value is compared with the stored one. When they differ, the new value
        // is stored, adPlayedKey is cleared, and no ad is shown on this launch.
        String today = DateUtil.format("dd");
        String openFistDate = PreferenceHelper.getInstance().getString(PrefKeys.openAppFirstKey, "");
        if (!TextUtils.equals(today, openFistDate)) {
            PreferenceHelper.getInstance().putString(PrefKeys.openAppFirstKey, today);
            PreferenceHelper.getInstance().putString(PrefKeys.adPlayedKey, "");
        } else {
            String adProbability = PreferenceHelper.getInstance().getString(PrefKeys.spreadAdProbabilityKey, "");
            double randomNum = Math.random();
            // The stored probability is compared with Math.random() in [0,1). With "0.3", a draw
            // of 0.5 skips the ad and a draw of 0.2 continues. An empty value skips, and an
            // unparseable one becomes 0, so nearly every draw skips.
            if (TextUtils.isEmpty(adProbability) || (randomNum > NumberUtils.parseFloat(adProbability, 0) )) {
                return;
            }

            String adDataStr = PreferenceHelper.getInstance().getString(PrefKeys.spreadAdStrKey, "");
            if (TextUtils.isEmpty(adDataStr) == false) {
                NativeAd nativeAd = parseNativeAd(adDataStr);
                // A cached ad with no id is ignored, as though nothing were cached.
                if (nativeAd != null && TextUtils.isEmpty(nativeAd.getAdId()) == false) {
                    adShown = true;
                    if (showBottomLayout) {
                        bottomImageLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomImageLayout.setVisibility(View.GONE);
                    }
                    // Any accepted ad lengthens the countdown to 4 before the type branches run;
                    // only type "13" raises it again.
                    countdown = 4;
                    boolean canSkip = true;
                    if (TextUtils.equals("9", nativeAd.getAdType())) {// 百度开屏广告
                        String adId = nativeAd.getAdId();
                        // The Baidu splash is built into startImageLayout from the cached id, and
                        // BaiduSplashListener receives its events.
                        BaiduSplashListener splashListener = new BaiduSplashListener(this, nativeAd);
                        new SplashAd(this, startImageLayout, splashListener, adId, true);
                    } else if (TextUtils.equals("13", nativeAd.getAdType())) {//腾讯闪屏广告
                        // Tencent ads get 5 seconds. skipText is passed to SplashAD along with the
                        // container and the value 5000.
                        countdown = 5;
                        TencentSplashListener splashListener = new TencentSplashListener(this, nativeAd);
                        String adId = nativeAd.getAdId();
                        new SplashAD(this, startImageLayout, skipText, "YOUR_GDT_APP_ID", adId, splashListener, 5000);
                    } else if (TextUtils.equals("5", nativeAd.getAdType())
                            && nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                        // Types "5" and "19" need a thumbnail. parseNativeAd always builds a
                        // one-element array, so this holds for parsed ads, although that element
                        // may be empty. Type "5" gets a web click listener and "19" a download
                        // one, each with its own image listener.
                        ImageLoader.getInstance().display(adImageView, nativeAd.getThumbList()[0], new LunchImageWithLogoListener(this));
                        adImageView.setOnClickListener(new AdWebClickListener(this, nativeAd));
                    } else if (TextUtils.equals("19", nativeAd.getAdType())
                            && nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                        ImageLoader.getInstance().display(adImageView, nativeAd.getThumbList()[0], new LunchImageVisibilityListener(this));
                        adImageView.setOnClickListener(new AdDownloadClickListener(this, nativeAd));
                    } else {
                        // An unknown type still leaves adShown true and countdown at 4, but the
                        // skip label gets no click listener.
                        canSkip = false;
                    }
                    if (canSkip) {
                        skipText.setOnClickListener(new SkipAdClickListener(this));
                    }
                }
            }
        }
    }

    /**
     * 启动页展示
     */
    final void showSplash() {
        // Stops here once the activity is finishing, so no views are changed after navigation has
        // begun.
        if (isFinishing()) {
            return;
        }
        if (skipText != null) {
            skipText.setVisibility(View.VISIBLE);
        }
        long endTime = System.currentTimeMillis();
        // Enforces at least 1 second from startTime. At 300 ms elapsed, message 0 is posted for
        // 700 ms later; that message only applies the bottom-layout styling, not the visibility
        // change below. With no startImageLayout, nothing is posted.
        if (endTime - startTime < 1000 || startImageLayout == null) {
            if (startImageLayout != null) {
                handler.sendEmptyMessageDelayed(0, 1000 - (endTime - startTime));
            }
            return;
        }

        startImageLayout.setVisibility(View.VISIBLE);
        // With the bottom-layout option, the ad image is hidden and a plain background color is
        // shown in its place.
        if (showBottomLayout) {
            startImageLayout.setBackgroundColor(getResources().getColor(R.color.common_font_color_6));
            adImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送请求
     */
    private void sendCachedRequests() {
        // Each non-empty stored ad id gets a new loader, which is not kept. The Baidu loaders
        // receive this activity and the native loaders receive the application.
        String adId = PreferenceHelper.getInstance().getString(PrefKeys.defaultAdSmallIdKey, "");
        if (TextUtils.isEmpty(adId) == false) {
            new BaiduAdLoader(this, adId);
        }
        String bigAdId = PreferenceHelper.getInstance().getString(PrefKeys.defaultAdBigIdKey, "");
        if (TextUtils.isEmpty(bigAdId) == false) {
            new BaiduAdLoader(this, bigAdId);
        }
        String threeAdId = PreferenceHelper.getInstance().getString(PrefKeys.defaultAdThreeIdKey, "");
        if (TextUtils.isEmpty(threeAdId) == false) {
            new BaiduAdLoader(this, threeAdId);
        }

        String bigGdtAdId = PreferenceHelper.getInstance().getString(PrefKeys.defaultGdtAdBigIdKey, "");
        if (TextUtils.isEmpty(bigGdtAdId) == false) {
            new NativeAdLoader(AppApplication.getInstance(), bigGdtAdId);
        }
        String smallGdtAdId = PreferenceHelper.getInstance().getString(PrefKeys.defaultGdtAdSmallIdKey, "");
        if (TextUtils.isEmpty(smallGdtAdId) == false) {
            new NativeAdLoader(AppApplication.getInstance(), smallGdtAdId);
        }
    }

    /**
     * 请求App启动控制参数
     */
    private void requestAppStart() {
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("imei", DeviceUtil.getImei());
        params.putEncoded("version", DeviceUtil.getVersionName());
        params.putEncoded("type", "1");
        params.putEncoded("umengToken", PreferenceHelper.getInstance().getString("umeng_token", ""));
        params.putEncoded("xiaomiToken", PreferenceHelper.getInstance().getString("xiaomi_regid", ""));
        params.putEncoded("terminal", DeviceUtil.getTerminal());
        // sign runs after every putEncoded call, so a parameter added after this line would not be
        // seen by it.
        RequestSigner.sign(params);
        AppControlCallback callback = new AppControlCallback(this);
        // The parsed type comes from LunchAppControlTypeToken. Results go to AppControlCallback
        // under this activity's tag.
        RequestSigner.sendRequest("https://api.service.example/sys/appStartUp", new LunchAppControlTypeToken(this).getType(), tag, params, callback);
    }

    /**
     * 显示软件启动图片
     */
    final void loadStartImage(String imageUrl) {
        // A shown ad takes priority, so the start image is not loaded over it.
        if (adShown) {
            return;
        }
        // A null URL means the cached URL is used. Any non-null URL, even an empty one, replaces
        // the cache, and an empty URL then displays nothing.
        if (imageUrl == null) {
            imageUrl = PreferenceHelper.getInstance().getString(PrefKeys.appStartImgKey, "");
        } else {
            PreferenceHelper.getInstance().putString(PrefKeys.appStartImgKey, imageUrl);
        }
        if (TextUtils.isEmpty(imageUrl) == false && adImageView != null) {
            ImageLoader.getInstance().display(adImageView, imageUrl, new LunchImageListener(this));
        }
    }

    /**
     * 缓存闪屏内容
     */
    final void saveAdData(String adId, String adData) {
        // adId is not used. Only the serialized ad is stored, and loadSplashAd parses it on a
        // later launch.
        PreferenceHelper.getInstance().putString(PrefKeys.spreadAdStrKey, adData);
    }

    /**
     * 比对频道列表版本
     */
    final void loadNavList(String navVer) {
        if (TextUtils.isEmpty(navVer) == false) {
            String curVersionName = DeviceUtil.getVersionName();
            String savedVersionName = PreferenceHelper.getInstance().getString(PrefKeys.versionNameKey, "");
            // A new app version clears the stored channel version, so any non-empty navVer then
            // differs from it. For example, after an update navVer "12" compared with a stored ""
            // triggers the request.
            if (!TextUtils.equals(curVersionName, savedVersionName)) {
                PreferenceHelper.getInstance().putString(PrefKeys.versionNameKey, curVersionName);
                PreferenceHelper.getInstance().putString(PrefKeys.channelUpdateKey, "");
            }

            String updateVer = PreferenceHelper.getInstance().getString(PrefKeys.channelUpdateKey, "");
            // The channel list is requested, with no parameters, only when navVer differs from the
            // stored value; ChannelListCallback receives navVer.
            if (!navVer.equals(updateVer)) {
                ChannelListCallback callback = new ChannelListCallback(this, navVer);
                RequestSigner.sendRequest("https://api.service.example/news/navList", new ChannelListTypeToken(this).getType(), tag, null, callback);
            }
        }
    }

    private void initEmpty() {

    }

    /**
     * 后台执行某些处理的子线程
     */
    private void startBackgroundTask() {
        new InitThread(this).start();
    }

    /**
     * 解析闪屏缓存数据，解析失败时返回null
     */
    private NativeAd parseNativeAd(String adString) {
        // Returns null for empty input or invalid JSON. Missing keys fall back to defaults, and
        // adType defaults to "1".
        NativeAd adItem = null;
        if (TextUtils.isEmpty(adString) == false) {
            NativeAd parsed = new NativeAd();
            try {
                JSONObject adJson = new JSONObject(adString);
                parsed.setAdId(adJson.optString("adId", ""));
                parsed.setAdType(adJson.optString("adType", "1"));
                parsed.setStyle(adJson.optString("style", ""));
                // adPosition is read as a string, and a non-numeric value becomes 0.
                parsed.setAdPosition(NumberUtils.parseInt(adJson.optString("adPosition", "0"), 0));
                parsed.setTitle(adJson.optString("title", ""));
                parsed.setSummary(adJson.optString("summary", ""));
                parsed.setTypeDesc(adJson.optString("typeDesc", ""));
                parsed.setJumpUrl(adJson.optString("jumpUrl", ""));
                parsed.setAppIcon(adJson.optString("appIcon", ""));
                parsed.setSerialId(adJson.optString("serialId", ""));
                // thumbList is read as a single string and wrapped in a one-element array, so
                // callers always see a length of 1.
                String[] thums = new String[1];
                thums[0] = adJson.optString("thumbList", "");
                parsed.setThumbList(thums);
                adItem = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adItem;
    }

    /**
     * 启动倒计时
     */
    private void startCountdownTimer() {
        skipTimer = new Timer();
        // The starting value is shown immediately; the task first runs after 1 second and then
        // every second.
        skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdown + "</font>s"));
        skipTimer.schedule(new SkipTimerTask(this), 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onCreate.
        ActivityStackManager.getInstance().finishActivity(this);
    }

    /**
     * 启动界面跳转常规
     */
    final void navigateToMain() {
        // Stays true unless ArticleRouter reports that it opened the target carried by the push
        // extras.
        boolean directOpen = true;
        Intent intent = getIntent();
        if (intent != null) {
            NewsEntity entity = new NewsEntity();
            // Push extras are copied into a NewsEntity, and any absent extra stays null.
            String articleId = intent.getStringExtra("parameter1");
            String jumpUrl = intent.getStringExtra("url");
            String serialId = intent.getStringExtra("serialId");
            String articleType = intent.getStringExtra("parameter2");
            entity.setArticleId(articleId);
            entity.setArticleType(articleType);
            entity.setJumpUrl(jumpUrl);
            entity.setSerialId(serialId);
            String pushType = intent.getStringExtra("push_type");
            boolean opend = ArticleRouter.openArticle(entity, LunchActivity.this, pushType);
            directOpen = !opend;
        }
        // MainActivity is started only if nothing was opened and no MainActivity is on the stack.
        // Every path then finishes this activity.
        if (directOpen && !ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // A resume after any pause finds the timer and pending messages already cancelled, so
        // navigateToMain is called directly.
        if (paused) {
            this.navigateToMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
        paused = true;
        // Cancelling the timer stops the countdown. removeCallbacksAndMessages(null) also drops
        // the 7-second timeout and any pending message 0.
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key, Back included, keeps key presses from reaching the default
        // handling.
        return true;
    }
}
