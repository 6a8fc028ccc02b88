package com.app.micaihu.view.set;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key starts a new search with the typed text.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.hideKeyboard();
            activity.search(activity.searchEditText.getText().toString().trim(), true);
            return true;
        }
        return false;
    }
}
