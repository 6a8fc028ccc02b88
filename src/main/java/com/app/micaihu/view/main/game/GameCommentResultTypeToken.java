/*
 * Type token whose generic superclass records DataBean<CommentResult> for Gson; it also stores the
 * comment screen, which no code here reads.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentResult;
import com.google.gson.reflect.TypeToken;

/**
 * Type holder for DataBean<CommentResult>; the generic argument is carried by the subclass
 * declaration.
 */
class GameCommentResultTypeToken extends TypeToken<DataBean<CommentResult>> {

	final GameCommentActivity activity;

	/**
	 * Keeps the owning activity so the holder is tied to that screen.
	 */
	GameCommentResultTypeToken(GameCommentActivity activity) {
		super();
		this.activity = activity;
	}
}
