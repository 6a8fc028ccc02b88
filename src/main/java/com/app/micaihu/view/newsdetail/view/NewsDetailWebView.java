/*
 * WebView with JavaScript on and UTF-8 as the default encoding. buildHtml joins the template head,
 * a style tag with the font size and theme CSS, the theme's body opening, the content with lazy
 * image loading applied, and the closing. A flag set in destroy makes pause and resume do nothing
 * afterwards.
 */
package com.app.micaihu.view.newsdetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.micaihu.config.HtmlTemplates;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.utils.NightModeHelper;

/**
 * The web view of an article body: wraps the body in the page template (day or night colours, the
 * chosen text size, lazy images) and remembers when it was released.
 */
public class NewsDetailWebView extends WebView {
    /**
     * Font sizes in pixels, indexed by the saved text size choice.
     */
    private static final int[] FONT_SIZES = {15, 17, 19, 22, 25};
    private boolean destroyed;

    public NewsDetailWebView(Context context) {
        super(context);
        init();
    }

    public NewsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * The whole page for a body: text size from the saved choice (PushConfig.textSizeIndex), colours
     * from the night mode.
     */
    public String buildHtml(String content) {
        // The index is clamped into the array, so -1 gives 15px, 2 gives 19px and 9 gives 25px.
        int index = Math.max(0, Math.min(PushConfig.textSizeIndex, FONT_SIZES.length - 1));
        String style = HtmlTemplates.styleTagOpen + "body{font-size:" + FONT_SIZES[index] + "px;}"
                + (NightModeHelper.isNightMode ? HtmlTemplates.greyArticleCss : HtmlTemplates.lightArticleCss);
        String body = NightModeHelper.isNightMode ? HtmlTemplates.bodyDarkHead : HtmlTemplates.bodyWhiteHead;
        // A null body gives a page holding only the template.
        return HtmlTemplates.htmlHeadOpen + style + body + (content == null ? "" : CustomWebView.lazyLoadImages(content)) + HtmlTemplates.htmlClosing;
    }

    public String wrapContent(String content) {
        return buildHtml(content);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isReleased() {
        return destroyed;
    }

    public void pause() {
        // Once the view is destroyed this flag turns pause and resume into no-ops.
        if (!destroyed) {
            onPause();
        }
    }

    public void resume() {
        if (!destroyed) {
            onResume();
        }
    }

    public void pauseWebView() {
        pause();
    }

    public void resumeWebView() {
        resume();
    }

    @Override
    public void destroy() {
        // The flag is set before the framework teardown and is never reset.
        destroyed = true;
        super.destroy();
    }
}
