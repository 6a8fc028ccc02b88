/*
 * Reacts to a comment posted on a strategy article: start and failure are ignored. On success the
 * comment joins the activity's comment list and the count label goes up by one.
 */
package com.app.micaihu.view.main.game;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.utils.util.NumberUtils;

class GameRaidersNewsCommentListener implements CommentListener {

	final GameRaidersNewsActivity activity;

	GameRaidersNewsCommentListener(GameRaidersNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void commentStart() {
	}

	@Override
	public void commentFail(VolleyError error) {
	}

	@Override
	public void commentSuccess(NewsComment comment) {

		if (activity.commentList != null) {
			activity.commentList.addComment(comment);
		}

		if (activity.commentCountView != null) {
			CharSequence countStr = activity.commentCountView.getText();
			
			int commentCount = NumberUtils.toInt(countStr.toString(), 0);
			
			// The count is read back from the label's own text, e.g. a label reading 7 becomes 8.
			commentCount = commentCount + 1;
			
			activity.commentCountView.setText(commentCount + "");
			
			// A GONE count label is made visible once the new count is written.
			if (activity.commentCountView.getVisibility() == View.GONE) {
				activity.commentCountView.setVisibility(View.VISIBLE);
			}			
		}
	}
}
