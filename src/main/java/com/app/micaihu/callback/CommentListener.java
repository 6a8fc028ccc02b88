package com.app.micaihu.callback;

import com.a.a.y;
import com.app.micaihu.bean.comment.NewsComment;

/**
 * Callbacks around posting a comment: start, then either success with the new comment or failure.
 */
public interface CommentListener {

	public void commentStart();
	
	public void commentSuccess(NewsComment commentBean);
	
	public void commentFail(y error);
}
