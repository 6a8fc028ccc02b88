/*
 * Screen for one comment or topic post and its second-level replies. Its header shows the author,
 * the linked article or post, and the users who praised it. isComment, read from the intent in
 * onCreate, picks the branch at each step. loadData posts to the comment or topic endpoint with
 * the matching type token and callback, and that callback writes commentBean or postHeaderBean,
 * commentEntity and articleLabel back here before calling bindArticleHeader and
 * updateChildComments. Replies posted through the dialog return via CommentReplyListener, which
 * edits the same items and adapter.
 */
package com.app.micaihu.view.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.comment.CommentSecondaryBean;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.bean.topic.PostCmtSecondaryHeaderBean;
import com.app.micaihu.callback.LaudListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.AvatarImageView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentActionManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.comment.adapter.NormalCommentAdapter;
import com.app.micaihu.view.newsdetail.CommentPariseActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondaryCommentDetailActivity extends BaseListActivity<NormalComment> {
    /**
     * Boolean extra choosing comment mode (true, the default when absent) or topic-post mode
     * (false).
     */
    public static final String COMMENT_OR_POST_KEY = "comment_or_post";
    private String targetId;
    private String commentId;

    private FrameLayout laudContainer;
    TextView zanView;
    private CustomImageView userIconView;
    private TextView usernameView;
    private CustomImageView rankIconView;
    private TextView rankNameView;
    private TextView timeView;
    private BiaoQinTextView messageView;
    private CustomImageView newsImageView;
    private BiaoQinTextView newsTitleView;

    /**
     * Comment-mode payload, set by CommentDetailCallback and read by the header binding, the reply
     * dialog and the article link.
     */
    CommentSecondaryBean commentBean;
    View pariseLayout;
    LinearLayout zanListLayout;
    TextView zanSumView;
    View zanDriverView;
    /**
     * Article type label from ArticleRouter.articleTypeLabel, set by both callbacks before the
     * header is bound.
     */
    String articleLabel;


    @Override
    public void onCreate(Bundle icicle) {
        // The extras and tag are assigned before super.onCreate, so they already hold values if
        // the base class reads them during its setup.
        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("parameter1");
            commentId = intent.getStringExtra("parameter2");
            isComment = intent.getBooleanExtra(COMMENT_OR_POST_KEY, true);
            // An empty target id finishes the activity, but super.onCreate still runs on this
            // call.
            if (TextUtils.isEmpty(targetId)) {
                finish();
            }
        }
        tag = SecondaryCommentDetailActivity.class.getSimpleName();
        super.onCreate(icicle);
    }

    @Override
    protected void initExtraViews() {
        setTitle(getResources().getString(R.string.detail_image_comment_title));
        // The header is inflated with no parent and added to the inner ListView below; each
        // clickable part in it reports to this activity's onClick.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_comment_detail_head, null);
        userIconView = (CustomImageView) v.findViewById(R.id.comment_usericon);
        usernameView = (TextView) v.findViewById(R.id.comment_username);
        rankIconView = (CustomImageView) v.findViewById(R.id.comment_rank);
        zanView = (TextView) v.findViewById(R.id.comment_zan);
        laudContainer = (FrameLayout) v.findViewById(R.id.fl_laud_container);
        timeView = (TextView) v.findViewById(R.id.comment_time);
        messageView = (BiaoQinTextView) v.findViewById(R.id.comment_message);
        newsImageView = (CustomImageView) v.findViewById(R.id.comment_news_img);
        newsTitleView = (BiaoQinTextView) v.findViewById(R.id.comment_news_title);
        rankNameView = (TextView) v.findViewById(R.id.comment_rank_name);
        View newsLayout = v.findViewById(R.id.comment_news_layout);
        RelativeLayout snsContentLayout = (RelativeLayout) v.findViewById(R.id.rl_container);

        snsContentLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        messageView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        laudContainer.setOnClickListener(this);

        // The praise row opens the full praise list; its avatars, count and divider are filled in
        // by bindPraise.
        pariseLayout = v.findViewById(R.id.comment_parise_layout);
        pariseLayout.setOnClickListener(this);
        zanListLayout = (LinearLayout) v.findViewById(R.id.comment_zan_list);
        zanSumView = (TextView) v.findViewById(R.id.comment_zan_sum);
        zanDriverView = v.findViewById(R.id.commont_zan_driver);


        listView.getRefreshableView().addHeaderView(v);
        // The reply bar exists only when the base layout provides bottomLayout; a click on it also
        // goes to onClick.
        if (bottomLayout != null) {
            View layoutBottom = getLayoutInflater().inflate(R.layout.layout_imagecomment_bottom, null);
            bottomLayout.addView(layoutBottom);
            bottomLayout.setOnClickListener(this);
        }
    }

    /**
     * Opens the reply dialog for the header item of the current mode; the reply listener is
     * created once and reused, and post mode passes an extra true argument.
     */
    private void initViews() {
        if (commentListener == null) {
            commentListener = new CommentReplyListener(this);
        }
        if (isComment) {
            CommentActionManager.getInstance().showReplyDialog(activity, tag, targetId, commentBean, commentListener, isComment);
        } else {
            CommentActionManager.getInstance().showReplyDialog(activity, tag, targetId, postHeaderBean, commentListener, isComment, true);
        }
    }

    /**
     * This override builds the request for one page of replies; `refresh` is the flag handed to
     * the callback. uid is sent only when hasTask() is true.
     */
    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // Comment mode keys the target as articleId, post mode as topicId; the page number is sent
        // as text, so page 2 becomes "2".
        if (isComment) {
            params.put("articleId", targetId);
        } else {
            params.put("topicId", targetId);
        }
        params.put("page", currentPage + "");
        params.put("commentId", commentId);
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        if (isComment) {
            requestCommentDetail(refresh, params);
        } else {
            requestPostDetail(refresh, params);
        }
    }

    /**
     * Each request gets its own callback holding the refresh flag, and a new type token whose
     * getType() makes the parser build DataBean<PostCmtSecondaryBean>.
     */
    private void requestPostDetail(boolean on, Map<String, String> params) {
        PostCmtDetailCallback callback = new PostCmtDetailCallback(this, on);
        requestPost("http://api.comments.example/topic/secondCmtDetail", new PostCmtDetailTypeToken(this).getType(), params, callback);
    }

    /**
     * Same as requestPostDetail but for comment mode, parsed as DataBean<CommentSecondaryBean>.
     */
    private void requestCommentDetail(boolean on, Map<String, String> params) {
        CommentDetailCallback callback = new CommentDetailCallback(this, on);
        requestPost("http://api.comments.example/comment/commentDetail", new CommentDetailTypeToken(this).getType(), params, callback);
    }

    /**
     * Merges one page of replies into items. A refresh clears the list first, replies from
     * shielded users are dropped, and a title row goes to index 0 only when a refresh leaves at
     * least one reply. For example, a refresh with three replies, one of them shielded, gives
     * [title, r1, r2], while a later page just appends. The caller's list is edited in place.
     */
    void updateChildComments(boolean isRefresh, List<NormalComment> comments) {
        if (items == null) {
            items = new ArrayList<>();
        }
        int length;
        if (isRefresh) {
            items.clear();
        }
        if (comments != null && comments.size() > 0) {
            for (int i = 0; i < comments.size(); i++) {
                if (CommentMenuManager.getInstance().isShielded(comments.get(i).getUid())) {
                    comments.remove(comments.get(i));
                    // Stepping back after a removal keeps the element that shifted into index i
                    // from being skipped; removing index 1 of [a, b, c] moves c to index 1.
                    i--;
                }
            }
            if (isRefresh) {
                length = comments.size();
                if (length > 0) {
                    NormalComment normalComment = new NormalComment();
                    normalComment.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_all));
                    items.add(0, normalComment);
                }
            }
            items.addAll(comments);
        }
        // On the first fill the adapter is created. When no replies are left, a null row is added
        // and a click on the bottom bar is performed, which runs this activity's onClick.
        if (adapter == null) {
            if (items.size() == 0) {
                items.add(null);
                bottomLayout.performClick();
            }
            adapter = new NormalCommentAdapter(items, activity);
            listView.setAdapter(adapter);
        } else {
            // A refresh that leaves no replies shows the same null row, so the header stays.
            if (items.size() == 0) {
                items.add(null);
            }
            adapter.notifyDataSetChanged();
        }
        // State 3 is shown after every merge, empty or not.
        showState(3, null);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this switch routes by view id.
        super.onClick(v);
        if (v != null) {
            switch (v.getId()) {
                case R.id.fl_common_bottom:
                case R.id.comment_message:
                case R.id.rl_container:
                    // The bottom bar, the comment text and the content container all open the
                    // reply dialog.
                    initViews();
                    break;
                case R.id.comment_usericon:
                case R.id.comment_username:
                    // commentEntity is set only when a refresh response binds the header, so
                    // earlier taps on the avatar or name do nothing.
                    if (commentEntity != null) {
                        MyHomepageDynamicActivity.start(this, commentEntity.getIToUid());
                    }
                    break;
                case R.id.comment_news_layout:
                    openNewsDetail();
                    break;
                case R.id.fl_laud_container:
                    // The container's tag, set in bindPraise, is either true or the ILaud item,
                    // and is handed to the laud call together with laudClickListener.
                    CommentMenuManager.getInstance().laud((FrameLayout) v, laudClickListener);
                    break;
                case R.id.comment_parise_layout:
                    // The praise list screen opens only when both ids are present, passed as
                    // parameter1 and parameter2.
                    if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(commentId)) {
                        Intent intent = new Intent(this, CommentPariseActivity.class);
                        intent.putExtra("parameter1", targetId);
                        intent.putExtra("parameter2", commentId);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the header from the bean of the current mode, and binds nothing if that bean is null.
     * Comment mode shows the article title in a two-line, 50dp-high view with the first thumbnail.
     * Post mode hides the comment text and lets the title view wrap content at any length.
     */
    void bindArticleHeader(String articleTypeName) {
        if (isComment && commentBean != null) {
            bindUserInfo(commentBean);
            newsTitleView.setMaxLines(2);
            ViewGroup.LayoutParams lp = newsTitleView.getLayoutParams();
            if (lp != null) {
                lp.height = ScreenUtil.dip2px(this, 50f);
            }
            // Setting the params back is what applies the changed height.
            newsTitleView.setLayoutParams(lp);
            newsTitleView.setText(AppApplication.getInstance().getString(R.string.m_bracket, articleTypeName, commentBean.getArticleTitle()));
            if (commentBean.getArticleThumb() != null && commentBean.getArticleThumb().size() > 0) {
                ImageLoader.getInstance().displayImage(newsImageView, commentBean.getArticleThumb().get(0));
            }

            bindPraise(commentBean, commentBean.getPraiseList());
        } else if (!isComment && postHeaderBean != null) {
            bindUserInfo(postHeaderBean);
            newsTitleView.setText(AppApplication.getInstance().getString(R.string.m_bracket, articleTypeName, postHeaderBean.getTitle()));
            if (!TextUtils.isEmpty(postHeaderBean.getThumb())) {
                ImageLoader.getInstance().displayImage(newsImageView, postHeaderBean.getThumb());
                newsImageView.setVisibility(View.VISIBLE);
            }
           messageView.setVisibility(View.GONE);
            newsTitleView.setMaxLines(Integer.MAX_VALUE);
            ViewGroup.LayoutParams lp = newsTitleView.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            newsTitleView.setLayoutParams(lp);
            newsTitleView.setExpressionText(postHeaderBean.getContent());
            newsImageView.setVisibility(View.GONE);
            bindPraise(postHeaderBean, postHeaderBean.getPraiseList());
        }
    }

    /**
     * Shared by both modes through ICommentEntity: fills the avatar, name, rank icon, rank name,
     * message and publish time.
     */
    private void bindUserInfo(ICommentEntity commentEntity) {
        ImageLoader.getInstance().displayAvatar(userIconView, commentEntity.getIHeadPic());
        usernameView.setText(commentEntity.getINickName());
        ImageLoader.getInstance().displayImage(rankIconView, commentEntity.getIRankIcon());
        rankNameView.setText(commentEntity.getIRankName());
        messageView.setExpressionText(commentEntity.getIContent());
        timeView.setText(commentEntity.getIPublishTime());
    }


    /**
     * Praise entries on display: after bindPraise this is the filtered list, with the current user
     * prepended when the item was already lauded and hasTask() holds.
     */
    List<PariseBean> pariseList;
    /**
     * Binds the laud count and praise avatars for either bean through its ILaud view. A null list
     * becomes an empty one, and the praise row's visibility is changed only when entries remain.
     */
    private void bindPraise(ILaud laud, List<PariseBean> pariseList) {
        this.pariseList = pariseList;
        if (this.pariseList == null) {
            this.pariseList = new ArrayList<>();
        }
        // An empty or "0" count shows blank text; "12" shows as "12".
        zanView.setText(TextUtils.isEmpty(laud.getILaudNum()) ? "" : (laud.getILaudNum().equals("0") ? "" : laud.getILaudNum()));
        for (int i = 0; i < this.pariseList.size(); i++) {
            // The loop reads the parameter, which is the same list as the field unless the
            // parameter was null; in that case the field is a new empty list and the loop does not
            // run.
            if (CommentMenuManager.getInstance().isShielded(pariseList.get(i).getUid())) {
                pariseList.remove(pariseList.get(i));
                i--;
            }
        }
        // Already lauded: the count view is disabled, the container's tag becomes true, and when
        // hasTask() holds the current user is prepended from the stored user info.
        if (CommentMenuManager.getInstance().isLauded(laud.getICommentId(), true)) {
            zanView.setEnabled(false);
            laudContainer.setTag(true);
            if (UserInfoManager.getInstance().hasTask()) {
                UserInfor userInfor = UserInfoManager.getInstance().getUserInfo();
                PariseBean bean = new PariseBean();
                bean.setHeadPic(userInfor.getHeadPic());
                bean.setNickName(userInfor.getNickName());
                bean.setUid(userInfor.getUid());
                this.pariseList.add(0, bean);
            }
        } else {
            zanView.setEnabled(true);
            // Not lauded yet: the tag carries the ILaud item for the laud click handled in
            // onClick.
            laudContainer.setTag(laud);
        }
        if (this.pariseList.size() > 0) {
            pariseLayout.setVisibility(View.VISIBLE);
            zanDriverView.setVisibility(View.VISIBLE);

            TagClickListener tagListener = new TagClickListener(this);
            if (zanListLayout != null) {
                zanListLayout.removeAllViews();
                for (int i = 0; i < this.pariseList.size(); ++i) {
                    // 最多显示5
                    if (i >= 5) {
                        break;
                    }
                    PariseBean pariseBean = this.pariseList.get(i);
                    // Removing a null entry and stepping back revisits index i, so up to five
                    // non-null avatars can still render.
                    if (pariseBean == null) {
                        pariseList.remove(pariseBean);
                        i--;
                        continue;
                    }
                    // A later copy of the current user is dropped because index 0 may already hold
                    // the prepended copy; for [me, a, me] only me and a get avatars.
                    if (i != 0 && UserInfoManager.getInstance().hasTask() && TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), pariseBean.getUid())) {
                        pariseList.remove(pariseBean);
                        i--;
                        continue;
                    }
                    AvatarImageView iconView = new AvatarImageView(this, pariseBean.getHeadPic(), 32, R.color.common_bg_color_9);
                    zanListLayout.addView(iconView);
                    // TagClickListener reads this uid to open the user's homepage.
                    iconView.setTag(pariseBean.getUid());
                    // 设置右边距
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    layoutParams.rightMargin = ScreenUtil.dip2px(this, 5f);
                    iconView.setLayoutParams(layoutParams);

                    iconView.setOnClickListener(tagListener);
                }
            }

            // The count text shows the laud number from the ILaud item through the common_laud_num
            // string.
            zanSumView = (TextView) findViewById(R.id.comment_zan_sum);
            zanSumView.setText(AppApplication.getInstance().getString(R.string.common_laud_num, laud.getILaudNum()));
        }
    }

    void openHomepage(String uid) {
        Intent homeIntent = new Intent(this, MyHomepageDynamicActivity.class);
        homeIntent.putExtra("parameter1", uid);
        startActivity(homeIntent);
    }


    /**
     * Opens the linked article from whichever header bean has been loaded, built as a NewsEntity,
     * and comment mode also passes the game id. With both beans null, or both set, nothing opens.
     */
    private void openNewsDetail() {
        if (commentBean == null && postHeaderBean == null) return;
        if (commentBean == null && postHeaderBean != null) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setArticleId(postHeaderBean.getNewsId());
            newsEntity.setArticleType(postHeaderBean.getArticleType());
            ArticleRouter.openArticle(newsEntity, this, "");
        }
        if (commentBean != null && postHeaderBean == null) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setArticleId(commentBean.getNewsId());
            newsEntity.setGameId(commentBean.getGameId());
            newsEntity.setArticleType(commentBean.getArticleType());
            ArticleRouter.openArticle(newsEntity, this, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK; a data intent with parameter1 set to true is attached
        // only when dataChanged is set, otherwise the data is null.
        Intent intent = null;
        if (dataChanged) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("parameter1", dataChanged);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    /**
     * True for comment mode, false for topic-post mode; read from COMMENT_OR_POST_KEY in onCreate
     * and used by loadData, initViews, bindArticleHeader and CommentReplyListener.
     */
    boolean isComment;
    /**
     * Passed with the laud container to CommentMenuManager.laud when that container is clicked.
     */
    private LaudListener laudClickListener = new DetailLaudCallback(this);

    /**
     * Header bean in post mode, set from cmtInfo by PostCmtDetailCallback.
     */
    PostCmtSecondaryHeaderBean postHeaderBean;

    /**
     * The header author entity, set by either callback on refresh and used for avatar and name
     * taps.
     */
    ICommentEntity commentEntity;

    /**
     * When true, onBackPressed reports it to the caller as parameter1.
     */
    boolean dataChanged;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
    }

    /**
     * Created lazily by initViews and reused for every reply dialog.
     */
    private CommentActionListener commentListener;
}
