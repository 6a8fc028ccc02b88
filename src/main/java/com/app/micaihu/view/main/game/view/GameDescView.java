/*
 * Shows one game's detail page inside a scroll container: header info, scores, download count, an
 * optional HTML description, editor's recommendation, strategy list and related games. The caller
 * first runs initView to inflate the layout and bind the fields, then bindGame with a GameContent,
 * and may later call showStrategyList, showRelatedGames and refreshScores. The bound GameContent
 * and the Activity from setActivity are shared state that onClick uses to start other screens.
 * Scroll changes go to one optional listener, and getters expose inner sizes and positions to the
 * host.
 */
package com.app.micaihu.view.main.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.game.GameContent;
import com.app.micaihu.bean.game.GameRaidersEntity;
import com.app.micaihu.bean.game.GameRelated;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.custom.view.listivew.ExpandListview;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.videoplayer.JCVideoPlayerGame;
import com.app.micaihu.view.main.game.GameCommentActivity;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameScoreActivity;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;

import java.util.List;

public class GameDescView extends ScrollView implements View.OnClickListener {

    /**
     * Kept from the constructor because initView inflates with it and showRelatedGames builds its
     * children with it.
     */
    Context context;
    /**
     * 视频Player
     */
    @Bind(R.id.jc_videoplayer)
    JCVideoPlayerGame jcVideoplayer;
    /**
     * 游戏名称
     */
    @Bind(R.id.tv_game_name)
    TextView tvGameName;
    /**
     * Shows the source type and is hidden when that is empty, while tvGameInfo1Type next to it
     * always receives the app type.
     */
    @Bind(R.id.tv_game_info1)
    TextView tvGameInfo1;
    @Bind(R.id.tv_game_info1_type)
    TextView tvGameInfo1Type;
    /**
     * 游戏大小
     */
    @Bind(R.id.tv_game_info2)
    TextView tvGameInfo2;
    /**
     * 游戏评分
     */
    @Bind(R.id.tv_game_score)
    TextView tvGameScore;
    /**
     * Star bar for the grade score, shown at half the numeric score.
     */
    @Bind(R.id.rb_game_score)
    RatingBarView rbGameScore;
    /**
     * 下载次数
     */
    @Bind(R.id.tv_down_count)
    TextView tvDownCount;
    /**
     * 下载按钮
     */
    @Bind(R.id.btn_opration)
    LoadingView btnOpration;
    /**
     * 游戏评分
     */
    @Bind(R.id.rb_comment_scroe)
    RatingBarView rbCommentScroe;
    /**
     * 文字说明
     */
    @Bind(R.id.tv_gocomment)
    TextView tvGoComment;
    /**
     * 去评论按钮
     */
    @Bind(R.id.btn_comment)
    LinearLayout btnComment;
    @Bind(R.id.ll_btn_container)
    LinearLayout llBtnContainer;
    /**
     * 编辑推荐语
     */
    @Bind(R.id.tv_editor_recommend)
    TextView tvEditorRecommend;
    /**
     * 游戏内容介绍
     */
    @Bind(R.id.cwv_content_webview)
    CustomWebView cwvContentWebview;
    /**
     * 展开全部
     */
    @Bind(R.id.tv_expends)
    TextView tvExpends;
    /**
     * 相关攻略
     */
    @Bind(R.id.elv_about_strategy)
    ExpandListview elvAboutStrategy;

    /**
     * Row that receives one RelatedGameView per related game; lRelatedContainer below is the
     * section hidden when there are none.
     */
    @Bind(R.id.ll_about_game_container)
    LinearLayout llAboutGameContainer;
    @Bind(R.id.ll_relatedgame_container)
    LinearLayout lRelatedContainer;
    /**
     * Wraps the HTML description web view and is hidden when the game has no video content.
     */
    @Bind(R.id.ll_videocontent_container)
    LinearLayout llVideoContentContainer;
    @Bind(R.id.ll_editor_container)
    LinearLayout llEditorContainer;
    @Bind(R.id.tv_editor_name)
    TextView editorName;
    @Bind(R.id.ll_scroe)
    LinearLayout llScroe;

