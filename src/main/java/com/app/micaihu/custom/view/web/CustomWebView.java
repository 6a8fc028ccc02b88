/*
 * Wraps a WebView that configures itself on construction, wraps HTML fragments in a styled page
 * shell with a deferred script loader, and sends pay URLs to PayTask before any normal load. Every
 * constructor runs initSettings, so all instances share the same settings and download handling.
 * loadUrl first offers the URL to handleAlipayUrl, which starts a PayRunnable on a background
 * thread and returns true when an order string can be extracted; only otherwise does the WebView
 * load it itself. The destroyed flag, set at the end of destroy's cleanup, turns later loadUrl and
 * loadDataWithBaseURL calls into no-ops.
 */
package com.app.micaihu.custom.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.DeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomWebView extends WebView {

    /**
     * Cached by initSettings; loadDataWithBaseURL calls getSettings() again instead of using this
     * field.
     */
    WebSettings settings;

    /**
     * Set only by destroy(); once true, loadUrl and loadDataWithBaseURL return without loading
     * anything.
     */
    protected   boolean destroyed;

    /**
     * Zero means not yet computed; restoreScrollThreshold fills it once from the scroll range and
     * reuses it on later calls.
     */
    protected int scrollThreshold;

    /**
     * Optional; while it is null, onSizeChanged forwards nothing.
     */
    protected ScrollListener scrollListener;

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Notified from onSizeChanged after the WebView has handled the new size, with the same new
     * and old width and height values.
     */
    public interface ScrollListener {
        public void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    /**
     * Runs from every constructor, so the settings are in place before any content loads. A wide
     * viewport with overview mode fits pages to the view width, zoom is off, and text zoom is
     * pinned at 100 percent so the fixed pixel sizes in loadDataWithBaseURL are not rescaled.
     */
    private void initSettings(final Context ctx){
        setVerticalScrollBarEnabled(false);
        settings = getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setLightTouchEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setMixedContentMode exists only from LOLLIPOP; compatibility mode lets a secure page
        // still load some insecure resources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportMultipleWindows(false);
        // A failure here is logged and swallowed; if setPluginState throws, the
        // setJavaScriptEnabled call after it is skipped.
        try{
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setJavaScriptEnabled(true);
        }catch(java.lang.NoClassDefFoundError error){
            error.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        // setTextZoom exists from ICE_CREAM_SANDWICH; older versions fall back to the TextSize
        // enum for the normal size.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            settings.setTextZoom(100);
        }else{
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        }
        // A plain WebChromeClient; PullToRefreshWebView replaces it with ProgressChromeClient
        // after construction.
        setWebChromeClient(new WebChromeClient());
        // Download links on a page go to FileDownloadListener, built with the same Context as this
        // view.
        setDownloadListener(new FileDownloadListener(ctx));

    }


    /**
     * Treats data as a body fragment: null or empty data loads an empty document with no wrapper,
     * while other data is placed after a head with fixed CSS, inside a div with id tempdiv, and
     * followed by a script and the closing tags. destroy relies on the empty branch to blank the
     * page.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (destroyed) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            super.loadDataWithBaseURL(baseUrl, "", mimeType, encoding, historyUrl);
        } else {
            String baseCss = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" 
                    + "<style>" 
                    + "* {font-size:44px;line-height:66px;} " 
                    + "p {color:#666666;margin-bottom:20px;} " 
                    + "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}" 
                    + "</style>" 
                    + "</head><body style='margin:0px;background:#ffffff;padding:14px;'><div id=\"tempdiv\">";

            
            // Night mode changes only the paragraph colour and the body background; font size,
            // line height and image rules stay the same. The flag is read on each call, so a mode
            // change only affects the next load.
            if(NightModeHelper.isNightMode){
                baseCss = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"
                        + "<style>"
                        + "* {font-size:44px;line-height:66px;} "
                        + "p {color:#777777;margin-bottom:20px;} "
                        + "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}</style>"
                        + "</head><body style='margin:0px;background:#252525;padding:14px;'><div id=\"tempdiv\">";
            }
            // After a 40 ms timeout the script appends zepto.min.js from the app assets, and only
            // in that script's onload appends lazyload.js, so the second file is never requested
            // before the first has loaded.
            String javaCode = "<script type=\"text/javascript\"> setTimeout(function () {\n"

                    /**zepto**/
                    +"        var zepto = document.createElement('script');\n"
                    +"        zepto.setAttribute('type', \"text/javascript\");\n"
                    +"        zepto.setAttribute('charset', \"utf-8\");\n"
                    +"        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n"
                    +"        document.body.appendChild(zepto);\n"
                    +"        zepto.onload = function () {\n"
                    /**lazy**/
                    +"            var lazyload = document.createElement('script');\n"
                    +"            lazyload.setAttribute('type', \"text/javascript\");\n"
                    +"            lazyload.setAttribute('charset', \"utf-8\");\n"
                    +"            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n"
                    +"            document.body.appendChild(lazyload);\n"
                    +"        };\n"
                    +"    }, 40);\n"
                    +"</script>\n"
                    + "</div></body></html>";

            // Example: data "<p>Hi</p>" becomes baseCss, then "<p>Hi</p>", then the script and
            // "</div></body></html>", so the fragment sits inside the tempdiv div.
            super.loadDataWithBaseURL(baseUrl, baseCss +data+javaCode,
                    mimeType, encoding, historyUrl);

            // Text zoom is set again after each wrapped load, repeating the value from
            // initSettings.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                getSettings().setTextZoom(100);
            }else{
                getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (scrollListener != null) {
            scrollListener.onSizeChanged2(w, h, ow, oh);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CustomWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }
    

    /**
     * A destroyed view ignores the call. getContext() is cast to Activity, so this view has to be
     * created with an Activity context; a URL that handleAlipayUrl accepts is never loaded here.
     */
    @Override
    public void loadUrl(String url) {
        if (destroyed) {
            return;
        }
        Activity activity = (Activity) getContext();
        boolean isPaySucess = handleAlipayUrl(activity,this, url);
        if (!isPaySucess) {
            super.loadUrl(url);
        }
    }

    /**
     * 处理支付宝支付url，能取到订单信息时在后台线程发起支付
     *
     * @return 是否已交给支付宝处理
     */
    public boolean handleAlipayUrl(final Activity activity,final WebView view, final String url) {
        // With no Activity, or one that is finishing, the pay check is skipped and loadUrl loads
        // the URL normally.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        PayTask task = new PayTask(activity);
        // When no order string comes back, the method returns false and loadUrl loads the URL
        // itself.
        final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            // The PayTask work runs off the UI thread; PayRunnable later posts the returned URL
            // back through the Activity's runOnUiThread.
            Thread payThread = new Thread(new PayRunnable(this, task, orderInfo, activity, view));
            payThread.start();
            return true;
        }
        return false;
    }



    /**
     * 加入占位图
     * @param data
     */
    public static String lazyLoadImages(String data){
        if(!TextUtils.isEmpty(data)){
            Pattern pImg = Pattern.compile("<img\\s[^>]+>");
            Matcher mImg = pImg.matcher(data);
            // Group 3 is the address between the quotes; the reluctant match stops at the first
            // closing quote.
            String regExp = "(src|SRC)=(\"|')(.*?)(\"|')";
            String placeholder = NightModeHelper.isNightMode ? "src=\"file:///android_asset/loadpic_detail_night.png\"" : "src=\"file:///android_asset/loadpic_detail.png\"";
            // 把每个img标签换成带占位图的懒加载标签，原地址放在data-original
            while (mImg.find()) {
                String imgTag = mImg.group();
                Pattern pSrc = Pattern.compile(regExp);
                Matcher mSrc = pSrc.matcher(imgTag);
                String src = "";
                if (mSrc.find()) {
                    try {
                        src = mSrc.group(3);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                if(!TextUtils.isEmpty(src)){
                    if(!TextUtils.isEmpty(data)){
                        imgTag = "<img class=\"lazy\" " +placeholder + " data-original="+ src +" />";
                        // String.replace swaps every identical copy of the tag at once, while mImg
                        // keeps scanning the input it was created on.
                        data = data.replace(mImg.group(),imgTag);
                    }
                }
            }
        }

        return data;
    }


    /**
     * The first call computes the threshold from computeVerticalScrollRange, less a fixed offset
     * before KITKAT, and keeps it. Every call then scrolls down to the threshold only when the
     * view is above it, and never scrolls up. A threshold that comes out as exactly zero is
     * computed again on the next call.
     */
    public void restoreScrollThreshold() {
        if (scrollThreshold == 0) {
            if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                scrollThreshold = computeVerticalScrollRange();
            } else {
                scrollThreshold = computeVerticalScrollRange() - 1025;
            }
        }

        if (getScrollY() < scrollThreshold) {
            scrollTo(0, scrollThreshold);
        }
    }

    /**
     * 销毁，并释放内存
     */
    @Override
    public void destroy() {
        // Cleanup runs in this order: blank the page, drop the drawing cache, detach from the
        // parent and child views, then set destroyed. A failure in any step is logged, and
        // super.destroy() still runs.
        try {
            // 如果先调用destroy()方法，则会命中if (isDestroyed()) 这个条件，所以webview无法释放
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            destroyDrawingCache();
            // getParent() is cast to ViewGroup; removing this view means the parent no longer
            // holds it.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            removeAllViews();
            destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }


    /**
     * 暂停WebView
     */
    public void pauseWebView() {
        onPause();
        try {
            // getMethod finds the public onPause on the runtime class, so an override in a
            // subclass is the one invoked; every failure is printed and swallowed.
            Method pauseTimers = this.getClass().getMethod("onPause");
            pauseTimers.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 与pauseWebView一起使用
     */
    public void resumeWebView() {
        try {
            // Pairs with pauseWebView by invoking the public onResume found on the runtime class;
            // lookup and invocation failures are only logged.
            Method resumeTimers = this.getClass().getMethod("onResume");
            resumeTimers.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after destroy() has reached the end of its cleanup.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

}
