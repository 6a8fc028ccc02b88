/*
 * A ListView that pages through the comments of one article, with a load-more footer that also
 * offers retry. load or reload sets the article and request tag, resets page and insertPosition,
 * and requests the first page through RequestSigner.requestGet with a CommentListCallback bound to
 * this view. When scrolling stops near the end, loadNextPage requests the next page. It is skipped
 * while loading is set or hasMore is false. showLoadingMessage sets loading, and setFooterState
 * clears it and records in pageFailed whether the last page failed. addComment places a locally
 * added comment into the same list the adapter shows.
 */
package com.app.micaihu.view.main.game.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.custom.view.LoadMoreFooter;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.main.game.adapter.NewsCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameCommentListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * The page number sent by the next request, starting at 1.
     */
    private int page = 1;

    private String articleId;

    List<NewsComment> comments;

    NewsCommentAdapter adapter;

    LoadMoreFooter footer;

    Activity activity;

    private boolean loading;

    /**
     * True only after setFooterState(2, ...), which makes loadNextPage ask for the same page
     * again.
     */
    private boolean pageFailed;

    /**
     * loadNextPage sends no request once this is false.
     */
    boolean hasMore = true;

    private String requestTag;

    /**
     * Index in comments where addComment inserts; addComment clamps it to the list size.
     */
    int insertPosition;

    public GameCommentListView(Context context) {
        super(context);
        init(context);
    }

    public GameCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameCommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        setVerticalScrollBarEnabled(false);
        // The footer is added here, before load or reload sets an adapter.
        footer = new LoadMoreFooter(context);
        footer.setRetryListener(this);
        addFooterView(footer);
        setOnScrollListener(this);

    }

    public void load(Activity activity, String articleId, String requestTag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        this.articleId = articleId;
        this.requestTag = requestTag;
        // load always builds a new list and adapter, while reload keeps and clears the existing
        // ones.
        comments = new ArrayList<NewsComment>();
        adapter = new NewsCommentAdapter(comments, this.activity);
        this.setAdapter(adapter);
        this.page = 1;
        // Both load and reload reset insertPosition.
        this.insertPosition = 0;
        requestComments();
    }

    /**
     * 重新加载（清除原数据）
     */
    public void reload(Activity activity, String articleId, String requestTag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        this.articleId = articleId;
        this.requestTag = requestTag;
        if (comments == null) {
            comments = new ArrayList<NewsComment>();
        } else {
            comments.clear();
        }
        if (adapter == null) {
            adapter = new NewsCommentAdapter(comments, this.activity);
        }
        // The list object is the same one the adapter already holds, so an attached adapter only
        // needs a notify after the clear.
        if (this.getAdapter() == null) {
            this.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        this.page = 1;
        this.insertPosition = 0;
        requestComments();
    }

    /**
     * Setting loading blocks loadNextPage until setFooterState runs.
     */
    public void showLoadingMessage(String message) {
        if (this.footer != null) {
            this.footer.showLoading(message);
            this.loading = true;
        }
    }

    final void setFooterState(int state, String message) {
        if (footer != null) {
            // pageFailed is recomputed for every state, so any state other than 2 clears it.
            pageFailed = state == 2;
            switch (state) {
                case 1:
                    footer.showIdle();
                    break;
                case 2:
                    footer.showMessage(message);
                    break;
                case 3:
                    footer.showNoMore();
                    break;
            }
            // loading is cleared for every state, including codes the switch does not handle.
            this.loading = false;
        }
    }

    public void setFooterBackground(int colorInt) {
        if (footer != null) {
            footer.setBackgroundColor(getResources().getColor(colorInt));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes the footer: with 10 comments plus the footer the count is 11, so
            // last visible position 9 or more triggers the next page.
            if (view.getLastVisiblePosition() >= view.getCount() - 2) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void loadNextPage() {
        // page advances before the request unless the last page failed, which is asked again; a
        // retry from the footer also asks for the same page number again.
        if (!this.isLoading() && this.hasMore) {
            if (!pageFailed) {
                page++;
            }
            requestComments();
        }
    }

    private void requestComments() {
        // Nothing is sent before load or reload has set an article id.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("page", "" + page);
        // uid is sent only when the user manager reports hasTask.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        CommentListCallback callback = new CommentListCallback(this);
        RequestSigner.requestGet("http://api.gamecenter.example/comment/newCmtList", new CommentListTypeToken(this).getType(), requestTag, params, callback);
    }

    public void addComment(NewsComment comment) {
        if (comments == null) {
            comments = new ArrayList<NewsComment>();
        }
        // Before the first comment goes into an empty list, a blank entry titled "最新评论" is added
        // at index 0 as a heading.
        if (comments.size() == 0) {
            NewsComment tipComment = new NewsComment();
            tipComment.setCommentTypeName("最新评论");
            comments.add(tipComment);

        }
        try {
            // An insertPosition beyond the list size adds the comment at the end.
            comments.add(Math.min(insertPosition, comments.size()), comment);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (adapter == null) {
            adapter = new NewsCommentAdapter(comments, this.activity);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Idle footer state, which also clears loading and pageFailed.
        setFooterState(1, "");

    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.load_error_page:
                    // A retry from the footer requests the current page number without changing
                    // it.
                    requestComments();
                    break;

            }
        }
    }

    public void setFooterClickListener(OnClickListener l) {
        if (footer != null) {
            footer.setOnFooterClickListener(l);
        }
    }

    /**
     * adapter.addPraise runs only when success is true and an adapter exists.
     */
    public void updateAdapter(boolean success) {
        if (success && adapter != null) {
            adapter.addPraise();
        }
    }
}