    /**
     * This container and the player frame below are measured by the height getters, which give 0
     * while unbound and report 0 until layout has sized them.
     */
    @Bind(R.id.ll_info_container)
    LinearLayout infoContainer;

    @Bind(R.id.fl_paly_layout)
    FrameLayout playerContainer;

    /**
     * Starts false; setExpanded sets it true after letting the description wrap its content and
     * false after clipping it to 220dp.
     */
    private boolean expanded;
    /**
     * Needed by every navigation in onClick; stays null until setActivity is called.
     */
    Activity activity;
    /**
     * Last game passed to bindGame; refreshScores rereads it, so score changes made on this same
     * object show up after refreshScores.
     */
    GameContent gameContent;
    /**
     * Intent extra key for the plot image URL sent to the score screen.
     */
    public static final String IMAGE_URL_KEY = "image_url";
    private OnScrollChangedListener scrollListener;
    /**
     * Cached Y of the description web view, where 0 means not yet read.
     */
    private float cachedWebViewY;


    public JCVideoPlayerGame getVideoPlayer() {
        return jcVideoplayer;
    }

    public CustomWebView getContentWebView() {
        return cwvContentWebview;
    }

    public GameDescView(Context context) {
        super(context);

        this.context = context;
    }


    public GameDescView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public GameDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must run once before any method that touches the bound fields, which stay null until
     * ButterKnife.bind fills them from the inflated layout. Colour 0 is fully transparent, so the
     * page background shows through the web view.
     */
    public void initView() {
        inflate(context, R.layout.view_gamestretegy, this);
        ButterKnife.bind(this);
        jcVideoplayer.setAutoPlay(false);
        cwvContentWebview.setBackgroundColor(0);
    }

    /**
     * Expects initView to have run and gameContent to be non-null. Empty video content hides its
     * container and loads nothing; otherwise the HTML goes through lazyLoadImages and is then
     * loaded with a null base URL as text/html in UTF-8.
     */
    public void bindGame(GameContent gameContent) {
        this.gameContent = gameContent;
        if (TextUtils.isEmpty(gameContent.getVideoContent())) {
            llVideoContentContainer.setVisibility(GONE);
        } else {
            llVideoContentContainer.setVisibility(VISIBLE);
            String htmlData = cwvContentWebview.lazyLoadImages(gameContent.getVideoContent());
            cwvContentWebview.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }
        tvGameName.setText(gameContent.getAppName());

        if (TextUtils.isEmpty(gameContent.getSourceType()))
            tvGameInfo1.setVisibility(GONE);
        else {
            tvGameInfo1.setVisibility(VISIBLE);
            tvGameInfo1.setText(gameContent.getSourceType());
        }
        tvGameInfo1Type.setText(gameContent.getAppType());

        tvGameInfo2.setText(gameContent.getAppSize());
        editorName.setText(gameContent.getSourceDesc());

        // The grade score is halved for the star bar, so a score of "8.6" shows 4.3 stars; 0f is
        // the fallback passed in for an unparsable value.
        rbGameScore.setRating(NumberUtils.parseFloat(gameContent.getGradeScore(), 0f) / 2f);

        // An empty score shows "0.0"; otherwise the raw string is shown unchanged.
        tvGameScore.setText(TextUtils.isEmpty(gameContent.getGradeScore()) ? "0.0" : gameContent.getGradeScore() + "");

        // The download count gets the 次 suffix, and an empty count shows 0次.
        tvDownCount.setText(TextUtils.isEmpty(gameContent.getPerStartNum()) ? "0次" : gameContent.getPerStartNum() + "次");

        // The latest star value is used as is, without the halving applied to the grade score.
        rbCommentScroe.setRating(NumberUtils.parseFloat(gameContent.getLatestStar(), 0f));

        if (TextUtils.isEmpty(gameContent.getEditRecommend()))
            llEditorContainer.setVisibility(GONE);
        else {
            llEditorContainer.setVisibility(VISIBLE);
            tvEditorRecommend.setText(gameContent.getEditRecommend());
        }

        tvGoComment.setText(AppApplication.getInstance().getString(R.string.game_go_comment));
        // The download button carries the whole GameContent as its default tag and a page label
        // under tag_four.
        btnOpration.setTag(gameContent); // 设置Tag 为 gamecontent
        btnOpration.setTag(R.id.tag_four, "游戏详情");
    }

