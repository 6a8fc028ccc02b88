package com.app.micaihu.view.set;

import android.view.View;

/**
 * A tap on the search box shows the saved searches that match its text.
 */
class SearchEditClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchEditClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadSearchHistory(activity.searchEditText.getText().toString().trim());
    }
}
