/*
 * Comment-dialog listener for PostListAdapter. When a comment is sent, it raises the reply count
 * of the adapter's selectedItem by one and refreshes the list; finish and error do nothing.
 */
package com.app.micaihu.view.main.topic.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.utils.util.NumberUtils;

class CommentCallback implements CommentActionListener
{
    final PostListAdapter adapter;

    CommentCallback(PostListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onError(VolleyError requestError)
    {
    }

    @Override
    public void onSuccess(NormalComment comment)
    {
        // The count is held as a string, so it is parsed, incremented and written back as text;
        // for example "7" becomes "8".
        adapter.selectedItem.setReplyNum(""+(NumberUtils.parseInt(adapter.selectedItem.getReplyNum(), 0)+1));
        adapter.notifyDataSetChanged();
    }
    
}
