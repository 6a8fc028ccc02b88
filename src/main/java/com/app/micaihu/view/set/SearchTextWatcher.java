package com.app.micaihu.view.set;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While typing, the saved searches are narrowed to those containing the text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loadSearchHistory(s.toString().trim());
    }
}
