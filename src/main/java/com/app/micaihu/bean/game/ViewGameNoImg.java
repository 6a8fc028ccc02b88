/*
 * Base row holder for the game strategy list. The constructor looks up the title, time and comment
 * views once, and loadData fills them from a GameRaidersEntity each time the row is reused.
 * Subclasses extend initView and loadData to add pictures and a duration.
 */
package com.app.micaihu.bean.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * FILE : ViewGameNoImg
 * des : 游戏攻略列表无图：标题、时间和评论数
 */
public class ViewGameNoImg {

    public TextView title;
    public TextView publishTime;
    public TextView commentCount;

    public ViewGameNoImg(View convertView) {
        initView(convertView);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's constructor
     * body. Subclass fields set here must not have initializers, or they would be reset
     * afterwards.
     */
    protected void initView(View convertView) {
        title = (TextView) convertView.findViewById(R.id.item_public_title);
        publishTime = (TextView) convertView.findViewById(R.id.item_public_time);
        commentCount = (TextView) convertView.findViewById(R.id.item_public_comment_count);
        // Storing the holder as the view's tag lets it be fetched back from the row with getTag.
        convertView.setTag(this);
    }

    public void loadData(GameRaidersEntity entity) {
        title.setText(entity.getArticleTitle());
        if (publishTime != null) {
            publishTime.setText(entity.getPublishTime());
        }
        // A null or empty count hides the label. Otherwise it is made visible again, because a
        // reused row may have been hidden before.
        if (commentCount != null && TextUtils.isEmpty(entity.getCommentNum())) {
            commentCount.setVisibility(View.GONE);
        } else if (commentCount != null) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(entity.getCommentNum());
        }
    }
}