    /**
     * A null or empty list hides the strategy list. Otherwise building it is posted to the list's
     * message queue with no delay, so it runs after the current UI work rather than inside this
     * call.
     */
    public void showStrategyList(List<GameRaidersEntity> entitys) {

        if (entitys == null || entitys.isEmpty()) {
            elvAboutStrategy.setVisibility(GONE);
        } else {
            elvAboutStrategy.setVisibility(VISIBLE);
            elvAboutStrategy.postDelayed(new StrategyListRunnable(this, entitys), 0);
        }

    }


    /**
     * 获取信息区与视频布局的总高度
     */
    public int getInfoAndPlayerHeight() {
        // Returns 0 when either container is unbound; otherwise it returns the sum of their
        // current heights, e.g. 300 + 200 = 500 pixels.
        return infoContainer != null && playerContainer != null ? infoContainer.getHeight() + playerContainer.getHeight() : 0;
    }

    /**
     * 获取视频布局的高度
     */
    public int getPlayerHeight() {
        return playerContainer != null ? playerContainer.getHeight() : 0;
    }

    /**
     * Returns at once while the containers are unbound. removeAllViews runs before the loop, so a
     * second call replaces the row instead of appending; each child gets its list position and
     * this view as its click listener.
     */
    public void showRelatedGames(List<GameRelated> entitys) {
        if (llAboutGameContainer == null || lRelatedContainer == null)
            return;
        if (entitys == null || entitys.isEmpty()) {
            lRelatedContainer.setVisibility(GONE);
        } else {
            lRelatedContainer.setVisibility(VISIBLE);
            llAboutGameContainer.removeAllViews();
            for (int i = 0; i < entitys.size(); i++) {
                RelatedGameView gameView = new RelatedGameView(context, entitys.get(i), i);
                gameView.setOnClickListener(this);
                llAboutGameContainer.addView(gameView);
            }
        }
    }


