/*
 * Callbacks for a comment action: one when it begins, one with the resulting NewsComment, and one
 * with the VolleyError.
 */
package com.app.micaihu.callback;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;

public interface CommentListener {

	public void commentStart();
	
	public void commentSuccess(NewsComment commentBean);
	
	public void commentFail(VolleyError error);
}
