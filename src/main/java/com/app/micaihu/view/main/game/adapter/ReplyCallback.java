/*
 * Receives the result of posting a reply. On success it appends the new comment to the adapter's
 * replyTarget, creating that target's child list when it has none, then refreshes the list; start
 * and failure are no-ops.
 */
package com.app.micaihu.view.main.game.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;

import java.util.ArrayList;
import java.util.List;

class ReplyCallback implements CommentListener {
		final NewsCommentAdapter adapter;
		ReplyCallback(NewsCommentAdapter adapter) {
			super();
			this.adapter = adapter;
		}
		@Override
		public void commentStart() {

		}

		@Override
		public void commentFail(VolleyError error) {

		}

		@Override
		public void commentSuccess(NewsComment entity) {
			if (adapter.replyTarget != null) {
				List<NewsComment> childs = adapter.replyTarget.getChildList();
				if(childs==null){
					childs=new ArrayList<>();
					adapter.replyTarget.setChildList(childs);
				}
				childs.add(entity);
				adapter.notifyDataSetChanged();
			}
		}

	}
