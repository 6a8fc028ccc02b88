/*
 * Shows one news article: the article id and source type from the launching intent are posted to
 * the detail endpoint, and the returned NewsContent is bound into DetailNewsView's web view, the
 * author header and the bottom bar. When the web page first finishes loading, MyWebViewClient sets
 * pageLoaded, hides the loading view, injects a script that makes images clickable and, when
 * enabled, reports the page height back through JavascriptInterface.run. The shared handler then
 * acts on two messages: message 0 loads comments or unlocks scrolling, and message 1 caps the web
 * view height. reload() rebuilds the whole screen after a night-mode toggle by repeating the
 * onCreate sequence on a fresh layout.
 */
package com.app.micaihu.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.news.NewsContent;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.callback.StateListener;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.SlideSelectView;
import com.app.micaihu.custom.view.dataview.DetailNewsView;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.custom.view.listivew.CommentListView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.newsdetail.view.DetailScrollView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.DisplayUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 新闻内容展示类
 */
@SuppressLint("JavascriptInterface") public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    //分享帮助类
    private ShareDialogManager shareHelper;
    //设置更多菜单
    ShareDialogManager moreShareHelper;

    /**
     * Built on the first report click and then reused; reload() clears it so the next one is built
     * again.
     */
    private ReportDialog reportDialog;
    //内容布局
    DetailNewsView newsView;
    //评论列表控件
    CommentListView commentListView;
    //加载控件
    LoadView2 loadView;
    //作者布局
    private View authorLayout;
    //评论数量控件
    TextView commentCountView;
    //分享数量控件
    private TextView shareCountView;
    //收藏按钮
    private ImageView collectButton;
    //相关数据
    NewsContent newsContent;
    //滚动布局
    DetailScrollView scrollView;

    //标识页面是否已加载完成
    private boolean pageLoaded;

    /**
     * Taken from the "parameter1" extra; it may be null when the extra is absent.
     */
    private String articleId;

    /**
     * Taken from the "parameter2" extra and sent unchanged as the sourceType request parameter.
     */
    private String sourceType;

    /**
     * Built on the first openComment call so that every comment dialog shares one success handler;
     * reload() clears it.
     */
    private CommentListener commentCallback;

    /**
     * Built on first use and reused for every slide-in of the author header.
     */
    private Animation showAnimation;

    /**
     * Built on first use and reused for every slide-out of the author header.
     */
    private Animation hideAnimation;


    /**
     * Order matters here: the intent extras, tag and showBaseLayout are set before super.onCreate,
     * so they are already in place when the base class runs. The views are then found before the
     * request starts, because the response callbacks and restoreCollectState use loadView and
     * collectButton.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        tag = "NewsDetailActivity";
        showBaseLayout = false;
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // Registers this screen in the activity stack; onPause and onBackPressed later count and
        // pop news-detail entries from it.
        ActivityStackManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_newsdetail);
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
        // The status bar mode follows the global night-mode flag, so it has to be chosen again
        // after reload() toggles that flag.
        if (NightModeHelper.isNightMode) {
            StatusBarUtil.setStatusBarDarkMode(this, false);
        } else {
            StatusBarUtil.setStatusBarDarkMode(this, true);
        }
        initViews();
        requestDetail();
        restoreCollectState();

    }

    /**
     * 加载ui
     */
    private void initViews() {
        //滚动条控件
        scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);

        //新闻内容布局
        newsView = (DetailNewsView) findViewById(R.id.dnv_newsview);
        // newsView must build its own children first, because the share-button binding and webView
        // lookups below depend on them.
        newsView.initViews(this);

        newsView.bindShareButtons(this);
        //为新闻内容布局绑定上下文对象 为了页面统计参数用
        newsView.referer = tag;

        //评论列表控件
        commentListView = (CommentListView) findViewById(R.id.prlv_listview);

        //加载控件
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        // Retry taps on the load view reach onClick, where the error_page case calls requestDetail
        // again.
        loadView.setOnRetryListener(this);

        View commentView = findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);

        // The comment entry takes three sevenths of the screen width, computed in integers: on a
        // 1080-pixel screen 1080 * 3 / 7 = 462 pixels.
        commentView.getLayoutParams().width =
                DisplayUtil.getScreenWidth() * 3 / 7;
        // The parent is asked to lay out again so that the width changed above takes effect.
        commentLayout.requestLayout();
        commentLayout.invalidate();

        View shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        View reportButton = findViewById(R.id.iv_report);
        reportButton.setOnClickListener(this);

        collectButton = (ImageView) findViewById(R.id.iv_collect);
        collectButton.setOnClickListener(this);
        commentView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        View functionButton = findViewById(R.id.page_head_function);
        functionButton.setOnClickListener(this);

        // The web view client is attached here, so a fresh client is also installed each time
        // reload() calls initViews.
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        // The client is set only while the web view has not been released.
        if (newsView != null && newsView.webView != null && !newsView.webView.isReleased()) {
            newsView.webView.setWebViewClient(new MyWebViewClient());
        }
    }

    /**
     * Runs before super.onCreate, so articleId and sourceType are already set when requestDetail
     * builds its parameters.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }
    }

    private void requestDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The "" + concatenation turns a missing id into the literal text "null" rather than
        // leaving the parameter out.
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);
        // The uid is sent only when UserInfoManager.hasTask() is true; bindNewsContent trusts the
        // server's collect flag in that same case.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }

        ResponseHandler<DataBean<NewsContent>> callback =
                new ResponseHandler<DataBean<NewsContent>>() {
                    // Each request, including a retry, switches the load view back to its loading
                    // state.
                    @Override public void onStart() {
                        if (loadView != null) {
                            loadView.showLoading("");
                        }
                    }

                    // A network failure leaves a retry message on the load view, and tapping it
                    // requests the data again.
                    @Override public void onError(com.android.volley.VolleyError error) {
                        if (loadView != null) {
                            loadView.showError(AppApplication.getInstance().
                                    getString(R.string.neterror_click));
                        }
                    }

                    @Override
                    public void onSuccess(DataBean<NewsContent> response) {
                        // A server error, or a response that arrives after the activity began
                        // finishing, shows the server message and skips binding.
                        if (!response.noError() || isFinishing()) {
                            loadView.showError(response.getMsg());
                            return;
                        }
                        // The response is stored in the field first, because bindNewsContent and
                        // later handlers read newsContent rather than a parameter.
                        newsContent = response.getData();
                        bindNewsContent();
                    }
                };

        requestPost("http://api.newsapp.example/news/newArcDetail",
                new com.google.gson.reflect.TypeToken<DataBean<NewsContent>>() {}.getType(), params, callback);
    }

    /**
     * 把数据和新闻内容控件绑定，并显示
     */
    final void bindNewsContent() {
        // With no content or no web view there is nothing to render, so the generic error message
        // replaces the page.
        if (newsContent == null || newsView == null || newsView.webView == null) {
            loadView.showError(DataBean.getErrorMsg());

        } else {
            // 加入js接口  用于网页图片跳转
            newsView.webView.addJavascriptInterface(new JavascriptInterface(activity),
                    "imagelistner");
            // bindNews loads the article into the web view; MyWebViewClient.onPageFinished later
            // reacts when that page completes.
            newsView.bindNews(newsContent);
            // Only article types "1" and "17" get the author header and the comment and share
            // counts. For other types authorLayout stays null, so updateAuthorHeader returns at
            // once.
            if (TextUtils.equals(newsContent.getArticleType(),
                    "1") || TextUtils.equals(newsContent.getArticleType(), "17")) {
                authorLayout = findViewById(R.id.page_head_author_layout);
                authorLayout.setOnClickListener(this);

                TextView author = (TextView) authorLayout.findViewById(R.id.page_head_author);
                author.setText(newsContent.getAuthorName());

                CustomImageView authorIcon =
                        (CustomImageView) authorLayout.findViewById(R.id.page_head_usericon);
                ImageLoader.getInstance().display(authorIcon, newsContent.getAuthorHeadPic());


                // The comment count is shown only when it is non-empty and not "0"; commentSuccess
                // later increments the text shown here.
                if (!TextUtils.isEmpty(newsContent.getCommentNum()) && !"0".
                        equals(newsContent.getCommentNum())) {
                    commentCountView.setText(newsContent.getCommentNum());
                    commentCountView.setVisibility(View.VISIBLE);
                }
                // A non-zero share count is shown by resizing the view to wrap its text.
                if (!TextUtils.isEmpty(newsContent.getShareNum()) && !"0".
                        equals(newsContent.getShareNum())) {
                    shareCountView.setText(newsContent.getShareNum());
                    RelativeLayout.LayoutParams param =
                            (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
                    if (param != null) {
                        param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        shareCountView.setLayoutParams(param);
                    }
                }

            }

            // 登录状态下使用服务端返回的收藏状态
            if (UserInfoManager.getInstance().hasTask()) {
                if (newsContent.getIsCollect()) {
                    collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectButton.setTag(true);
                } else {
                    collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                    collectButton.setTag(false);
                }
            }

            // Each scroll of the news view passes its y offset to updateAuthorHeader, which shows
            // or hides the author header.
            newsView.setScrollListener(new DetailNewsView.ScrollListener() {
                @Override
                public void scroll(int x, int y, int oldx, int oldy) {
                    updateAuthorHeader(y);
                }
            });

            //文章类型为1时显示相关阅读
            if (newsContent != null && TextUtils.
                    equals(newsContent.getArticleType(), "1")) {
                // The related-reading and ad lists are shown only for type "1"; the click listener
                // passed in is this activity.
                newsView.showAboutList(newsContent.getAboutList(),
                        newsContent.getAdList(),newsContent.getTopAdInfo(), this);
            }

            // Message 0 fires after 1200 ms and either loads the comment list or makes the scroll
            // view scrollable.
            handler.sendEmptyMessageDelayed(0, 1200);
        }
    }

    /**
     * Compares the scroll offset with the web view's top. Crossing downward slides the header in
     * from one header-height above, and crossing back slides it out. The visibility checks make
     * each animation run only once per crossing. setFillAfter keeps the header at the animation's
     * final position.
     */
    final void updateAuthorHeader(int y) {
        if (newsView == null || authorLayout == null) {
            return;
        }
        if (y >= newsView.getWebViewY() && authorLayout.getVisibility() == View.GONE) {
            if (showAnimation == null) {
                showAnimation =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                showAnimation.setDuration(300);
                showAnimation.setFillAfter(true);
            }
            authorLayout.startAnimation(showAnimation);
            authorLayout.setVisibility(View.VISIBLE);
        } else if (y < newsView.getWebViewY() && authorLayout.getVisibility() == View.VISIBLE) {
            if (hideAnimation == null) {
                hideAnimation =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                hideAnimation.setDuration(300);
                hideAnimation.setFillAfter(true);
            }
            authorLayout.startAnimation(hideAnimation);
            authorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per page load from onPageFinished. It returns at once if the web view has been
     * released, since loadUrl would then act on a dead view.
     */
    private void injectImageScript() {
        if (newsView.webView.isReleased()) {
            return;
        }
        try {
            // 页面加载完成后 添加监听（这个可以让onclick事件生效）
            newsView.webView.loadUrl(
                    "javascript:(function(){var objs = document.getElementsByTagName(\"img\");"
                            + "var imgurl=''; for(var i=0;i<objs.length;i++)  "
                            + "{var game = $(objs[i]).attr(\"isGame\");if(game != 1){imgurl+=objs[i]"
                            + ".getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);"
                            + "objs[i].onclick=function()      "
                            + "{  var myid=this.getAttribute('myid');  window.imagelistner.openImage"
                            + "(imgurl,myid);      }  }}})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注入js回调方法
        if (PreferenceHelper.getInstance().getBoolean(PrefKeys.showDetailKey, false)) {
            newsView.webView.loadUrl(
                    "javascript:window.imagelistner.run"
                            + "(document.documentElement.scrollHeight);");
        }

    }

    //引导页面是否显示
    public static boolean guideAllowed = true;

    /**
     * Shows the collect-guide overlay and records in preferences that it was shown. It also clears
     * the static flag, so no other detail screen in this process tries again.
     */
    final void showGuide() {
        View guide = findViewById(R.id.ll_guide_bg);
        View button = findViewById(R.id.iv_guide);
        button.setOnClickListener(this);
        guide.setOnClickListener(this);
        guide.setVisibility(View.VISIBLE);
        PreferenceHelper.getInstance().
                putBoolean(PrefKeys.firstShowFavoriteKey, true);
        guideAllowed = false;
    }

    //评论引导页面是否允许显示
    public static boolean commentGuideAllowed = true;

    /**
     * Created as a field, so it is bound to the main thread's looper. This lets
     * JavascriptInterface.run, which the web view calls off the main thread, change views safely
     * through message 1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The delayed message can arrive after the user has left the screen, so no
                    // work is started then.
                    if (isFinishing()) {
                        break;
                    }
                    if (newsContent != null && TextUtils.
                            equals(newsContent.getArticleType(), "1") && commentListView != null) {
                        // Types "1" and "17" load their comments here and leave scrolling
                        // unchanged; every other type only has scrolling unlocked.
                        commentListView.setActivity(NewsDetailActivity.this);
                        commentListView
                                .load(NewsDetailActivity.this, newsContent.getArticleId(),
                                        tag);
                        break;
                    }
                    if (newsContent != null && TextUtils.
                            equals(newsContent.getArticleType(), "17") && commentListView != null) {
                        commentListView.setActivity(NewsDetailActivity.this);
                        commentListView
                                .load(NewsDetailActivity.this, newsContent.getArticleId(),
                                        tag);
                        break;

                    }
                    scrollView.setScrollable(true);

                    break;
                case 1:


                    // The height comes from the page's scrollHeight, boxed by
                    // JavascriptInterface.run.
                    int contentHeight = (int) msg.obj;
                    // For content taller than the screen, except type "17", the web view is cut to
                    // one screen height and the expand controls appear. For example, with a
                    // 1920-pixel screen and 3000-pixel content, the web view becomes 1920 pixels
                    // tall.
                    if (contentHeight > DisplayUtil.getScreenHeight()
                            && !TextUtils.
                            equals(newsContent.getArticleType(), "17") && newsView != null
                            && newsView.webView != null
                            && newsView.webView.getLayoutParams() != null) {
                        ViewGroup.LayoutParams layoutParams = newsView.webView.getLayoutParams();
                        layoutParams.height = DisplayUtil.getScreenHeight();
                        newsView.webView.setLayoutParams(layoutParams);
                        newsView.webView.requestLayout();
                        newsView.expandBottom.setVisibility(View.VISIBLE);
                        newsView.expandTop.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Covers only the case where hasTask() is false and the id is non-empty, using the local
     * CollectManager record. When hasTask() is true, bindNewsContent sets the button from the
     * server response instead.
     */
    private void restoreCollectState() {
        // 登陆的情况 不在此赋值
        if (!TextUtils.isEmpty(articleId) && !UserInfoManager.getInstance().hasTask()) {
            if (CollectManager.getInstance().isCollected(articleId)) {
                collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectButton.setTag(true);
            } else {
                collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                collectButton.setTag(false);
            }
        }
    }

    /**
     * Every clickable view on the screen ends up here, including the retry and empty-page views of
     * the load view and the share buttons inside the news view. Analytics events are sent after
     * each action runs.
     */
    @Override public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // A tap on the guide background only hides the overlay; the preference was already
            // written when it was shown.
            case R.id.ll_guide_bg: {
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.iv_guide: {
                // The guide button opens login only when hasTask() is false, and it always hides
                // itself.
                if (!UserInfoManager.getInstance().hasTask()) {
                    //登陆
                    UserInfoManager.getInstance().openLogin(NewsDetailActivity.this);
                }
                v.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_comment:
                openComment();
                StatService.onEvent(this, "038",
                        "新闻底部评论输入框", 1);
                break;
            case R.id.iv_collect:
                toggleCollect();
                StatService.onEvent(this, "037",
                        "新闻底部收藏按钮", 1);
                break;
            case R.id.iv_share:
                shareArticle();
                StatService.onEvent(this, "030",
                        "新闻下方分享按钮", 1);
                break;
            case R.id.newsDetail_comment_layout:
                toggleCommentList();
                StatService.onEvent(this, "039",
                        "新闻底部评论总数按钮", 1);
                break;

            case R.id.iv_report:
                openReport();
                break;
            case R.id.page_head_author_layout:
                openAuthorPage();
                break;
            case R.id.page_head_function:
                showMoreMenu();
                StatService.onEvent(this, "030",
                        "新闻右上角更多", 1);
                break;
            // The empty-page view of the load view doubles as an entry into the comment dialog.
            case R.id.load_empty_page:
                openComment();
                break;
            case R.id.error_page://重新请求数据
                requestDetail();
                break;
            case R.id.iv_appright2: {
                shareArticle();
                StatService.onEvent(this, "030",
                        "新闻中间更多分享", 1);
            }
            break;
            case R.id.detail_stylewechat:
            case R.id.detail_wechatmoments:
            case R.id.detail_weibo:
            case R.id.detail_qq: {
                shareByTag(v);
            }
            break;
            case R.id.iv_fa: {
                UserInfoManager.getInstance().openLogin(this);
            }
            break;
            default:
                break;
        }
    }

    private void openAuthorPage() {
        if (newsContent != null) {
            Intent intent = new Intent(this, MyHomepageDynamicActivity.class);
            intent.putExtra("parameter1", newsContent.getAuthorId());
            startActivity(intent);
        }
    }

    private void openReport() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
        }
        if (newsContent != null) {
            reportDialog.showReport(newsContent.getArticleId(), "1", "1");
        }
    }

    /**
     * The clicked button's tag text, "1" to "4", picks the share channel. A view without a tag is
     * ignored, and any other tag value does nothing.
     */
    private void shareByTag(View v) {
        if (v == null || v.getTag() == null) {
            return;
        }
        // The share helper is created lazily and shared with shareArticle; reload() clears it so
        // it is rebuilt.
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
        switch (v.getTag().toString()) {
            case "1":
                shareHelper.shareToWeChat(this, newsContent, null);
                StatService.onEvent(this, "031",
                        "新闻内页微信分享", 1);
                break;
            case "2":
                shareHelper.shareToMoments(this, newsContent, null);
                StatService.onEvent(this, "031",
                        "新闻内页朋友圈分享", 1);
                break;
            case "3":
                shareHelper.shareToWeibo(this, newsContent);
                StatService.onEvent(this, "031",
                        "新闻内页微博分享", 1);
                break;
            case "4":
                shareHelper.shareToQQ(this, newsContent, null);
                StatService.onEvent(this, "031",
                        "新闻内页qq分享", 1);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void shareArticle() {
        // The helper is created once and reused until reload() clears it.
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
        shareHelper.showShareDialog(newsContent, "12");
    }

    /**
     * The more-menu helper is created once, together with its text-size and read-mode listeners,
     * and is reused for every later open.
     */
    private void showMoreMenu() {
        if (moreShareHelper == null) {
            SlideSelectView.OnSelectListener listener = new SlideSelectView.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    // The chosen text-size index is kept both in the static PushConfig field and
                    // in preferences, so it lasts beyond this screen.
                    PushConfig.textSizeIndex = index;
                    PreferenceHelper.getInstance().
                            putInt(PrefKeys.textSizeKey, PushConfig.textSizeIndex);
                    //调整字号
                    if (newsContent != null || newsView == null || newsView.webView == null) {
                        // The article is rendered again from its stored HTML, so the new text size
                        // applies without a new network request.
                        newsView.webView.loadDataWithBaseURL(null,
                                newsView.webView.wrapContent(newsContent.getArticleContent()), "text/html",
                                "utf-8", null);
                    }
                }
            };

            moreShareHelper = new ShareDialogManager(this, listener);
            moreShareHelper.setReadModeListener(new StateListener() {
                @Override
                public void handleStart(ArrayList<Object> object) {

                }

                @Override
                public void handleFail(ArrayList<Object> object) {

                }

                @Override
                public void handleSuccess(ArrayList<Object> object) {

                }

                @Override
                public void changeView(ArrayList<Object> object) {
                    // Switching read mode closes the dialog and rebuilds this screen through
                    // reload(). It then posts the list ["1", false] to EventBus subscribers.
                    moreShareHelper.dismissDialog();
                    reload();
                    ArrayList<Object> params = new ArrayList<>();
                    params.add("1");
                    params.add(false);
                    EventBus.getDefault().post(params);
                }
            });
        }
        moreShareHelper.showShareDialog(newsContent, "13");
    }

    /**
     * The button's tag holds the current collect state as a Boolean, and a missing tag counts as
     * not collected. The image and tag change only when CollectManager reports success, so a
     * failure leaves the button as it was.
     */
    private void toggleCollect() {
        if (collectButton == null) {
            ToastUtil.showToast(R.drawable.handle_fail, "操作失败");
            return;
        }

        Object price = collectButton.getTag();
        if (price != null && (boolean) price) {
            if (CollectManager.getInstance().cancelCollect(articleId)) {
                ToastUtil.showToast(R.drawable.infor_pop_collection_cancel, "取消收藏");
                collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                collectButton.setTag(false);
            } else {
                ToastUtil.showToast(R.drawable.handle_fail, "操作失败");
            }

        } else {

            if (CollectManager.getInstance().collect(articleId)) {
                ToastUtil.showToast(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectButton.setTag(true);
            } else {
                ToastUtil.showToast(R.drawable.handle_fail, "操作失败");
            }
        }
    }


    private void openComment() {
        // Comments are not offered before content arrives or for type "15".
        if (newsContent == null || TextUtils
                .equals(newsContent.getArticleType(), "15")) {
            return;
        }
        if (commentCallback == null) {
            // Created once and reused for every comment dialog on this screen instance.
            commentCallback = new CommentListener() {
                @Override
                public void commentStart() {

                }

                @Override
                public void commentFail(com.android.volley.VolleyError error) {

                }

                @Override
                public void commentSuccess(NewsComment data) {
                    // A new comment is added to the list at once, without reloading the list.
                    if (commentListView != null) {
                        commentListView.addComment(data);
                    }
                    //新闻内容布局的评论处理
                    if (commentCountView != null) {
                        // Text that cannot be parsed, or is empty, counts as 0. For example, a
                        // hidden, empty count view becomes "1" and is then made visible.
                        int num = NumberUtils.toInt(
                                commentCountView.getText().toString(), 0);
                        num++;
                        commentCountView.setText("" + num);
                        //控件隐藏时显示出来
                        if (commentCountView.getVisibility() == View.GONE) {
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        CommentManager.getInstance().show(this, tag, articleId, null, commentCallback);
    }

    /**
     * 重新加载
     */
    public void reload() {
        NightModeHelper nightModeHelper = new NightModeHelper(this, false);
        nightModeHelper.toggleNightMode();

        moreShareHelper = null;
        shareHelper = null;
        reportDialog = null;
        commentCallback = null;
        // Resetting pageLoaded lets onPageFinished run its one-time setup again for the new web
        // view.
        pageLoaded = false;

        setContentView(R.layout.activity_newsdetail);

        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
        // Asks the new layout to receive window insets again, since the status bar colors were
        // just reapplied.
        ViewCompat.requestApplyInsets(findViewById(R.id.container));
        if (NightModeHelper.isNightMode) {

            StatusBarUtil.setStatusBarDarkMode(this, false);
        } else {
            StatusBarUtil.setStatusBarDarkMode(this, true);
        }
        // Repeats the onCreate order: views first, then the request, then the local collect state.
        initViews();
        requestDetail();
        restoreCollectState();
    }

    /**
     * Does nothing until the page has loaded, because expanding needs the final web view layout;
     * type "15" never expands. When expanding, passing 1000 as y shows the author header if the
     * web view's top is at or above 1000. When collapsing, the header follows the real scroll
     * offset.
     */
    private void toggleCommentList() {
        if (scrollView == null || newsView == null || newsContent == null || !pageLoaded) {
            return;
        }
        if(TextUtils.equals(newsContent.getArticleType(), "15")){
            return;
        }
        if (scrollView.expandState == 0) {
            scrollView.expand();
            updateAuthorHeader(1000);
        } else {
            scrollView.collapse();
            updateAuthorHeader(newsView.getScrollY());
        }
    }

    /**
     * Any result carrying data is forwarded to the share SDK, and an exception it throws is only
     * logged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            try {
                //友盟分享需要调用
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Request code 1 returns a login flag, which refreshes the comment list adapter.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            if (commentListView != null && data != null) {
                boolean isLogin = data.getBooleanExtra("parameter1", false);
                commentListView.updateAdapter(isLogin);
            }
        } else if(requestCode == 9999
                && resultCode == RESULT_OK){
            if(data != null && newsView != null){
                String isAttention = data.getStringExtra("parameter1");
                newsView.updateAttentionState(isAttention);
            }
        }
    }

    /**
     * The content is swapped for an empty layout before newsView is released and its references
     * are cleared.
     */
    @Override protected void onDestroy() {
        CommentManager.getInstance().destroy();
        setContentView(R.layout.view_null);
        if (newsView != null) {
            newsView.release();
            newsView = null;
            commentListView = null;
        }
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        if (newsView != null) {
            newsView.onResume();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (newsView != null) {
            newsView.onPause();
        }
        // When more than two news-detail screens are stacked, the oldest one is finished, which
        // limits how deep nested articles can go.
        if (ActivityStackManager.getInstance().newsDetailCount() > 2) {
            ActivityStackManager.getInstance().finishBottomNewsDetail();
        }
    }


    /**
     * Decides how link taps inside the article are handled and runs the one-time setup when the
     * page first finishes loading.
     */
    class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For type "1" every link opens in a separate WebActivity, and the article web view
            // never navigates.
            if (newsContent != null
                    && TextUtils.equals(newsContent.getArticleType(), "1")) {
                Intent intent = new Intent(NewsDetailActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            // Empty URLs and URLs shorter than five characters are left to the web view's default
            // handling.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                return false;
            }

            String head;

            try {
                head = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // 以http开头的在webView中加载，about开头的忽略，其他交给系统处理
            if (!TextUtils.isEmpty(head) && (head.equals("http") || head.equals("https") || head
                    .equals("abou"))) {
                if (head.equals("abou")) {
                    return true;
                }
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        /**
         * onPageFinished can fire more than once per page. The pageLoaded flag limits this setup
         * to one run until reload() clears it.
         */
        @Override public void onPageFinished(WebView view, String url) {
            if (!pageLoaded && !isFinishing()) {
                pageLoaded = true;

                loadView.hideLoading();

                // 调用JAVA
                injectImageScript();
                // Must come after injectImageScript so the script is attached to the finished
                // page.
                newsView.scheduleBottomToggle();


                Handler delayShowHandler = new Handler();



                // Guides are decided 1500 ms after the page finishes, and nothing happens if the
                // activity is already finishing by then.
                delayShowHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        // 显示收藏引导
                        if (guideAllowed) {

                            // The collect guide appears only if it was never shown and hasTask()
                            // is false. In every other case the static flag is cleared, so the
                            // check is not repeated in this process.
                            if (!PreferenceHelper.getInstance().
                                    getBoolean(PrefKeys.firstShowFavoriteKey, false)) {

                                if (UserInfoManager.getInstance().hasTask()) {
                                    guideAllowed = false;
                                } else {
                                    showGuide();
                                }

                            } else {
                                guideAllowed = false;
                            }
                        }

                        // 显示评论引导页面
                        if (commentGuideAllowed) {
                            // The preference defaults to true, so the comment guide counts as not
                            // yet shown until the listener below writes false.
                            boolean firstShowComment = PreferenceHelper
                                    .getInstance().
                                            getBoolean(PrefKeys.firstShowCommentKey, true);
                            // 如果显示过评论引导了，就直接跳出循环
                            if (!firstShowComment) {
                                commentGuideAllowed = false;
                                return;
                            }
                            final FrameLayout layout =
                                    (FrameLayout) findViewById(R.id.ll_guide_bg);
                            if (layout == null) {
                                return;
                            }
                            // 滚动到评论区时显示评论引导
                            scrollView.setOnScrollListener(
                                    new DetailScrollView.OnScrollChangedListener() {
                                        boolean isShow = true;

                                        @Override
                                        public void onScrollChanged(int x, int y, int oldx,
                                                int oldy) {
                                            if (!isShow) {
                                                return;
                                            }
                                            if (y < scrollView.scrollThreshold) {
                                                return;
                                            }
                                            if (layout != null
                                                    && layout.getVisibility() == View.GONE) {
                                                View tips =
                                                        layout.findViewById(R.id.iv_guide);
                                                tips.setVisibility(View.GONE);

                                                ImageView imageView =
                                                        new ImageView(NewsDetailActivity.this);
                                                imageView.setImageResource(
                                                        R.drawable.guide_comment);
                                                imageView.setLayoutParams(
                                                        new RelativeLayout.LayoutParams(
                                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                RelativeLayout.LayoutParams.MATCH_PARENT));
                                                imageView
                                                        .setOnClickListener(
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            View v) {
                                                                        if (layout != null) {
                                                                            layout
                                                                                    .setVisibility(
                                                                                            View.GONE);
                                                                        }
                                                                    }
                                                                });
                                                layout.addView(
                                                        imageView);
                                                layout.setVisibility(
                                                        View.VISIBLE);
                                                isShow = false;
                                                PreferenceHelper
                                                        .getInstance()
                                                        .putBoolean(
                                                                PrefKeys.firstShowCommentKey,
                                                                false);
                                                commentGuideAllowed = false;
                                            }
                                        }
                                    });
                        } else {
                            commentGuideAllowed = false;
                        }
                    }
                }, 1500);

            }
        }

        /**
         * On a load error the web view steps back in its history before the default handling runs.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * A first, non-repeated back press steps back through the web view's history. Only when there
     * is no history does it fall through to the activity's default.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 返回键退回
            if(newsView != null && newsView.webView != null){
                if(newsView.webView.canGoBack()){
                    newsView.webView.goBack();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The entry is always popped from the activity stack first. If MainActivity is not running, it
     * is started so that leaving the article does not leave an empty task.
     */
    @Override public void onBackPressed() {
        ActivityStackManager.getInstance().popNewsDetail();
        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityStackManager.getInstance().finishTop();
            startActivity(intent);
        }

    }

    /**
     * Registered as "imagelistner" in bindNewsContent, so its methods are called from page
     * JavaScript on the web view's background thread.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * url is the comma-joined list from the injected script; Java's split drops the empty
         * string after its trailing comma. position is the tapped image's myid and is parsed with
         * Integer.valueOf, so non-numeric text throws NumberFormatException. Because the intent
         * sets FLAG_ACTIVITY_NEW_TASK, it can start from the context passed in.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String url, String position) {
            Intent intent = new Intent();
            // js传入以逗号分隔的图片地址，拆分成数组得到图片地址集合
            String[] mUris = url.split(",");
            ArrayList<String> list = new ArrayList<String>();
            for (String para : mUris) {
                list.add(para);
            }
            intent.putStringArrayListExtra("parameter1", list);
            intent.putExtra("parameter2", Integer.valueOf(position));
            if (newsContent != null) {
                intent.putExtra("title", newsContent.getShareTitle());
            }
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }

        /**
         * Called by scripts inside the article page; an empty or null id does nothing.
         */
        @android.webkit.JavascriptInterface
        public void toGameDetail(String id) {
            if(!TextUtils.isEmpty(id)) {
                Intent intent = new Intent();
                intent.setClass(context, GameDetailActivity.class);
                intent.putExtra("parameter1", id);
                startActivity(intent);
                StatService.onEvent(NewsDetailActivity.this, "068", "游戏跳转",
                        1);
            }

        }

        /**
         * Only packs the height into message 1; all view changes happen later in the handler on
         * the main thread.
         */
        @android.webkit.JavascriptInterface public void run(int contentHeight) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = contentHeight;
            handler.sendMessage(message);
        }
    }

}
