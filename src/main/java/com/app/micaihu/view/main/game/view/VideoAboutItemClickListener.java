/*
 * Handles taps in the related-article list of GameDetailVideoView. It reads that view's content
 * and context through VideoAboutListRunnable, then opens the news or video raiders screen with the
 * article id and game id as parameter1 and parameter2.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.bean.game.GameRaidersEntity;
import com.app.micaihu.view.main.game.GameRaidersNewsActivity;
import com.app.micaihu.view.main.game.GameRaidersVideoActivity;

class VideoAboutItemClickListener implements AdapterView.OnItemClickListener {
    final VideoAboutListRunnable task;

    VideoAboutItemClickListener(VideoAboutListRunnable videoAboutListRunnable) {
        this.task = videoAboutListRunnable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens without an about list or a context.
        if (task.view.content.getAboutList() != null && task.view.context != null) {
            // The position is clamped into range because the list carries a footer at index size.
            // Example: with 2 articles a footer tap at position 2 becomes 1 and opens the second
            // article.
            if (position >= task.view.content.getAboutList().size()) {
                position = task.view.content.getAboutList().size() - 1;
            } else if (position < 0) {
                position = 0;
            }

            GameRaidersEntity commentArticle = (GameRaidersEntity) task.view.content.getAboutList().get(position);
            Intent intent = new Intent();
            intent.putExtra("parameter1", commentArticle.getArticleId());
            intent.putExtra("parameter2", commentArticle.getGameId());
            // Type "24" opens the news activity and "25" the video activity. Other types return
            // without starting an activity.
            if (TextUtils.equals(commentArticle.getArticleType(), "24")) {
                intent.setClass(this.task.view.context, GameRaidersNewsActivity.class);
            } else if (TextUtils.equals(commentArticle.getArticleType(), "25")) {
                intent.setClass(this.task.view.context, GameRaidersVideoActivity.class);
            } else {
                return;
            }

            this.task.view.context.startActivity(intent);
        }
    }
}
