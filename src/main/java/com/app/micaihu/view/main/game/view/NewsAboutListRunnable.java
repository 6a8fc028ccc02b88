/*
 * Deferred task that fills GameDetailNewsView's related-article list and then its inform and
 * related-game section. It runs only while the view still has a web view. The list is shown only
 * when the about list is non-empty; otherwise bindInformAndRelated is still called.
 */
package com.app.micaihu.view.main.game.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.view.main.game.adapter.RaidersAdapter;

class NewsAboutListRunnable implements Runnable {
    final GameDetailNewsView view;
    final String tag;

    NewsAboutListRunnable(GameDetailNewsView newsDetailView, String onClickTag) {
        this.view = newsDetailView;
        this.tag = onClickTag;
    }

    @Override
    public void run() {
        if (this.view.webView != null) {
            if (this.view.content.getAboutList() != null && this.view.content.getAboutList().size() > 0) {
                this.view.listView = (ListView) view.findViewById(R.id.lv_aboutlist);
                //footer
                View footer = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.layout_textbtn_footer, null);
                // The footer's clicks go to the news view's own onClick, which can read the tag
                // given here.
                footer.setOnClickListener(this.view);
                footer.setTag(tag);
                // The footer is added before setAdapter, because older ListView versions accept
                // footers only before an adapter is set.
                this.view.listView.addFooterView(footer);

                RaidersAdapter raiderAdapter = new RaidersAdapter(this.view.content.getAboutList(), this.view.context, true);
                this.view.listView.setAdapter(raiderAdapter);
                // NewsAboutItemClickListener reaches the view and its content through this
                // runnable.
                this.view.listView.setOnItemClickListener(new NewsAboutItemClickListener(this));
                this.view.listView.setVisibility(View.VISIBLE);
            }

            this.view.bindInformAndRelated();
        }
    }
}
