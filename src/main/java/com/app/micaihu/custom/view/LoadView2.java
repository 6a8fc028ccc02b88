/*
 * Covers a list or detail with one of three pages while its data loads, fails or comes back empty.
 * Every show call fills that page's icon and texts, then calls showPage, which leaves exactly one
 * page visible and makes the whole view visible again. Every hide call sets the whole view to GONE
 * instead. Clicks from the error page, the empty page and its button all arrive in onClick, which
 * passes each one to one of three listeners. setEmptyContent stores an empty page for a later
 * showEmpty(listener), and a new view starts on the loading page.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * The page that stands over a list or a detail while its data loads: a loading page, an error
 * page (error_page) whose click asks for a retry, and an empty page (empty_page) with an icon, two
 * lines and an optional button (empty_text_go). Hiding it shows the content below.
 * The callers name the same few operations in several ways; each name is kept below.
 */
public class LoadView2 extends FrameLayout implements View.OnClickListener {

    /**
     * Only showPage changes the visibility of these three pages, so after any show call exactly
     * one of them is visible.
     */
    private View loadingPage, errorPage, emptyPage;
    private TextView loadingText, errorText, emptyText, emptySubText, emptyButton;
    private ImageView errorIcon, emptyIcon;

    /**
     * errorListener gets taps on the error page. emptyListener gets taps on the empty page, and
     * also on its button while buttonListener is null. buttonListener gets only the button.
     */
    private OnClickListener errorListener, emptyListener, buttonListener;

    // 由 setEmptyContent 预设，showEmpty(listener) 时显示
    private int presetIcon;
    private String[] presetTexts;

    public LoadView2(Context context) {
        this(context, null);
    }

