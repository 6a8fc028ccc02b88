/*
 * Shows an article detail screen: the article id and source type from the launching intent are
 * posted to a detail endpoint, and the NewsContent held in newsContent is rendered in a
 * CommodityDetailView whose WebView carries the body. DetailWebViewClient.onPageFinished ends
 * loading once per load: it flips pageLoaded, hides the loading view and injects a script. That
 * script sends image taps to the ImageJsInterface bridge registered in showDetail, which opens an
 * image viewer. Bottom-bar and header clicks go through onClick to comment, collect, share, report
 * and author actions, and the collect state is kept as a Boolean tag on collectView. reloadPage
 * repeats the onCreate setup after a night-mode switch.
 */
package com.app.micaihu.view.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsContent;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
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
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.newsdetail.view.DetailScrollView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.socialize.UMShareAPI;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CommodityDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Both come from the intent extras "parameter1" and "parameter2" in readIntent and stay null
     * if the intent lacks them.
     */
    private String articleId, sourceType;
    TextView commentCountView;
    private TextView shareCountView;
    private ImageView collectView;
    CommodityDetailView detailView;
    /**
     * Set by the first onPageFinished after each load and cleared by reloadPage, so the one-time
     * page setup runs once per load; toggleComments refuses to act until it is true.
     */
    private boolean pageLoaded;
    /**
     * Read by showDetail, the share and report actions and the WebView client; showDetail shows
     * the error page unless this was set before it runs.
     */
    NewsContent newsContent;
    DetailScrollView scrollView;
    LoadView2 loadView;
    CommentListView commentList;
    private ShareDialogManager shareHelper;
    ShareDialogManager moreShareHelper;
    private ReportDialog reportDialog;
    /**
     * Starts true and is cleared by showGuide; being static, the cleared value lasts across
     * instances for the life of the process.
     */
    public static boolean guideShown = true;
    public static boolean autoScrollEnabled = true;
    /**
     * Created lazily by openCommentInput and dropped by reloadPage so a new one is built for the
     * new views.
     */
    private CommentListener adCallback;
    /**
     * Stays null unless the article type is "1" or "17", and updateAuthorBar does nothing while it
     * is null.
     */
    private View authorLayout;
    /**
     * Built on first use in updateAuthorBar and reused for every later show or hide.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tag, showBaseLayout and the intent fields are set before super.onCreate so they are
        // already in place when the base class's onCreate runs.
        tag = "NewsDetailActivity";
        showBaseLayout = false;
        readIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditydetail);
//      设置状态栏
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
        if (NightModeHelper.isNightMode) {
            StatusBarUtil.setLightStatusBar(this, false);
        } else {
            StatusBarUtil.setLightStatusBar(this, true);
        }
        // Views must exist before loadDetail and refreshCollectState, which write into loadView
        // and collectView.
        initViews();
        loadDetail();
        refreshCollectState();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
        detailView = (CommodityDetailView) findViewById(R.id.cdv_detail);
        detailView.initViews();
        detailView.requestTag = tag;
        commentList = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        loadView.setPageClickListener(this);
        View commentView = findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);
        View viewComment = findViewById(R.id.newsDetail_comment_layout);
        View view = commentView;
        // Gives the comment entry three sevenths of the screen width; on a 1080-pixel screen that
        // is 1080 * 3 / 7 = 462 pixels, using integer division.
        view.getLayoutParams().width = ScreenUtil.getScreenWidth() * 3 / 7;
        viewComment.requestLayout();
        viewComment.invalidate();
//        分享按钮
        view = findViewById(R.id.iv_share);
        view.setOnClickListener(this);
//        举报按钮
        view = findViewById(R.id.iv_report);
        view.setOnClickListener(this);
        collectView = (ImageView) findViewById(R.id.iv_collect);

        collectView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        viewComment.setOnClickListener(this);
        view = findViewById(R.id.page_head_function);
        view.setOnClickListener(this);
        initWebView();

    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Only a live WebView gets the client, so calling this after the view was destroyed leaves
        // it untouched.
        if (detailView != null && detailView.webView != null && !detailView.webView.isDestroyed()) {
            detailView.webView.setWebViewClient(new DetailWebViewClient());
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        // The empty-string prefix turns a missing id into the text "null" instead of failing, so a
        // request is still sent.
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);
        // The uid is added only when hasTask() is true, and in that case the server's collect flag
        // is later applied in showDetail.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        CommodityDetailCallback callback = new CommodityDetailCallback(this);
        requestPost("http://api.newsapp.example/news/newArcDetail", new NewsContentTypeToken(this).getType(), params, callback);
    }

    /**
     * 显示新闻详情
     */
    final void showDetail() {
        if (newsContent != null && detailView != null && detailView.webView != null) {
            // 注册图片js
            detailView.webView.addJavascriptInterface(new ImageJsInterface(activity), "imagelistner");
            detailView.setNews(newsContent);
            // The author header and the comment and share counters are filled only for article
            // types "1" and "17"; for other types authorLayout stays null and the header never
            // slides in.
            if (TextUtils.equals(newsContent.getArticleType(), "1")
                    || TextUtils.equals(newsContent.getArticleType(), "17")) {
                authorLayout = findViewById(R.id.page_head_author_layout);
                authorLayout.setOnClickListener(this);
                TextView author = (TextView) authorLayout.findViewById(R.id.page_head_author);
                author.setText(newsContent.getAuthorName());
                CustomImageView authorIcon = (CustomImageView) authorLayout.findViewById(R.id.page_head_usericon);

                ImageLoader.getInstance().displayAvatar(authorIcon, newsContent.getAuthorHeadPic());

                // A count of "0" or an empty count leaves the badge in its layout default, so only
                // non-zero counts are shown.
                if (!TextUtils.isEmpty(newsContent.getCommentNum())
                        && !"0".equals(newsContent.getCommentNum())) {
                    commentCountView.setText(newsContent.getCommentNum());
                    commentCountView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(newsContent.getShareNum())
                        && !"0".equals(newsContent.getShareNum())) {
                    shareCountView.setText(newsContent.getShareNum());
                    RelativeLayout.LayoutParams shareCountParam = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
                    if (shareCountParam != null) {
                        shareCountParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        shareCountParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        shareCountView.setLayoutParams(shareCountParam);
                    }
                }
            }
            // When hasTask() is true the server's collect flag decides the icon and the tag;
            // otherwise refreshCollectState has already set them from the local record.
            if (UserInfoManager.getInstance().hasTask()) {
                if (newsContent.getIsCollect()) {
                    collectView
                            .setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectView.setTag(true);
                } else {
                    collectView
                            .setImageResource(R.drawable.detail_collect_black_selector);
                    collectView.setTag(false);
                }
            }
            detailView.setScrollListener(new ScrollSyncListener(this));
//            设置相关资讯与广告
            if (newsContent != null) {
                detailView.setRelatedContent(newsContent.getAboutList(), newsContent.getAdList(), newsContent.getTopAdInfo(), this);
            }

            // DetailLoadRunnable is posted to run 1200 ms later on the main thread's looper.
            new Handler().postDelayed(new DetailLoadRunnable(this), 1200L);
        } else
            loadView.showError(DataBean.getErrorMsg());
    }

    /**
     * Slides the author header in once the scroll position reaches the top of the WebView and out
     * when it moves back above it. Checking the current visibility keeps repeated scroll events
     * from restarting the animation. Example: with getWebViewY() at 400, a scrollY of 450 while
     * the header is gone plays the slide-in from one header height above, and a later scrollY of
     * 300 while it is visible plays the slide-out.
     */
    final void updateAuthorBar(int scrollY) {
        if (detailView != null && authorLayout != null) {
            if (scrollY >= detailView.getWebViewY() && authorLayout.getVisibility() == View.GONE) {
                if (showAnimation == null) {
                    // Translates from -1 times the view's own height to 0 over 300 ms;
                    // setFillAfter keeps the final position.
                    showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                    showAnimation.setDuration(300);
                    showAnimation.setFillAfter(true);
                }
                authorLayout.startAnimation(showAnimation);
                authorLayout.setVisibility(View.VISIBLE);
            } else if (scrollY < detailView.getWebViewY() && authorLayout.getVisibility() == View.VISIBLE) {
                if (hideAnimation == null) {
                    hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
                    hideAnimation.setDuration(300);
                    hideAnimation.setFillAfter(true);
                }
                authorLayout.startAnimation(hideAnimation);
                authorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * html中的图片添加js监听
     */
    private void injectImageListener() {
        if (!detailView.webView.isDestroyed()) {
            try {
                // The script joins each img's data-original attribute into one comma-separated
                // string, trailing comma included, and numbers the images through a myid
                // attribute. Each onclick passes the whole list and its own index to the bridge.
                // Example: two images a and b give "a,b," with ids "0" and "1", and an img without
                // data-original adds the text "null".
                detailView.webView.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\");"
                        + "var imgurl=''; "
                        + "for(var i=0;i<objs.length;i++)  "
                        + "{"
                        + "imgurl+=objs[i].getAttribute('data-original')+',';"
                        + "objs[i].setAttribute('myid',''+i);"
                        + "objs[i].onclick=function()   "
                        + "   {  "
                        + "var myid=this.getAttribute('myid');"
                        + "  window.imagelistner.openImage(imgurl,myid);     "
                        + " }  "
                        + "}"
                        + "})()");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public class ImageJsInterface {
        private Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img, String currentIndex) {
            Intent intent = new Intent();
            // String.split drops trailing empty strings, so "a,b," from the script yields exactly
            // [a, b].
            String[] imagelist = img.split(",");
            ArrayList<String> imgList = new ArrayList<>();
            for (String s : imagelist) {
                imgList.add(s);
            }
            intent.putStringArrayListExtra("parameter1", imgList);
            // The index arrives from the script as text, so a value that is not an integer makes
            // Integer.valueOf throw.
            intent.putExtra("parameter2", Integer.valueOf(currentIndex));
            if (newsContent != null) intent.putExtra("title", newsContent.getShareTitle());
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.base_alpha_in,
                    R.anim.base_slide_remain);
        }

    }

    /**
     * 显示新手指引
     */
    final void showGuide() {
        View guideBg = findViewById(R.id.ll_guide_bg);
        View guideButton = findViewById(R.id.iv_guide);
        guideButton.setOnClickListener(this);
        guideBg.setOnClickListener(this);
        guideBg.setVisibility(View.VISIBLE);
        // Stores true under the first-show key so the guide state is kept in preferences, and
        // clears guideShown for this process.
        PreferenceHelper.getInstance().putBoolean(PrefKeys.firstShowFavoriteKey, true);
        guideShown = false;
    }

    /**
     * 刷新收藏状态
     */
    private void refreshCollectState() {
        if (!TextUtils.isEmpty(articleId) && !UserInfoManager.getInstance().hasTask()) {
//            无用户登录则使用本地收藏记录
            if (CollectManager.getInstance().isCollected(articleId)) {
                collectView
                        .setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectView.setTag(true);
            } else {
                collectView
                        .setImageResource(R.drawable.detail_collect_black_selector);
                collectView.setTag(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.ll_guide_bg:
                // Tapping the dim guide background hides only that background; tapping the guide
                // button instead hides the button and first opens login when hasTask() is false.
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_guide:
                if (!UserInfoManager.getInstance().hasTask()) {
                    UserInfoManager.getInstance().openLogin(this);
                }
                v.setVisibility(View.GONE);
                break;
            case R.id.tv_comment:// 点评
//                点评框弹出
                openCommentInput();
                // 统计新闻下方评论输入框
                StatService.onEvent(this, "038", "新闻底部评论输入框", 1);

                break;
            case R.id.iv_collect:
                // 收藏
                toggleCollect();
                // 统计新闻底部收藏按钮
                StatService.onEvent(this, "037", "新闻底部收藏按钮", 1);
                break;
            case R.id.iv_share:// 分享
//                底部分享操作
                shareNews();
                // 统计新闻下方分享按钮
                StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
                break;
            case R.id.newsDetail_comment_layout:// 评论
                toggleComments();
                // 统计新闻底部评论总数按钮
                StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
                break;
            case R.id.iv_report:
                openReport();
                break;
            case R.id.page_head_author_layout:
                //跳转作者个人主页
                openAuthorHomepage();
                break;
            case R.id.page_head_function:
//                右上角更多按钮
                showMoreMenu();
                StatService.onEvent(CommodityDetailActivity.this, "030", "新闻右上角更多", 1);
                break;
            // These two ids belong to the loading view's pages, which send their clicks here
            // through setPageClickListener: the empty page opens comment input, and the error page
            // retries the request.
            case R.id.load_empty_page:
                openCommentInput();
                break;
            case R.id.error_page:
                loadDetail();
                break;
            case R.id.iv_appright2:
//                中间更多按钮弹框操作
                shareNews();
                StatService.onEvent(CommodityDetailActivity.this, "030", "新闻中间更多分享", 1);
                break;
            case R.id.detail_stylewechat:
            case R.id.detail_wechatmoments:
            case R.id.detail_weibo:
            case R.id.detail_qq:
                // The four share targets are chosen by the clicked view's tag, not by its id, in
                // shareTo.
                shareTo(v);
                break;
            case R.id.iv_fa:
                UserInfoManager.getInstance().openLogin(this);
                break;
            default:
                break;
        }

    }

    /**
     * 跳转作者个人主页
     */
    private void openAuthorHomepage() {
        if (newsContent != null) {
            Intent intent = new Intent(this,
                    MyHomepageDynamicActivity.class);
            intent.putExtra("parameter1", newsContent.getAuthorId());
            startActivity(intent);
        }
    }

    /**
     * 打开举报
     */
    private void openReport() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
        }
        if (newsContent != null) {
            reportDialog.showReport(newsContent.getArticleId(), "1", "1");
        }
    }

    /**
     * 分享
     */
    private void shareTo(View v) {
        if (v == null) return;
        if (v.getTag() == null) return;
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
        // Tags "1" to "4" pick the share target; a view with any other tag, or no tag, shares
        // nothing.
        switch (v.getTag().toString()) {
            case "1": // 分享到微信
                shareHelper.shareToWeChat(this, newsContent, null);
                // 统计新闻内页微信分享
                StatService.onEvent(this, "031", "新闻内页微信分享", 1);
                break;
            case "2": // 分享到朋友圈
                shareHelper.shareToMoments(this, newsContent, null);
                // 统计新闻内页朋友圈分享
                StatService.onEvent(this, "031", "新闻内页朋友圈分享", 1);
                break;
            case "3": // 分享到微博
                shareHelper.shareToWeibo(CommodityDetailActivity.this, newsContent);
                // 统计新闻内页微博分享
                StatService.onEvent(this, "031", "新闻内页微博分享", 1);
                break;
            case "4":// 分享到QQ
                shareHelper.shareToQQ(this, newsContent, null);
                // 统计新闻内页qq分享
                StatService.onEvent(this, "031", "新闻内页qq分享", 1);
                break;

            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void shareNews() {
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
        // Both share helpers are created lazily and kept for reuse; the plain one is used here and
        // in shareTo, and the "more" helper also carries the text size and read mode listeners.
        shareHelper.showShareDialog(newsContent, "12");
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        if (moreShareHelper == null) {
            // 更多按钮对话框回调函数，字体调节监听
            TextSizeSelectListener textSizeListener = new TextSizeSelectListener(this);
            moreShareHelper = new ShareDialogManager(this, textSizeListener);
            // 更多按钮点击回调函数
            moreShareHelper.setReadModeListener(new ViewChangeListener(this));
        }
        moreShareHelper.showShareDialog(newsContent, "13");
    }

    /**
     * 触发收藏与取消收藏操作
     */
    private void toggleCollect() {
        // Without the button there is no tag to read the current state from, so the action reports
        // failure.
        if (collectView == null) {
//            无收藏按钮自动弹框
            ToastUtil.showToast(R.drawable.handle_fail, "操作失败");
            return;
        }
        // The tag holds the Boolean collect state set by showDetail or refreshCollectState; a
        // missing tag counts as not collected, so the first tap adds the article.
        Object selected = collectView.getTag();
//        当前可能在收藏状态
        if (selected != null && (Boolean) selected) {
            // The icon and tag change only when CollectManager reports success, so a failed call
            // leaves the shown state as it was.
            if (CollectManager.getInstance().removeCollect(articleId)) {
                ToastUtil.showToast(R.drawable.infor_pop_collection_cancel, "取消收藏");
                collectView
                        .setImageResource(R.drawable.detail_collect_black_selector);
                collectView.setTag(false);
            } else {
                ToastUtil.showToast(R.drawable.handle_fail, "操作失败");
            }
        } else {
//            收藏
            if (CollectManager.getInstance().addCollect(articleId)) {
                ToastUtil.showToast(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectView
                        .setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectView.setTag(true);
            } else {
                ToastUtil.showToast(R.drawable.handle_fail, "操作失败");
            }
        }
    }

    /**
     * 打开评论输入对话框
     */
    private void openCommentInput() {
        // 类型15不允许评论
        if (newsContent == null
                || TextUtils.equals(newsContent.getArticleType(),
                "15")) {
            return;
        }
        if (adCallback == null) {
            adCallback = new DetailCommentListener(this);
        }
        // The dialog is opened with this activity's request tag and article id; the listener is
        // built once and reused for later dialogs.
        CommentManager.getInstance().showCommentDialog(this, tag, articleId, null,
                adCallback);
    }

    /**
     * Rebuilds the screen after switching night mode. The cached dialogs and helpers are dropped
     * so they are created again for the new views. pageLoaded is cleared so the next
     * onPageFinished does its one-time setup again, and then the same setup as onCreate runs.
     */
    public void reloadPage() {
        new NightModeHelper(this, false).toggleNightMode();
        moreShareHelper = null;
        shareHelper = null;
        reportDialog = null;
        adCallback = null;

        pageLoaded = false;
        setContentView(R.layout.activity_commoditydetail);
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
        // Asks the new view tree to take the window insets again after setContentView replaces the
        // layout.
        ViewCompat.requestApplyInsets(findViewById(R.id.container));
        if (NightModeHelper.isNightMode) {
            StatusBarUtil.setLightStatusBar(this, false);
        } else {
            StatusBarUtil.setLightStatusBar(this, true);
        }
        initViews();
        loadDetail();
        refreshCollectState();
    }

    // 更多评论
    private void toggleComments() {
        if (scrollView == null || detailView == null || newsContent == null
                || !pageLoaded || TextUtils.equals(newsContent.getArticleType(), "15")) {
            return;
        }
        // Page 0 means the article is showing: the view jumps to the comments, and 1000 is passed
        // as the scroll position so the author header slides in whenever the WebView starts above
        // that. From the comments it goes back to the top and updates the header from the detail
        // view's scroll position.
        if (scrollView.currentPage == 0) {
            scrollView.scrollToComment();
            updateAuthorBar(1000);
        } else {
            scrollView.scrollToTop();
            updateAuthorBar(detailView.getScrollY());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is passed to the share SDK first, with its exceptions
        // caught, before the request codes below are checked.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (commentList != null && data != null) {
                // Request code 1 refreshes the comment list with the boolean extra "parameter1",
                // which counts as false when absent.
                commentList.updateAdapter(data.getBooleanExtra("parameter1", false));
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            if (data != null && detailView != null) {
                String following = data.getStringExtra("parameter1");
                // Request code 9999 passes the returned follow state text to the detail view.
                detailView.updateFollowState(following);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // CommentManager is a shared singleton, so it is released here along with this screen.
        CommentManager.getInstance().release();
        if (detailView != null) {
            // Loads an empty page into the WebView before it is destroyed, so the article's
            // content is gone first.
            detailView.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            detailView.destroyWebView();
        }
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detailView != null) {
            detailView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (detailView != null) {
            detailView.onPause();
        }
    }

    class DetailWebViewClient extends WebViewClient {
        /**
         * Holds the enclosing activity so posted runnables such as GuideRunnable get the activity,
         * not the client.
         */
        final CommodityDetailActivity activity = CommodityDetailActivity.this;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For article type "1" every link opens in WebActivity and the detail WebView never
            // navigates away.
            if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
                Intent intent = new Intent(CommodityDetailActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.length() >= 5) {
                String fourCharacters = null;
                try {
                    fourCharacters = url.substring(0, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (!TextUtils.isEmpty(fourCharacters)
                        && !fourCharacters.equals("http")
                        && !fourCharacters.equals("https")
                        && !fourCharacters.equals("abou")) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        // When no app handles the scheme the exception is caught and logged, and
                        // the link still counts as handled.
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!fourCharacters.equals("abou") && (view != null)) {
                        view.loadUrl(url);
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Later page-finished events, such as in-page navigation, skip this block because
            // pageLoaded is already true; a finishing activity also skips it.
            if (!pageLoaded && !isFinishing()) {
                pageLoaded = true;
                loadView.showSuccess();
                // The image script has to run after the page's img elements exist, which is why it
                // is sent from here.
                injectImageListener();
                detailView.postDelayedUpdate();
                // GuideRunnable is posted to run 1500 ms after the first page finishes.
                new Handler().postDelayed(new GuideRunnable(this), 1500L);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes back in the WebView's history while it has any; repeated key
        // events and an empty history fall through to the default handling, which ends in
        // onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (detailView != null && detailView.webView != null
                    && detailView.webView.canGoBack()) {
                detailView.webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // If MainActivity is not on the activity stack, finishTop is called and MainActivity is
        // started instead of the default back behavior.
        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityStackManager.getInstance().finishTop();
            startActivity(intent);
        }
    }

    /**
     * Returns a response whose body is the read end of a pipe, while the image fetch runs on a
     * background executor and writes into the write end. The WebView's read blocks until bytes
     * arrive. If building the pipe throws, null is returned, and a null from
     * shouldInterceptRequest lets the WebView load the URL itself.
     */
    public WebResourceResponse loadImageResponse(String url) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(false)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        WebResourceResponse response = null;
        try {
            PipedOutputStream out = new PipedOutputStream();
            PipedInputStream in = new PipedInputStream(out);
            // The fetch runs on the background executor from imageExecutor, with
            // ImageSaveSubscriber receiving the result and writing it into out.
            imagePipeline.fetchEncodedImage(imageRequest, this)
                    .subscribe(new ImageSaveSubscriber(this, url, out), imageExecutor.forBackgroundTasks());
            response = new WebResourceResponse("image/png", "UTF-8", in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * As a field initializer this runs when the activity is constructed, so the executor already
     * exists by the time loadImageResponse first uses it.
     */
    private com.facebook.imagepipeline.core.DefaultExecutorSupplier imageExecutor = new com.facebook.imagepipeline.core.DefaultExecutorSupplier(8);

}
