/*
 * Receives a reply just posted from the reply dialog and inserts it into the activity's shared
 * items list under the title row, without reloading; the finish and error callbacks do nothing.
 */
package com.app.micaihu.view.comment;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.adapter.NormalCommentAdapter;

import java.util.ArrayList;

class CommentReplyListener implements CommentActionListener {
    final SecondaryCommentDetailActivity activity;

    CommentReplyListener(SecondaryCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(NormalComment normalComment) {
        if (normalComment != null) {
            if (activity.items == null) {
                activity.items = new ArrayList();
            }
            // An empty list, or the single null placeholder row that updateChildComments adds when
            // there are no replies, is replaced by a title row, so in these cases index 0 holds a
            // title before the insert at index 1.
            if (activity.items.size() == 0) {
                NormalComment titleComment = new NormalComment();
                titleComment.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_all));
                activity.items.add(0, titleComment);
            }
            if (activity.items.size() == 1 && activity.items.get(0) == null) {
                activity.items.clear();
                NormalComment titleComment = new NormalComment();
                titleComment.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_all));
                activity.items.add(0, titleComment);
            }
            // In topic-post mode the new reply is marked with type "1".
            if (!activity.isComment) {
                normalComment.setType("1");
            }
            activity.items.add(1, normalComment);
            // Without an adapter the list is attached here; otherwise the existing adapter is told
            // its data changed.
            if (activity.adapter == null) {
                activity.adapter = new NormalCommentAdapter(activity.items, activity.activity);
                activity.listView.setAdapter(activity.adapter);
                return;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
