/*
 * Shows the comment list for one image article on top of BaseListActivity's paged list, with the
 * article id taken from the intent's "parameter1" extra. loadData sends that id and the current
 * page in a GET request, and ImageCommentPageHandler receives the result together with the refresh
 * flag. The bottom bar opens the comment composer, and every composer shares one
 * CommentPostCallback. When a child activity returns with request code 1, the selected comment's
 * praise count may be raised by one before the list is redrawn.
 */
package com.app.micaihu.view.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.utils.CommentActionManager;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.comment.adapter.CommentAdapter;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片评论
 *
 */
public class ImageDetailCommentActivity extends BaseListActivity<NormalComment> {

    private String articleId;
    private CommentActionListener commentCallback;
    boolean headerPending = true;
    int newCommentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            // A missing or empty article id ends the activity, because every request needs it.
            // Execution still falls through to the base onCreate.
            if (TextUtils.isEmpty(articleId)) {
                finish();
            }
        }
        // tag is assigned before super.onCreate, so it already holds this value while the base
        // onCreate runs.
        tag = "ImageDetailCommentActivity";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtraViews() {
        String title = getResources().getString(R.string.detail_image_comment_title);
        setTitle(title);
        if (bottomLayout != null) {
            View bottomView = getLayoutInflater().inflate(R.layout.layout_imagecomment_bottom, null);
            bottomLayout.addView(bottomView);
            // The listener is set on the whole bottom container, so a tap anywhere on the inflated
            // bar reaches CommentComposeClickListener, which holds this activity.
            bottomLayout.setOnClickListener(new CommentComposeClickListener(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The callback is created once and reused by every composer opened from the bottom bar.
     */
    final void openCommentComposer() {
        if (commentCallback == null) {
            commentCallback = new CommentPostCallback(this);
        }
        CommentActionManager.getInstance().openCommentDialog(activity, tag, articleId, null, commentCallback, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each condition must pass before anything changes: request code 1, RESULT_OK, a non-null
        // result intent and an existing adapter. The adapter is cast to CommentAdapter, so it must
        // be one.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && adapter != null) {
            NormalComment current = ((CommentAdapter) adapter).getSelectedComment();
            // The praise count is a string. "12" becomes "13", and a value parseInt cannot read
            // counts as 0, so "abc" becomes "1". The list is redrawn even when no praise was
            // added.
            if (current != null && data.getBooleanExtra("parameter1", false)) {
                current.setPraiseNum("" + (NumberUtils.parseInt(current.getPraiseNum(), 0) + 1));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (items != null) {
            // The counter goes back to 0 only once items exist, and this happens before the base
            // refresh runs.
            newCommentPosition = 0;
        }
        super.onPullDownToRefresh(refreshView);
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        // currentPage is the base class's page counter. It is sent as text, so page 2 goes out as
        // "2".
        params.put("page", currentPage + "");
        requestGet("http://api.example/comment/newCmtList", new ImageCommentListTypeToken(this).getType(), params, new ImageCommentPageHandler(this, refresh));
    }


}
