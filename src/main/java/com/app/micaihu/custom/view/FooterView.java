/*
 * Adds showEmpty, which puts the caller's text on the footer's empty page.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.text.TextUtils;

import com.app.micaihu.R;

/**
 * The footer of the homepage lists: a LoadMoreFooter whose empty page carries the caller's text.
 */
public class FooterView extends LoadMoreFooter {

    public FooterView(Context context) {
        super(context);
    }

    public void showEmpty(String message) {
        // A null or empty message falls back to the default empty text; a listener set through
        // setOnFooterClickListener still handles clicks on the page.
        emptyPage.setText(TextUtils.isEmpty(message) ? getResources().getString(R.string.loadview2_empty) : message);
        showPage(emptyPage);
    }
}
