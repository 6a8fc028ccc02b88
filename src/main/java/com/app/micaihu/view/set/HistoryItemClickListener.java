package com.app.micaihu.view.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * A tapped saved search is searched again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.it_textview);
        if (textView != null) {
            activity.hideKeyboard();
            activity.search(textView.getText().toString(), true);
        }
    }
}
