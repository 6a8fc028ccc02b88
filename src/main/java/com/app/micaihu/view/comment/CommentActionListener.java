package com.app.micaihu.view.comment;

import com.app.micaihu.bean.comment.NormalComment;
import com.a.a.y;

/**
 * Result callbacks for a comment request. onSuccess gets the resulting comment and onError gets
 * the failure.
 */
public interface CommentActionListener {

    void onFinish();

    void onError(y error);

    void onSuccess(NormalComment entity);
}
