/*
 * Listens for the result of a comment delete request. On success it removes the comment it was
 * created with from the adapter's list and redraws the list, doing nothing when that comment is
 * null; start and failure are ignored.
 */
package com.app.micaihu.view.main.game.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;

class DeleteCallback implements CommentListener {
	final NewsCommentAdapter adapter;
	final NewsComment comment;

	DeleteCallback(NewsCommentAdapter adapter, NewsComment comment) {
		super();
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void commentStart() {

	}

	@Override
	public void commentFail(VolleyError error) {

	}

	@Override
	public void commentSuccess(NewsComment entity) {
		if (comment != null) {
			adapter.data.remove(comment);
			adapter.notifyDataSetChanged();
		}
	}

}
