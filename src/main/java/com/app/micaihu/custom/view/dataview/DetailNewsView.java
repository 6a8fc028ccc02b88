/*
 * Builds a scrolling news-detail page. initViews inflates the layout, inserts a NewsDetailWebView
 * and wires up click handling, and it must run before the binding methods because it creates every
 * view field. bindNews then loads the article, either by URL or as wrapped HTML, and fills the
 * author header. showAboutList adds the related-article list, the optional comment text and an ad,
 * and bindShareButtons records in view tags whether like and dislike are still allowed. Clicks
 * lead to the author page, to a follow request answered by FollowCallback, or to a laud through
 * CommentMenuManager that reports back to DetailLaudListener. release destroys the web view and
 * nulls it, and later calls and the delayed bottom handlers check for that null.
 */
package com.app.micaihu.custom.view.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.adapter.NewsListAdapter;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsContent;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.LaudListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.newsdetail.view.NewsDetailWebView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailNewsView extends ScrollView implements View.OnClickListener {

    private FrameLayout webViewContainer;
    /**
     * Created in initViews rather than taken from the layout, and set to null by release; callers
     * and the bottom handlers test it for null before use.
     */
    public NewsDetailWebView webView;
    private TextView titleText;
    private TextView authorNameText;
    private CustomImageView rankIcon;
    private TextView rankNameText;
    private TextView timeText;
    private CustomImageView authorHead;
    private LinearLayout attentionButton;
    /**
     * Package-private so FollowCallback can swap the loading indicator and the icon while a follow
     * request runs.
     */
    View attentionLoading;
    ImageView attentionImage;
    private TextView attentionText;
    private FrameLayout laudContainer;
    private FrameLayout dislikeContainer;
    /**
     * Public so DetailLaudListener can rewrite the counts; bindShareButtons disables each one once
     * the user has already acted on this article.
     */
    public TextView zanText, caiText;
    /**
     * Both start hidden in initViews; only expandBottom gets a click handler, and that handler
     * unfolds the web view.
     */
    public View expandBottom, expandTop;
    private ListView aboutListView;
    /**
     * Shown or hidden by the delayed handlers from scheduleBottomToggle; showEmokoAndAd inserts
     * the ad at its top.
     */
    LinearLayout bottomLayout;
    /**
     * Cached by getWebViewY; zero means it has not been read yet.
     */
    private float webViewY;
    /**
     * Set by bindNews; until then onClick ignores clicks, handleLaud shows a failure toast and
     * bindShareButtons leaves the laud tags unset.
     */
    private NewsContent newsContent;
    /**
     * Passed unchanged to RequestSigner with each follow request.
     */
    public String referer;

    /**
     * Receives every scroll change forwarded from onScrollChanged, new offsets first and old
     * offsets second.
     */
    public interface ScrollListener {
        void scroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    private NewsDetailActivity activity;
    /**
     * Kept from the constructor for inflating, dp conversion and starting activities; it is cast
     * to Activity for login and related-article navigation.
     */
    Context context;

    public DetailNewsView(Context context) {
        super(context);
        this.context = context;
    }

    public DetailNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Call once before bindNews and the other binding methods. The web view is added at index 0 so
     * the container's other children draw above it.
     */
    public void initViews(NewsDetailActivity activity) {
        this.activity = activity;
        inflate(getContext(), R.layout.view_detailnews, this);
        webViewContainer = (FrameLayout) findViewById(R.id.webView_container);
        webView = new NewsDetailWebView(context);
        this.webViewContainer.addView(webView, 0);
        this.titleText = (TextView) findViewById(R.id.tv_newstitle);
        this.authorNameText = (TextView) findViewById(R.id.tv_author_titile);
        this.rankNameText = (TextView) findViewById(R.id.tv_author_rank_name);
        this.rankIcon = (CustomImageView) findViewById(R.id.cv_author_rank);
        this.timeText = (TextView) findViewById(R.id.tv_news_time);
        this.authorHead = (CustomImageView) findViewById(R.id.cv_author_head);
        this.attentionButton = (LinearLayout) findViewById(R.id.attention_btn);
        attentionLoading = findViewById(R.id.attention_load);
        attentionImage = (ImageView) findViewById(R.id.attention_img);
        attentionText = (TextView) findViewById(R.id.attention_text);
        zanText = (TextView) findViewById(R.id.tv_detail_zan);
        caiText = (TextView) findViewById(R.id.tv_detail_cai);
        bottomLayout = (LinearLayout) findViewById(R.id.detail_bottom_layout);
        laudContainer = (FrameLayout) findViewById(R.id.fl_laud_container);
        dislikeContainer = (FrameLayout) findViewById(R.id.fl_dislike_container);
        expandBottom = findViewById(R.id.click_expend);
        expandTop = findViewById(R.id.click_expend_top);
        expandBottom.setVisibility(View.GONE);
        expandTop.setVisibility(View.GONE);
        expandBottom.setOnClickListener(this);
        authorHead.setOnClickListener(this);
        authorNameText.setOnClickListener(this);
        rankNameText.setOnClickListener(this);
        rankIcon.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        laudContainer.setOnClickListener(this);
        dislikeContainer.setOnClickListener(this);

    }

    /**
     * Optional; when it is null, scroll changes are simply not forwarded.
     */
    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            this.scrollListener.scroll(l, t, oldl, oldt);
        }
    }

    /**
     * The argument must not be null, since its type is read at once. Type "17" loads the article
     * URL directly. Any other type passes the body through wrapContent and loads the result as
     * UTF-8 HTML with no base URL. Only type "1" fills the author header, the counts and the
     * follow state; other types hide the title block.
     */
    public void bindNews(NewsContent newsContent) {
        this.newsContent = newsContent;
        if (TextUtils.equals(this.newsContent.getArticleType(), "17")) {
            webView.loadUrl(this.newsContent.getArticleUrl());
        } else {
            String content = webView.wrapContent(this.newsContent.getArticleContent());
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }

        if (TextUtils.equals(this.newsContent.getArticleType(), "1")) {
            ImageLoader.getInstance().loadHead(authorHead, this.newsContent.getAuthorHeadPic());
            ImageLoader.getInstance().loadImage(rankIcon, this.newsContent.getAuthorRankIcon());
            titleText.setText(this.newsContent.getArticleTitle());
            authorNameText.setText(this.newsContent.getAuthorName());
            rankNameText.setText(this.newsContent.getAuthorRankName());
            timeText.setText(this.newsContent.getArticleTime());
            zanText.setText(getContext().getString(R.string.common_zan_newsup, this.newsContent.getArticleLaud()));
            caiText.setText(getContext().getString(R.string.common_zan_newsdown, this.newsContent.getDislikeNum()));
            // This also stores the follow state as the attention button's tag, which onClick
            // passes to followAuthor.
            updateAttentionState(this.newsContent.getStatus());
        } else {
            findViewById(R.id.rl_newstitle_layout).setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);

        }
    }


    /**
     * These forward the host's lifecycle to the web view and do nothing after release.
     */
    public void onPause() {
        if (webView != null) webView.pause();
    }


    public void onResume() {
        if (webView != null) webView.resume();
    }

    /**
     * Destroys and drops the web view. Afterwards showAboutList, onPause, onResume and both
     * delayed handlers see null and skip their work.
     */
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (aboutListView != null) {
            aboutListView = null;
        }
    }

    /**
     * Posts one message, 500 ms later, to a new handler: type "1" shows the bottom layout, type
     * "17" hides it, and any other type or unbound content does nothing. Each call creates its own
     * handler, so repeated calls queue independent toggles.
     */
    public void scheduleBottomToggle() {
        if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
            ShowBottomHandler handler = new ShowBottomHandler(this);
            Message msg = new Message();
            handler.sendMessageDelayed(msg, 500);
        } else if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "17")) {
            HideBottomHandler handler = new HideBottomHandler(this);
            Message msg = new Message();
            handler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Does nothing after release. A non-empty list is changed in place and shown under a header. A
     * null or empty list only hides the list view. Both branches then show the comment text and
     * the ad and bind the share buttons.
     */
    public void showAboutList(List<NewsEntity> list, List<NativeAd> aboutlist, List<NativeAd> emokoTopAndBottom, View.OnClickListener shareCallback) {
        if (list != null && list.size() > 0) {
            if (webView != null) {
                aboutListView = (ListView) findViewById(R.id.lv_aboutlist);
                LayoutInflater inflater = LayoutInflater.from(context);
                View headView = inflater.inflate(R.layout.layout_driver_title, null);
                headView.setPadding(ScreenUtil.dp2px(context, 14), 0, ScreenUtil.dp2px(context, 14), 0);
                headView.setEnabled(false);
                headView.setClickable(false);
                headView.setBackgroundColor(getResources().getColor(R.color.news_detail_page_bg));
                // The header takes adapter position 0, which is why OnAboutItemClickListener
                // subtracts one from each clicked position.
                aboutListView.addHeaderView(headView);

                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(ArticleRouter.articleTypeLabel(list.get(i).getArticleType()))) {
                        list.remove(i); // 不能识别的类型直接扔掉
                        // Stepping back after a removal keeps the element that slid into slot i
                        // from being skipped. For example, removing index 2 of five moves the old
                        // index 3 to index 2, and the next pass checks it.
                        i--;
                    }
                }

                // The same list object then goes to both the adapter and the click listener, so
                // both see whatever insertAds did to it.
                AdUtils.insertAds(list, aboutlist, 0, 0, null);
                NewsListAdapter adapter = new NewsListAdapter(list, context);
                aboutListView.setAdapter(adapter);
                aboutListView.setOnItemClickListener(new OnAboutItemClickListener(this, list));

                showEmokoAndAd(emokoTopAndBottom);
                bindShareButtons(shareCallback);
            }
        } else {
            if (webView != null) {
                aboutListView = (ListView) findViewById(R.id.lv_aboutlist);
                aboutListView.setVisibility(View.GONE);
                showEmokoAndAd(emokoTopAndBottom);
                bindShareButtons(shareCallback);
            }
        }
    }

    /**
     * Tags carry the state that handleLaud reads. Boolean true means the user already acted and
     * the label is disabled; the NewsContent itself means the action is still open. Without bound
     * content the tags stay unset and handleLaud returns early. Each share control gets the same
     * callback.
     */
    public void bindShareButtons(View.OnClickListener shareCallback) {
        //判断是否已经赞过
        if (newsContent != null) {
            // The boolean selects the like record (true) or the dislike record (false) for this
            // article id.
            boolean isLaudState = CommentMenuManager.getInstance().isOperated(newsContent.getArticleId(), true);
            if (isLaudState) {
                zanText.setEnabled(false);
                laudContainer.setTag(true);
            } else {
                zanText.setEnabled(true);
                laudContainer.setTag(newsContent);
            }

            boolean isDisLikeState = CommentMenuManager.getInstance().isOperated(newsContent.getArticleId(), false);
            if (isDisLikeState) {
                caiText.setEnabled(false);
                dislikeContainer.setTag(true);
            } else {
                caiText.setEnabled(true);
                dislikeContainer.setTag(newsContent);
            }

        }
        findViewById(R.id.iv_appright2).setOnClickListener(shareCallback);

        Button styleBtn = (Button) findViewById(R.id.detail_stylewechat);
        styleBtn.setOnClickListener(shareCallback);
        // Index 1 of getCompoundDrawables is the top drawable; setShareIconBounds makes it a 50 dp
        // square offset 5 dp from the top-left.
        setShareIconBounds(styleBtn.getCompoundDrawables()[1]);

        Button wechatBtn = (Button) findViewById(R.id.detail_wechatmoments);
        wechatBtn.setOnClickListener(shareCallback);
        setShareIconBounds(wechatBtn.getCompoundDrawables()[1]);

        Button weiboBtn = (Button) findViewById(R.id.detail_weibo);
        weiboBtn.setOnClickListener(shareCallback);
        setShareIconBounds(weiboBtn.getCompoundDrawables()[1]);

        Button qqBtn = (Button) findViewById(R.id.detail_qq);
        qqBtn.setOnClickListener(shareCallback);
        setShareIconBounds(qqBtn.getCompoundDrawables()[1]);
    }

    private void setShareIconBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(
                    ScreenUtil.dp2px(context, 5),
                    ScreenUtil.dp2px(context, 5),
                    ScreenUtil.dp2px(context, 55),
                    ScreenUtil.dp2px(context, 55));
        }
    }

    /**
     * The comment text and its icon appear only when the bound article has non-empty text, and
     * this method never hides them. Only the first ad is used, and its view is placed at the top
     * of bottomLayout only when createAdView returns a view that has a tag.
     */
    private void showEmokoAndAd(List<NativeAd> emokoTopAndBottom) {
        if (newsContent != null && !TextUtils.isEmpty(newsContent.getEmokoCmt())) {
            findViewById(R.id.iv_emokocmt_img).setVisibility(View.VISIBLE);
            TextView emokocmt = (TextView) findViewById(R.id.tv_emokocmt_text);
            emokocmt.setText(newsContent.getEmokoCmt());
            emokocmt.setVisibility(View.VISIBLE);
        }

        if (emokoTopAndBottom == null || emokoTopAndBottom.size() == 0)
            return;

        NativeAd ad = emokoTopAndBottom.get(0);
        if (ad != null) {
            // 底部广告
            View adView = AdUtils.createAdView(context, ad, 0, null, null, null);
            if (adView != null && adView.getTag() != null && bottomLayout != null) {
                bottomLayout.addView(adView, 0);
            }

        }
    }

    public void scrollToBottom() {
        this.fullScroll(FOCUS_DOWN);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until content is bound. The four author views open the author's page,
        // but only when the context is an Activity, so a result can return to it.
        if (v == null || newsContent == null || context == null) return;
        switch (v.getId()) {
            case R.id.cv_author_head:
            case R.id.tv_author_titile:
            case R.id.cv_author_rank:
            case R.id.tv_author_rank_name:
                Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                intent.putExtra("parameter1", newsContent.getAuthorId());
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 9999);
                }
                break;
            case R.id.attention_btn: {
                // The tag holds the current follow state set by updateAttentionState; without it
                // the click does nothing.
                if (v.getTag() != null && newsContent != null) {
                    followAuthor(newsContent.getAuthorId() + "", v.getTag().toString());
                    StatService.onEvent(context, "033", "新闻关注作者", 1);
                }
                break;
            }
            case R.id.fl_laud_container: {
                handleLaud(true, v);
                StatService.onEvent(context, "036", "新闻点赞", 1);
                break;
            }
            case R.id.fl_dislike_container: {
                handleLaud(false, v);
                StatService.onEvent(context, "036", "新闻点踩", 1);
                break;
            }
            // Switches the web view from its fixed height to WRAP_CONTENT so the whole article
            // shows, and hides both expand controls. It does nothing if the web view is released
            // or has no layout params.
            case R.id.click_expend: {
                if (expandBottom != null && expandBottom.getVisibility() == View.VISIBLE) {
                    if (webView == null || webView.getLayoutParams() == null) return;
                    expandBottom.setVisibility(View.GONE);
                    expandTop.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    webView.setLayoutParams(layoutParams);
                    webView.requestLayout();
                }
                break;
            }
        }
    }

    /**
     * An empty author id does nothing. A user who is not logged in gets the login screen instead
     * of a request, and this needs an Activity context. Otherwise the request type is "1" when the
     * current state is "0" and "2" for any other state. FollowCallback applies the state the
     * server returns, and FollowStatusType describes the response type.
     */
    public void followAuthor(String uAuthorId, String currentState) {
        if (!TextUtils.isEmpty(uAuthorId)) {
            if (!UserInfoManager.getInstance().isLogin()) {
                UserInfoManager.getInstance().openLogin((Activity) context);
            } else {
                String followUrl = "http://api.newsapp.example/my/follow";
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                params.put("toUid", uAuthorId);
                params.put("type", (TextUtils.equals(currentState, "0")) ? "1" : "2");
                FollowCallback handler = new FollowCallback(this);
                RequestSigner.request(followUrl, new FollowStatusType(this).getType(), referer, params, handler);
            }
        }
    }

    /**
     * The state is stored as the tag before the checks, so even an unknown value is sent on the
     * next click. Only "0", "1" and "2" change the button, the text and the icon level; any other
     * value leaves them as they were.
     */
    public void updateAttentionState(String followState) {

        attentionButton.setTag(followState);
        if (TextUtils.equals(followState, "0")) {//未关注
            attentionButton.setSelected(true);
            attentionText.setText("关注");
            attentionText.setSelected(false);
            attentionImage.getBackground().setLevel(3);
        } else if (TextUtils.equals(followState, "1")) {//已经过关注
            attentionButton.setSelected(false);
            attentionText.setText("已关注");
            attentionText.setSelected(true);
            attentionImage.getBackground().setLevel(5);
        } else if (TextUtils.equals(followState, "2")) {//互相关注
            attentionButton.setSelected(false);
            attentionText.setText("互相关注");
            attentionText.setSelected(true);
            attentionImage.getBackground().setLevel(1);
        }
    }

    /**
     * Missing views or missing content produce a failure toast. A null tag on either container
     * means bindShareButtons has not run. A Boolean true on either container means the user
     * already acted, so one choice blocks both. Otherwise the method records the direction on the
     * content and passes the tapped container to CommentMenuManager.
     */
    private void handleLaud(boolean isLaud, View v) {
        if (laudContainer == null || newsContent == null || dislikeContainer == null) {
            ToastUtil.showIcon(R.drawable.handle_fail, "点赞失败");
            return;
        }

        if (laudContainer.getTag() == null || dislikeContainer.getTag() == null)
            return;
        if (laudContainer.getTag() instanceof Boolean && Boolean.valueOf(laudContainer.getTag().toString()))
            return;
        if (dislikeContainer.getTag() instanceof Boolean && Boolean.valueOf(dislikeContainer.getTag().toString()))
            return;
        newsContent.setLike(isLaud);
        CommentMenuManager.getInstance().laud((FrameLayout) v, laudListener);
    }

    /**
     * One listener per view, created along with the field so it exists before any click.
     */
    private LaudListener laudListener = new DetailLaudListener(this);

    /**
     * Reads the web view's Y once and caches it. A real Y of 0 looks the same as unset, so it is
     * read again on each call. After release, the cached value, or 0, is returned.
     */
    public float getWebViewY() {
        if (webViewY == 0 && webView != null)
            webViewY = webView.getY();
        return webViewY;
    }
}