    public LoadView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate adds the layout's views as children of this view, so every findViewById below
        // depends on it having run first.
        inflate(context, R.layout.loadview2, this);
        loadingPage = findViewById(R.id.loadview2_loading_page);
        loadingText = (TextView) findViewById(R.id.loadview2_loading_text);
        errorPage = findViewById(R.id.error_page);
        errorIcon = (ImageView) findViewById(R.id.loadview2_error_icon);
        errorText = (TextView) findViewById(R.id.loadview2_error_text);
        emptyPage = findViewById(R.id.empty_page);
        emptyIcon = (ImageView) findViewById(R.id.loadview2_empty_icon);
        emptyText = (TextView) findViewById(R.id.loadview2_empty_text);
        emptySubText = (TextView) findViewById(R.id.loadview2_empty_subtext);
        emptyButton = (TextView) findViewById(R.id.empty_text_go);
        // The button has a click listener of its own, so a tap on it reaches onClick with v set to
        // the button, not to the page.
        errorPage.setOnClickListener(this);
        emptyPage.setOnClickListener(this);
        emptyButton.setOnClickListener(this);
        // A freshly built view is visible and showing the default loading text.
        showLoading();
    }

    @Override
    public void onClick(View v) {
        OnClickListener listener;
        if (v == errorPage) {
            listener = errorListener;
        } else if (v == emptyButton) {
            // The button falls back to the page's listener, so setting only
            // setOnEmptyClickListener also covers the button.
            listener = buttonListener != null ? buttonListener : emptyListener;
        } else {
            listener = emptyListener;
        }
        // With no listener set for that source, the click does nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /* ---------- 监听 ---------- */

    /** 错误页点击（重试） */
    public void setOnRetryListener(OnClickListener l) {
        errorListener = l;
    }

    /**
     * This and the other aliases below only set errorListener, so whichever setter runs last wins.
     */
    public void setRetryListener(OnClickListener l) {
        setOnRetryListener(l);
    }

    public void setOnErrorClickListener(OnClickListener l) {
        setOnRetryListener(l);
    }

    public void setErrorClickListener(OnClickListener l) {
        setOnRetryListener(l);
    }

    public void setErrorPageClickListener(OnClickListener l) {
        setOnRetryListener(l);
    }

    public void setOnReloadListener(OnClickListener l) {
        setOnRetryListener(l);
    }

    /** 空页面点击 */
    public void setOnEmptyClickListener(OnClickListener l) {
        emptyListener = l;
    }

    public void setOnEmptyListener(OnClickListener l) {
        setOnEmptyClickListener(l);
    }

    /** 空页面按钮点击 */
    public void setOnButtonClickListener(OnClickListener l) {
        buttonListener = l;
    }

    /** 错误页、空页面及其按钮的点击都交给同一个监听 */
    public void setClickListener(OnClickListener l) {
        // This overwrites all three listeners. A later setOnButtonClickListener replaces only the
        // button's listener.
        errorListener = l;
        emptyListener = l;
        buttonListener = l;
    }

    public void setPageClickListener(OnClickListener l) {
        setClickListener(l);
    }

    public void setLoadViewListener(OnClickListener l) {
        setClickListener(l);
    }

    /* ---------- 加载中 ---------- */

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(CharSequence text) {
        // Both null and "" fall back to the default loading string.
        loadingText.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.loadview2_loading) : text);
        showPage(loadingPage);
    }

    /* ---------- 错误 ---------- */

    public void showError() {
        showError(null);
    }

    public void showError(CharSequence text) {
        // A null text stays null, so showErrorWithIcon picks the default error text.
        showErrorWithIcon(0, text == null ? null : text.toString());
    }

    public void showErrorPage() {
        showError(null);
    }

    public void showErrorMessage(String text) {
        showError(text);
    }

    /** icon 为 0 时用默认图标，texts[0] 为提示文字 */
    public void showErrorWithIcon(int icon, String... texts) {
        // Only the first text is used, and a null varargs array is accepted.
        String text = texts != null && texts.length > 0 ? texts[0] : null;
        errorIcon.setImageResource(icon != 0 ? icon : R.drawable.loadview2_icon_error);
        errorText.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.loadview2_error) : text);
        showPage(errorPage);
    }

    /* ---------- 空数据 ---------- */

    public void showEmpty() {
        showEmpty(0);
    }

    public void showEmpty(CharSequence text) {
        showEmpty(0, text == null ? null : text.toString());
    }

    /**
     * icon 为 0 时用默认图标；texts 依次为提示文字、第二行文字、按钮文字，缺的不显示
     * （提示文字缺时用默认文字）。
     */
    public void showEmpty(int icon, String... texts) {
        // For example, showEmpty(0, "No posts", null, "Go") shows the default icon and "No posts",
        // hides the second line, and shows a "Go" button.
        String text = texts != null && texts.length > 0 ? texts[0] : null;
        String subText = texts != null && texts.length > 1 ? texts[1] : null;
        String button = texts != null && texts.length > 2 ? texts[2] : null;
        emptyIcon.setImageResource(icon != 0 ? icon : R.drawable.loadview2_icon_empty);
        emptyText.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.loadview2_empty) : text);
        // The text is set even when the line is hidden, so a later showing never carries text left
        // over from an earlier call.
        emptySubText.setText(subText);
        emptySubText.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
        emptyButton.setText(button);
        emptyButton.setVisibility(TextUtils.isEmpty(button) ? GONE : VISIBLE);
        showPage(emptyPage);
    }

    /** 显示 setEmptyContent 预设的空页面，listener 处理它的点击 */
    public void showEmpty(OnClickListener listener) {
        // This replaces both empty-page listeners but leaves the error page's listener as it was.
        emptyListener = listener;
        buttonListener = listener;
        // presetTexts may still be null here, and showEmpty handles a null array.
        showEmpty(presetIcon, presetTexts);
    }

    public void setEmptyContent(int icon, String text, String subText, String button) {
        presetIcon = icon;
        // The array always has three entries, but any of them may be null. A null or empty second
        // or third entry hides that line.
        presetTexts = new String[]{text, subText, button};
    }

    public void showNoData() {
        showEmpty();
    }

    public void showNoData(CharSequence text) {
        showEmpty(text);
    }

    /**
     * This shows the empty page, not the loading page; only showLoading shows the loading page.
     */
    public void showLoadingState(int icon, String... texts) {
        showEmpty(icon, texts);
    }

    /**
     * These three pass a single text, so the second line and the button are always hidden.
     */
    public void showState(int icon, String text) {
        showEmpty(icon, text);
    }

    public void showMessage(int icon, String text) {
        showEmpty(icon, text);
    }

    public void setState(int icon, String text) {
        showEmpty(icon, text);
    }

    /**
     * Same as showError(): the default icon with the default error text.
     */
    public void showNetError() {
        showError();
    }

    /* ---------- 隐藏（显示内容） ---------- */

    public void hide() {
        // The pages inside keep their visibility; the next show call resets them through showPage.
        setVisibility(GONE);
    }

    public void hideLoading() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public void showContent() {
        hide();
    }

    public void showSuccess() {
        hide();
    }

    private void showPage(View page) {
        loadingPage.setVisibility(page == loadingPage ? VISIBLE : GONE);
        errorPage.setVisibility(page == errorPage ? VISIBLE : GONE);
        emptyPage.setVisibility(page == emptyPage ? VISIBLE : GONE);
        // This is needed after any hide call, which set the whole view to GONE.
        setVisibility(VISIBLE);
    }
}