    @Override
    @OnClick({R.id.btn_comment, R.id.tv_expends, R.id.ll_scroe})
    public void onClick(View v) {
        // Dispatches by view id; btn_comment_gone falls through to the same handling as
        // btn_comment.
        switch (v.getId()) {
            /**
             * 去评论页面
             */
            case R.id.btn_comment:
            case R.id.btn_comment_gone:
                // Navigation needs a live activity from setActivity and a bound game; otherwise
                // the click is ignored.
                if (activity != null && !activity.isFinishing()) {
                    if (gameContent != null) {
                        Intent gocomment = new Intent(activity, GameCommentActivity.class);
                        gocomment.putExtra("parameter1", gameContent.getArticleId());
                        activity.startActivity(gocomment);
                    }
                }
                break;
            case R.id.ll_scroe:
                if (activity != null && !activity.isFinishing()) {
                    if (gameContent != null) {
                        // The score screen gets the article id, the title and the plot image under
                        // IMAGE_URL_KEY, while the comment screen above gets only the id.
                        Intent gocomment = new Intent(activity, GameScoreActivity.class);
                        gocomment.putExtra("parameter1", gameContent.getArticleId());
                        gocomment.putExtra("parameter2", gameContent.getArticleTitle());
                        gocomment.putExtra(IMAGE_URL_KEY, gameContent.getPlotImg());
                        activity.startActivity(gocomment);
                    }
                }
                break;
            case R.id.tv_expends:
                // Passes the current state so setExpanded flips it: false expands and true
                // collapses.
                setExpanded(expanded);
                break;

            case R.id.relatedview:
                try {
                    if (activity != null && !activity.isFinishing()) {

                        // Assumes the clicked view is a RelatedGameView whose tag is the article
                        // id String; a wrong type throws ClassCastException, which the catch below
                        // prints instead of crashing.
                        String articleID = (String) ((RelatedGameView) v).getTag();
                        Intent gamedeatil = new Intent();
                        gamedeatil.putExtra("parameter1", articleID);
                        gamedeatil.setClass(activity, GameDetailActivity.class);
                        activity.startActivity(gamedeatil);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setExpanded(boolean expanded1) {
        // Does nothing before binding or while the web view is not visible, so both the flag and
        // the label stay unchanged.
        if (llVideoContentContainer == null || cwvContentWebview == null || cwvContentWebview.getVisibility() != VISIBLE || tvExpends == null) {
            return;
        }
        if (!expanded1) {
            ViewGroup.LayoutParams lp = cwvContentWebview.getLayoutParams();
            // Expanding lets the web view take its full content height, and requestLayout on this
            // ScrollView re-measures the page.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cwvContentWebview.setLayoutParams(lp);
            requestLayout();
            expanded = true;
            tvExpends.setText(AppApplication.getInstance().getString(R.string.game_desc_show_up));
        } else {
            ViewGroup.LayoutParams lp = cwvContentWebview.getLayoutParams();
            // Collapsing pins the height to the value ScreenUtil.dip2px returns for 220.
            lp.height = ScreenUtil.dip2px(AppApplication.getInstance(), 220f);
            cwvContentWebview.setLayoutParams(lp);
            requestLayout();
            expanded = false;
            tvExpends.setText(AppApplication.getInstance().getString(R.string.game_desc_show_all));
        }

        try {
            GameDetailActivity gameDetailActivity = (GameDetailActivity) activity;
            if (gameDetailActivity != null && !gameDetailActivity.isFinishing() && gameDetailActivity.getScrollView() != null) {
                gameDetailActivity.getScrollView().getVideoPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void refreshScores() {
        // Returns without change before bindGame has stored a game; unlike bindGame, it shows the
        // score and count strings without empty-value fallbacks.
        if (rbCommentScroe == null || tvDownCount == null || gameContent == null)
            return;
        rbCommentScroe.setRating(NumberUtils.parseFloat(gameContent.getLatestStar(), 0f));
        tvGameScore.setText(gameContent.getGradeScore());
        rbGameScore.setRating(NumberUtils.parseFloat(gameContent.getGradeScore(), 0f) / 2f);
        tvDownCount.setText(gameContent.getPerStartNum() + "次");

    }


    public void setScrollListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call keeps ScrollView's own scroll handling, and the listener then gets the
        // same new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void scrollToBottom() {
        // fullScroll moves to the bottom edge of the content and moves focus there as well.
        fullScroll(View.FOCUS_DOWN);
    }

    public void scrollToTop() {
        fullScroll(View.FOCUS_UP);
    }

    public float getWebViewY() {
        // A zero cache is read again, so a web view at Y 0 or not yet laid out is re-queried on
        // each call; after the first nonzero read, the value is never refreshed, even after later
        // layout changes.
        if (cachedWebViewY == 0 && cwvContentWebview != null) {
            cachedWebViewY = cwvContentWebview.getY();
        }
        return cachedWebViewY;
    }

    public void release() {

    }

    /**
     * Lets the host follow scroll offsets without subclassing: l and t are the new horizontal and
     * vertical offsets, oldl and oldt the previous ones.
     */
    public static interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public LinearLayout getVideoContentContainer() {
        return llVideoContentContainer;
    }
}
