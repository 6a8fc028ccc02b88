/*
 * Callback contract for a comment request: completion, a Volley error, or the resulting comment.
 */
package com.app.micaihu.view.comment;

import com.app.micaihu.bean.comment.NormalComment;
import com.android.volley.VolleyError;

public interface CommentActionListener {

    void onFinish();

    void onError(VolleyError error);

    void onSuccess(NormalComment entity);
}
