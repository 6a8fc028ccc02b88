/*
 * Deferred task posted by GameDetailVideoView.postAboutList. When the bound content has related
 * articles, it finds lv_aboutlist, adds a tagged footer, sets a RaidersAdapter and the item click
 * handler, and makes the list visible. It then calls setupInformAndRelated even when the list is
 * empty.
 */
package com.app.micaihu.view.main.game.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.view.main.game.adapter.RaidersAdapter;

class VideoAboutListRunnable implements Runnable {
    final GameDetailVideoView view;
    final String tag;

    VideoAboutListRunnable(GameDetailVideoView gameDetailVideoView, String onClickTag) {
        this.view = gameDetailVideoView;
        this.tag = onClickTag;
    }

    @Override
    public void run() {
        if (this.view.content.getAboutList() != null && this.view.content.getAboutList().size() > 0) {
            this.view.aboutListView = (ListView) view.findViewById(R.id.lv_aboutlist);
            //footer
            View footer = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.layout_textbtn_footer, null);
            // The footer's clicks go to the video view's onClick, and the tag set here is what its
            // more-button case passes on.
            footer.setOnClickListener(this.view);
            footer.setTag(tag);
            // The footer is added before setAdapter, because older ListView versions accept
            // footers only before an adapter is set.
            this.view.aboutListView.addFooterView(footer);

            RaidersAdapter raiderAdapter = new RaidersAdapter(this.view.content.getAboutList(), this.view.context, true);
            this.view.aboutListView.setAdapter(raiderAdapter);
            this.view.aboutListView.setOnItemClickListener(new VideoAboutItemClickListener(this));
            this.view.aboutListView.setVisibility(View.VISIBLE);
        }

        // This runs whether or not the about list was shown. Unlike the news runnable, there is no
        // web view check first.
        this.view.setupInformAndRelated();
    }
}
