/*
 * Displays one commodity article inside a scroll view: title, author block, an HTML body in a web
 * view, like/dislike buttons, a follow button, related articles, ads, share buttons and a product
 * card that opens a product detail page through the Alibaba trade SDK. Callers must run initViews
 * before setNews, because setNews writes into the views that initViews looks up. setNews stores
 * the NewsContent that onClick, vote, bindShareButtons, bindAds and postDelayedUpdate all read.
 * The like/dislike containers carry view tags as shared state: bindShareButtons sets them and vote
 * reads them to decide whether a vote is still allowed.
 */
package com.app.micaihu.view.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.adapter.NewsListAdapter;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsContent;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.LaudListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.dataview.DetailNewsView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.newsdetail.TradeCallback;
import com.app.micaihu.view.newsdetail.view.NewsDetailWebView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityDetailView extends ScrollView implements View.OnClickListener {
    /**
     * Cached vertical offset of the web view, filled lazily by getWebViewY; 0 means not yet
     * measured.
     */
    private float scrollY;
    private TextView titleView;
    private TextView authorNameView;
    private TextView authorRankNameView;
    private CustomImageView authorRankView;
    private TextView timeView;
    private CustomImageView authorHeadView;
    private LinearLayout attentionBtn;
    /**
     * Holds the follow-status string ("0", "1" or "2") as its tag, set by updateFollowState and
     * read back in onClick.
     */
    View attentionLoad;
    ImageView attentionImg;
    private TextView attentionText;
    private FrameLayout laudContainer;
    private FrameLayout dislikeContainer;
    public NewsDetailWebView webView;
    public TextView zanView;
    public TextView caiView;
    private DetailNewsView.ScrollListener scrollListener;
    LinearLayout detailBottomLayout;
    private ListView aboutListView;
    NewsContent newsContent;
    /**
     * Created once per view and handed to CommentMenuManager.vote for both like and dislike.
     */
    private LaudListener laudCallback = new LaudViewListener(this);
    Context context;
    /**
     * Passed to RequestSigner.request with the follow request; it stays null unless the caller
     * assigns it.
     */
    public String requestTag;

    LinearLayout shopContainer;
    private CustomImageView shopThumbView;
    private TextView shopNameView;
    private TextView shopPriceView;
    private TextView shopSourceView;
    /**
     * Product id from the article's shop info; the shop click handler does nothing while it is
     * empty.
     */
    private String shopId;

    public CommodityDetailView(Context context) {
        super(context);
        this.context = context;
    }

    public CommodityDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflates the layout into this scroll view and caches every child view, so it must run
     * exactly once before setNews or any click can happen. The product card starts INVISIBLE and
     * gets no click listener here; setNews adds the listener only when shop info exists.
     */
    public void initViews() {
        inflate(getContext(), R.layout.view_commodity_detail, this);

        titleView = findViewById(R.id.tv_newstitle);
        authorNameView = findViewById(R.id.tv_author_titile);
        authorRankNameView = findViewById(R.id.tv_author_rank_name);
        authorRankView = findViewById(R.id.cv_author_rank);
        timeView = findViewById(R.id.tv_news_time);
        authorHeadView = findViewById(R.id.cv_author_head);
        attentionBtn = findViewById(R.id.attention_btn);
        attentionLoad = findViewById(R.id.attention_load);
        attentionImg = findViewById(R.id.attention_img);
        attentionText = findViewById(R.id.attention_text);
        webView = findViewById(R.id.cwv_webview);
        zanView = findViewById(R.id.tv_detail_zan);
        caiView = findViewById(R.id.tv_detail_cai);
        detailBottomLayout = findViewById(R.id.detail_bottom_layout);
        laudContainer = findViewById(R.id.fl_laud_container);
        dislikeContainer = findViewById(R.id.fl_dislike_container);
        shopContainer = findViewById(R.id.shop_container);
        shopThumbView = findViewById(R.id.civ_shop_thumb);
        shopNameView = findViewById(R.id.shop_name);
        shopPriceView = findViewById(R.id.shop_price);
        shopSourceView = findViewById(R.id.shop_source);

        shopContainer.setVisibility(INVISIBLE);
        authorHeadView.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
        authorRankNameView.setOnClickListener(this);
        authorRankView.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        laudContainer.setOnClickListener(this);
        dislikeContainer.setOnClickListener(this);
    }

    /**
     * Takes the DetailNewsView listener type, not the ScrollListener interface declared at the
     * bottom of this class.
     */
    public void setScrollListener(DetailNewsView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (scrollListener != null) {
            scrollListener.scroll(l, t, oldL, oldT);
        }

    }

    /**
     * newsContent is dereferenced right away for the HTML body, so a null argument throws before
     * the later null check is reached. The like/dislike labels are format strings filled with the
     * counts, and updateFollowState receives the raw status so the follow button matches the
     * server state.
     */
    public void setNews(NewsContent newsContent) {
        this.newsContent = newsContent;
        String articleContent = webView.buildHtml(this.newsContent.getArticleContent());
        webView.loadDataWithBaseURL(null, articleContent, "text/html", "utf-8", null);
        ImageLoader.getInstance().displayHeadImage(authorHeadView, this.newsContent.getAuthorHeadPic());
        ImageLoader.getInstance().displayImage(authorRankView, this.newsContent.getAuthorRankIcon());
        titleView.setText(this.newsContent.getArticleTitle());
        authorNameView.setText(this.newsContent.getAuthorName());
        authorRankNameView.setText(this.newsContent.getAuthorRankName());
        timeView.setText(this.newsContent.getArticleTime());
        zanView.setText(getContext().getString(R.string.common_zan_newsup, this.newsContent.getArticleLaud()));
        caiView.setText(getContext().getString(R.string.common_zan_newsdown, this.newsContent.getDislikeNum()));
        updateFollowState(this.newsContent.getStatus());

        if (this.newsContent != null && this.newsContent.getShopInfo() != null) {
            // Only the first thumbnail is shown; an empty or null thumbnail list leaves the image
            // view unchanged.
            if (this.newsContent.getShopInfo().getShopThumb() != null && this.newsContent.getShopInfo().getShopThumb().size() > 0) {
                ImageLoader.getInstance().displayImage(shopThumbView, this.newsContent.getShopInfo().getShopThumb().get(0));
            }
            shopNameView.setText(this.newsContent.getShopInfo().getShopName());
            shopPriceView.setText(this.newsContent.getShopInfo().getShopPrice());
            shopSourceView.setText(this.newsContent.getShopInfo().getShopSource());
            shopContainer.setOnClickListener(this);
            shopId = this.newsContent.getShopInfo().getShopId();
        }

    }

    public void onPause() {
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    /**
     * Nulls the field after destroying it; onPause, onResume and setRelatedContent all check for
     * null, so after this call they do nothing.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Builds a new handler for each call and posts an empty message 500 ms later; nothing is
     * posted while no article has been set.
     */
    public void postDelayedUpdate() {
        if (newsContent != null) {
            DetailViewHandler handler = new DetailViewHandler(this);
            Message msg = new Message();
            handler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Both branches skip all work once the web view has been destroyed, and this includes ads and
     * share buttons. Each call with data adds another header view to the list.
     */
    public void setRelatedContent(List<NewsEntity> data, List<NativeAd> dataOthers, List<NativeAd> dataAds, View.OnClickListener clickListener) {
        if (data != null && data.size() > 0) {
            if (webView != null) {
                aboutListView = findViewById(R.id.lv_aboutlist);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_driver_title, null);
                view.setPadding(ScreenUtil.dip2px(context, 14f), 0, ScreenUtil.dip2px(context, 14f), 0);
                view.setEnabled(false);
                view.setClickable(false);
                view.setBackgroundColor(getResources().getColor(R.color.news_detail_page_bg));
                aboutListView.addHeaderView(view);
                // Removes entries whose article type has no router label, editing the caller's
                // list in place. The i-- re-checks the index that the next element shifts into:
                // for [a, b, c] with b unroutable, b is removed at i=1, i drops to 0, the loop
                // moves to 1 and checks c.
                for (int i = 0; i < data.size(); i++) {
                    NewsEntity ne = data.get(i);
                    String articleRouter = ArticleRouter.articleTypeLabel(ne.getArticleType());
                    if (TextUtils.isEmpty(articleRouter)) {
                        data.remove(i);
                        i--;
                    }
                }
                // The filtered list and dataOthers go to AdUtils.insertAds before the adapter is
                // built; the adapter and the item click listener share this same list instance.
                AdUtils.insertAds(data, dataOthers, 0, 0, null);

                NewsListAdapter adapter = new NewsListAdapter(data, context);
                aboutListView.setAdapter(adapter);
                aboutListView.setOnItemClickListener(new RelatedItemClickListener(this, data));
                bindAds(dataAds);
                bindShareButtons(clickListener);
            }
        } else {
            if (webView != null) {
                aboutListView = findViewById(R.id.lv_aboutlist);
                aboutListView.setVisibility(View.GONE);
                bindAds(dataAds);
                bindShareButtons(clickListener);
            }
        }
    }

    /**
     * The container tags decide what vote may do: Boolean true means this article was already
     * voted in that direction, and the NewsContent means a vote is still open. If newsContent is
     * null, no tags are set, and vote later treats the null tags as "already voted".
     */
    public void bindShareButtons(View.OnClickListener clickListener) {
        if (newsContent != null) {
            if (CommentMenuManager.getInstance().isVoted(newsContent.getArticleId(), true)) {
                zanView.setEnabled(false);
                laudContainer.setTag(true);
            } else {
                zanView.setEnabled(true);
                laudContainer.setTag(newsContent);
            }
            if (CommentMenuManager.getInstance().isVoted(newsContent.getArticleId(), false)) {
                caiView.setEnabled(false);
                dislikeContainer.setTag(true);
            } else {
                caiView.setEnabled(true);
                dislikeContainer.setTag(newsContent);
            }
        }
        findViewById(R.id.iv_appright2).setOnClickListener(clickListener);
        Button button = findViewById(R.id.detail_stylewechat);
        button.setOnClickListener(clickListener);
        // Index 1 of getCompoundDrawables is the top drawable; a button without one yields null,
        // which setShareIconBounds ignores.
        Drawable drawable = button.getCompoundDrawables()[1];
        setShareIconBounds(drawable);

        button = findViewById(R.id.detail_wechatmoments);
        button.setOnClickListener(clickListener);
        drawable = button.getCompoundDrawables()[1];
        setShareIconBounds(drawable);

        button = findViewById(R.id.detail_weibo);
        button.setOnClickListener(clickListener);
        drawable = button.getCompoundDrawables()[1];
        setShareIconBounds(drawable);

        button = findViewById(R.id.detail_qq);
        button.setOnClickListener(clickListener);
        drawable = button.getCompoundDrawables()[1];
        setShareIconBounds(drawable);
    }

    /**
     * Gives the icon a 50 dp square offset 5 dp from the origin; at density 2 that is the pixel
     * rectangle 10,10 to 110,110.
     */
    private void setShareIconBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 5),
                    ScreenUtil.dip2px(context, 55), ScreenUtil.dip2px(context, 55));
        }
    }

    /**
     * The emoko comment row is shown only for a non-empty comment and is never hidden again here.
     * Only the first ad in the list is used. Its view goes to the top of the bottom layout only
     * when createAdView returns a view that has a tag.
     */
    private void bindAds(List<NativeAd> dataAds) {
        if (newsContent != null && !TextUtils.isEmpty(newsContent.getEmokoCmt())) {
            View emokoImg = findViewById(R.id.iv_emokocmt_img);
            emokoImg.setVisibility(View.VISIBLE);
            TextView emokoText = findViewById(R.id.tv_emokocmt_text);
            emokoText.setText(newsContent.getEmokoCmt());
            emokoText.setVisibility(View.VISIBLE);
        }

        if (dataAds == null || dataAds.size() == 0) {
            return;
        }
        NativeAd dataAd = dataAds.get(0);
        if (dataAd != null) {
            View view = AdUtils.createAdView(context, dataAd, 0, null, null, null);
            if (view != null && view.getTag() != null && detailBottomLayout != null) {
                detailBottomLayout.addView(view, 0);
            }

        }
    }

    public void scrollToBottom() {
        fullScroll(FOCUS_DOWN);

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setNews has supplied an article.
        if (v == null || newsContent == null || context == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_laud_container:
                vote(true, v);
                // The like and dislike events share id "036" and differ only in their label.
                StatService.onEvent(context, "036", "新闻点赞", 1);
                break;
            case R.id.fl_dislike_container:
                vote(false, v);
                StatService.onEvent(context, "036", "新闻点踩", 1);
                break;
            case R.id.cv_author_head://跳转到个人主页
            case R.id.tv_author_titile:
            case R.id.cv_author_rank:
            case R.id.tv_author_rank_name:
                Intent intent = new Intent(context, MyHomepageDynamicActivity.class);
                intent.putExtra("parameter1", newsContent.getAuthorId());
                // Uses request code 9999 and starts nothing when the context is not an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 9999);
                }
                break;
            case R.id.attention_btn:
                if (v.getTag() != null && newsContent != null) {
                    // The tag is the status string stored by updateFollowState, so the request can
                    // choose between follow and unfollow.
                    followAuthor("" + newsContent.getAuthorId(), v.getTag().toString());
                    StatService.onEvent(context, "033", "新闻关注作者", 1);
                }
                break;
            case R.id.shop_container:
                if (!TextUtils.isEmpty(shopId) && webView != null) {
                    // A context that is not an Activity throws ClassCastException on the cast, and
                    // the catch swallows it along with any SDK exception; a finishing activity
                    // skips the page.
                    try {
                        if (!((Activity) context).isFinishing()) {
                            //唤起指定页面
                            AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
                            AlibcDetailPage detailPage = new AlibcDetailPage(shopId);

                            AlibcTrade.show((Activity) context, detailPage,
                                    showParams, null, null, new TradeCallback());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * If the user is not logged in, it opens the login screen and sends nothing. Otherwise it
     * posts the current uid, the target uid and a type: status "0" (not following) sends type "1",
     * and any other status, including null, sends type "2". AttentionCallback receives the
     * response parsed as the type from AttentionStatusTypeToken.
     */
    public void followAuthor(String authorId, String status) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        if (!UserInfoManager.getInstance().hasTask()) {//未登录
            UserInfoManager.getInstance().openLogin((Activity) context);
        } else {//已登录
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.put("toUid", authorId);
            params.put("type", TextUtils.equals(status, "0") ? "1" : "2");
            AttentionCallback listener = new AttentionCallback(this);
            RequestSigner.request("http://api.shop.example/my/follow", new AttentionStatusTypeToken(this).getType(), requestTag, params, listener);
        }
    }

    /**
     * The tag is always overwritten, even for a status other than "0", "1" or "2", but such a
     * status leaves the button's text, selection and icon level as they were.
     */
    public void updateFollowState(String status) {
        attentionBtn.setTag(status);
        if (TextUtils.equals(status, "0")) {
            attentionBtn.setSelected(true);
            attentionText.setText("关注");
            attentionText.setSelected(false);
            attentionImg.getBackground().setLevel(3);
        } else if (TextUtils.equals(status, "1")) {
            attentionBtn.setSelected(false);
            attentionText.setText("已关注");
            attentionText.setSelected(true);
            attentionImg.getBackground().setLevel(5);
        } else if (TextUtils.equals(status, "2")) {
            attentionBtn.setSelected(false);
            attentionText.setText("互相关注");
            attentionText.setSelected(true);
            attentionImg.getBackground().setLevel(1);
        }
    }

    /**
     * 点赞/踩
     */
    private void vote(boolean isUp, View v) {
        // Fails with a toast if the layout or article is missing.
        if (laudContainer == null || newsContent == null || dislikeContainer == null) {
            //界面未加载出来
            ToastUtil.showToast(R.drawable.handle_fail, "点赞失败");
        } else if (laudContainer.getTag() == null || dislikeContainer.getTag() == null
                || (laudContainer.getTag() instanceof Boolean && Boolean.valueOf(laudContainer.getTag().toString()))
                || (dislikeContainer.getTag() instanceof Boolean && Boolean.valueOf(dislikeContainer.getTag().toString()))) {
            //已经点击过
        } else {
            // Records the direction on the article before CommentMenuManager.vote runs, since the
            // vote receives only the clicked container and laudCallback.
            newsContent.setLike(isUp);
            CommentMenuManager.getInstance().vote((FrameLayout) v, laudCallback);
        }
    }

    /**
     * A measured Y of 0 is indistinguishable from "not cached", so the value is read again on each
     * call until it is non-zero. After destroyWebView, the last cached value, possibly 0, is
     * returned.
     */
    public float getWebViewY() {
        if (scrollY == 0 && webView != null) {
            scrollY = webView.getY();
        }
        return scrollY;
    }

    /**
     * Has the same shape as DetailNewsView.ScrollListener, but setScrollListener and
     * onScrollChanged use that type, not this one.
     */
    public interface ScrollListener {
        void scroll(int l, int t, int oldL, int oldT);
    }
}
