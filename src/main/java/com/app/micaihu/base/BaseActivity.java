/*
 * Gives the app's activities their shared behaviour: onCreate registers the instance with
 * ActivityStackManager, locks portrait, installs the activity_base layout when showBaseLayout is
 * set, tints the status bar for day or night, and sets up swipe-back gestures. Subclasses place
 * their views through addContentLayout or addContentView and call the network through the request
 * helpers, which all send under tag so onDestroy can cancel them. Starting and leaving screens
 * adds slide animations, and onResume and onPause report to the Baidu and Umeng analytics
 * services.
 */
package com.app.micaihu.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.callback.SwipeBackListener;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.Map;

public class BaseActivity extends PermissionHelper{


    public static final int DEFAULT_REQUEST_CODE = 1;

    public static final String PARAM1_KEY = "parameter1";
    public static final String PARAM2_KEY = "parameter2";
    /**
     * Root of the inflated activity_base layout that subclass content is added to; it stays null
     * when showBaseLayout is false, and then the add methods show a toast and go back.
     */
    private ViewGroup contentLayout;
    /**
     * Read once in onCreate: a value above 0 is used as both status bar colours, while the default
     * 0 selects the standard colours plus the night-dependent dark mode. Like showBaseLayout and
     * swipeEnabled, it has to be set before super.onCreate runs.
     */
    protected int titleBarColor;

    public boolean fullScreen;
    protected boolean showBaseLayout = true;
    public boolean isRequesting;


    protected GestureDetector gestureDetector;

    public Activity activity;
    /**
     * Key under which every request from the helpers below is sent, and the key onDestroy passes
     * to RequestSigner.cancel.
     */
    public String tag = "BaseActivity";

    public boolean swipeEnabled=true;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the stack manager knows this activity; onBackPressed later closes
        // activities through the same manager.
        ActivityStackManager.getInstance().pushActivity(this);
        /**锁定竖屏**/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.init(BaseActivity.this);
        if (showBaseLayout) {
            contentLayout = (ViewGroup) getLayoutInflater().inflate(
                    R.layout.activity_base, null);
            setContentView(contentLayout);
            if (titleBarColor > 0)
                StatusBarUtil.setColors(this,titleBarColor,titleBarColor);
            else {
                StatusBarUtil.setColors(this, R.color.common_bg_color_2,R.color.common_bg_color_10);

                // Dark mode is switched on for day and off for night, based on
                // NightModeHelper.isNightMode at creation; later theme changes go through
                // NightModeHelper in onResume and onConfigurationChanged instead.
                if (NightModeHelper.isNightMode){
                    StatusBarUtil.setDarkMode(this,false);
                }else {
                    StatusBarUtil.setDarkMode(this,true);
                }


            }
        }
        activity = this;

        // Built only when swipe-back is enabled and no detector exists yet, so a subclass can
        // supply its own gestureDetector before super.onCreate.
        if (swipeEnabled && gestureDetector == null)
            gestureDetector = new GestureDetector(getApplicationContext(),new SwipeBackListener(this));

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 滑动返回手势优先处理
        if (gestureDetector != null && swipeEnabled) {
            // When the detector consumes the event, super.dispatchTouchEvent is skipped and child
            // views never receive it; otherwise normal dispatch runs.
            return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected long lastBackTime = 0;

    public void doBack(View view) {
        // 防止重复点击返回
        long now = System.currentTimeMillis();
        // A press is accepted only if more than 500 ms have passed since the last accepted one:
        // after one at 1000, a tap at 1300 is dropped (300) and one at 1600 goes through (600).
        // Dropped taps do not move lastBackTime.
        if (now - lastBackTime > 500) {
            lastBackTime = now;
            onBackPressed();
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setTitle(String text) {
        // Null or empty text leaves the current title as it is; a layout without page_head_title
        // is also left alone.
        if (!TextUtils.isEmpty(text)) {
            TextView titleTextView = (TextView) findViewById(R.id.page_head_title);
            if (titleTextView != null) {
                titleTextView.setText(text);
                titleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the view so callers can attach a click handler; the result is null when the layout
     * has no page_head_function view.
     */
    protected ImageView setHeadFunctionIcon(int drawableResId) {
        ImageView imageView = (ImageView) findViewById(R.id.page_head_function);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableResId);
        }
        return imageView;
    }

    protected TextView setHeadFunctionText(String functionName) {
        TextView textView = (TextView) findViewById(R.id.page_head_function_text);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(functionName);
        }
        return textView;
    }

    public void setTitleVisible(boolean visible) {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_apptitle);
        if (rl_title != null)
            rl_title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleBackgroundColor(int colorRes) {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_apptitle);
        if (rl_title != null)
            rl_title.setBackgroundColor(getResources().getColor(colorRes));
    }

    protected void addContentLayout(int resId) {
        // Inflating with a null parent drops the layout root's layout_ attributes, so the child
        // gets contentLayout's default layout params when added.
        View child = getLayoutInflater().inflate(resId, null);
        // Without a base layout the screen cannot be built, so the user is told and the activity
        // is backed out through onBackPressed.
        if (contentLayout != null && child != null)
            contentLayout.addView(child);
        else {
            ToastUtil.show(getString(R.string.exception_page_back));
            this.onBackPressed();
        }
    }

    protected void addContentView(View view) {
        if (contentLayout != null && view != null) {
            contentLayout.addView(view);
        } else {
            ToastUtil.show(getString(R.string.exception_page_back));
            this.onBackPressed();
        }

    }

    protected void setContentBackground(int resId) {
        if (contentLayout != null)
            contentLayout.setBackgroundResource(resId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For changes the activity handles itself the system calls this instead of recreating it,
        // so the current day or night theme is re-applied here.
        if (NightModeHelper.isNightMode) {
            new NightModeHelper(this, false).switchToNight();
        } else
            new NightModeHelper(this, false).switchToDay();
    }

    protected void requestGet(@NonNull String uri, @NonNull Type type,
                              Map<String, String> parameters,
                              @NonNull ResponseHandler<?> callBack) {
        RequestSigner.get(uri, type, tag, parameters, callBack);
    }

    protected void requestPost(@NonNull String uri, @NonNull Type type,
                               Map<String, String> parameters,
                               @NonNull ResponseHandler<?> callBack) {
        RequestSigner.post(uri, type, tag, parameters, callBack);
    }

    protected void requestGetSimple(@NonNull String uri, @NonNull Type type,
                                    @NonNull ResponseHandler<?> callBack) {
        RequestSigner.get(uri, type, tag, callBack);
    }


    @Override
    public void startActivity(android.content.Intent intent) {
        // overridePendingTransition has to follow the start call directly to replace the default
        // animation with the slide-in.
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(android.content.Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        // Does not call super: the stack manager closes the top activity, and the exit uses the
        // slide-out with no enter animation for the screen underneath.
        ActivityStackManager.getInstance().finishTop();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        //友盟页面统计
        MobclickAgent.onResume(this);
        // cacheFlagF works as a one-shot static flag: the first activity resumed after it is set
        // re-applies the theme and clears it, so later resumes skip this.
        if (StoragePaths.cacheFlagF){
            if (NightModeHelper.isNightMode){
                new NightModeHelper(this,false).switchToNight();
            }else {
                new NightModeHelper(this,false).switchToDay();

            }
            StoragePaths.cacheFlagF=false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        //友盟页面统计
        MobclickAgent.onPause(this);
        // Closes any open comment menu so it does not outlive the activity's time in the
        // foreground.
        CommentMenuManager.getInstance().dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestSigner.cancel(tag);
    }




}
