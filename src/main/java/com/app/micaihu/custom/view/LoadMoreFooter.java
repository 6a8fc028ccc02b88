/*
 * Inflates one layout that holds three pages and shows at most one of them at a time. Each show
 * method sets its text, with a resource default for empty input, then calls showPage. showPage
 * makes the given page visible and hides the rest, and null hides all of them, which is the idle
 * state. Subclasses in this package reach the page fields and showPage directly.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * The footer of a paged list: idle (nothing shown), loading, a message whose click asks for a
 * retry (load_error_page), and the "no more" page whose click goes to the footer click listener
 * (load_empty_page).
 */
public class LoadMoreFooter extends FrameLayout {

    /**
     * Package-private so FooterView, in the same package, can reuse these pages.
     */
    View loadingPage;
    TextView loadingText, messagePage, emptyPage;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each id must exist in loadmore_footer, because the views are looked up right after it is
        // inflated into this frame.
        inflate(context, R.layout.loadmore_footer, this);
        loadingPage = findViewById(R.id.loadmore_loading_page);
        loadingText = (TextView) findViewById(R.id.loadmore_loading_text);
        messagePage = (TextView) findViewById(R.id.load_error_page);
        emptyPage = (TextView) findViewById(R.id.load_empty_page);
    }

    /** 提示信息的点击（重试） */
    public void setRetryListener(OnClickListener l) {
        messagePage.setOnClickListener(l);
    }

    /** “没有更多”页的点击 */
    public void setOnFooterClickListener(OnClickListener l) {
        emptyPage.setOnClickListener(l);
    }

    public void showIdle() {
        // Null matches no page, so all three are hidden.
        showPage(null);
    }

    public void showLoading(String message) {
        loadingText.setText(TextUtils.isEmpty(message) ? getResources().getString(R.string.loadmore_loading) : message);
        showPage(loadingPage);
    }

    public void showMessage(String message) {
        messagePage.setText(TextUtils.isEmpty(message) ? getResources().getString(R.string.loadview2_error) : message);
        showPage(messagePage);
    }

    public void showNoMore() {
        // The no-more text is fixed here; FooterView's showEmpty puts other text on the same page.
        emptyPage.setText(R.string.loadmore_nomore);
        showPage(emptyPage);
    }

    void showPage(View page) {
        loadingPage.setVisibility(page == loadingPage ? VISIBLE : GONE);
        messagePage.setVisibility(page == messagePage ? VISIBLE : GONE);
        emptyPage.setVisibility(page == emptyPage ? VISIBLE : GONE);
    }
}
