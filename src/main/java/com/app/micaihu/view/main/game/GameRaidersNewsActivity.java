/*
 * Shows one game-guide article: a WebView with the article body, a header about the game, a
 * comment area, and bottom-bar actions for comments, sharing, reporting and favourites. onCreate
 * reads articleId and gameId from the intent, builds the views, posts the detail request and
 * restores the local favourite state. bindData fills the page once content is available, registers
 * the imagelistner bridge and schedules comment loading. DetailWebViewClient sends web links to
 * WebActivity and other schemes to the system. On the first finished load it hides the spinner and
 * injects a script that routes image taps back through JsImageBridge to ImageShowActivity. The
 * favourite button's Boolean tag holds the state shared by bindData, restoreCollectState and
 * toggleCollect, and pageLoaded gates the comment-area toggle.
 */
package com.app.micaihu.view.main.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.custom.view.listivew.CommentListView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.view.GameDetailNewsView;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.newsdetail.view.DetailScrollView;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;

/*@Description: 游戏攻略新闻详情
*/
@SuppressLint("JavascriptInterface")
public class GameRaidersNewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the comment area; toggleScroll expands it when its state is 0 and collapses it
     * otherwise.
     */
    private DetailScrollView scrollView;

    CommentListView commentList;

    LoadView2 loadView;

    GameDetailNewsView newsView;

    /**
     * Article detail read by bindData and the click handlers; most of them do nothing while it is
     * null.
     */
    GameRaidersContent content;

    private TextView shareCountView;

    private ImageView collectButton;                     // 收藏

    private ShareDialogManager shareHelper;              // 分享工具类

    private ShareDialogManager moreHelper;               // 更多工具类
    /**
     * Created on the first comment-input request and reused afterwards.
     */
    private CommentListener commentCallback;

    private String articleId;

    /**
     * Game id from the intent extra parameter2. It is sent with the detail request, passed to
     * newsView.loadUrlDelayed, and used to open GameDetailActivity.
     */
    String gameId;

    private ReportDialog reportDialog;                // 举报对话框

    TextView commentCountView;                                 // 评论数量

    /**
     * Set on the first onPageFinished so later page loads don't repeat the setup; toggleScroll
     * also waits for it.
     */
    private boolean pageLoaded;

    private View pageHeadLayout;                // 页面头layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These flags are set, and the intent is read, before super.onCreate, so they already hold
        // their values when the base class's onCreate runs.
        tag = "NewsDetailActivity";
        showBaseLayout = false;
        swipeEnabled = false;

        // 读取Intent
        readIntent();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_raiders_news);

        // 颜色
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
        // The status bar style follows NightModeHelper.isNightMode: a light status bar in day mode
        // and not in night mode.
        if (NightModeHelper.isNightMode) {
            StatusBarUtil.setLightStatusBar(this, false);
        } else {
            StatusBarUtil.setLightStatusBar(this, true);
        }
        // 初始化
        initViews();
        // 读取攻略详情
        loadDetail();
        //如果已经收藏，显示收藏标识
        restoreCollectState();
    }


    // 事件监听类
    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // URLs that are empty or shorter than five characters return false, so the WebView
            // loads them itself; every longer URL returns true and is handled here.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                result = false;
            } else {
                boolean isQuit = true;
                String type = "";
                try {
                    // Only the first four characters are compared, so https links also match
                    // "http", and "abou" matches about: URLs.
                    type = url.substring(0, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                if (TextUtils.isEmpty(type) || type.equals("http") || type.equals("https") || type.equals("abou")) {
                    // about: URLs are swallowed; http and https links open in WebActivity instead
                    // of in this WebView.
                    if (!type.equals("abou")) {
                        // 获取启动到 Web 的 Intent
                        Intent intent = new Intent(GameRaidersNewsActivity.this, WebActivity.class);
                        // Url
                        intent.putExtra("url", url);
                        // 开启Web
                        startActivity(intent);
                    }
                } else {
                    // 其他类型 执行系统跳转
                    Intent intent = new Intent();
                    // Other schemes, such as mailto: or tel:, go to whichever app handles
                    // ACTION_VIEW. A failure, for example when no app matches, is caught and only
                    // logged.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                result = isQuit;
            }
            return result;
        }

        /**
         * Only the first finished load counts, and none once the activity is finishing; pageLoaded
         * stops later loads or in-page navigation from repeating the setup.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            // 执行判断
            if (!pageLoaded && !isFinishing()) {
                // 3. 判断加载成功
                pageLoaded = true;

                // 4. 移除正在加载
                loadView.hideLoading();

                // 5. 注入Js
                injectImageClickScript();

                // Runs once, after the spinner is hidden and image taps are wired, with the game
                // id taken from the intent.
                newsView.loadUrlDelayed(gameId);

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 加载错误 网页退出
            view.goBack();
            // The WebView steps back from the failing page before the default error handling runs.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    private void initViews() {
        // 初始化基本View
        /** 1. 顶部More按钮 */
        findViewById(R.id.page_head_function).setOnClickListener(this);

        /** 2. 新闻详情webview */
        newsView = findViewById(R.id.dnv_newsview);
        newsView.initViews();
        // newsUrl is given the tag value set in onCreate.
        newsView.newsUrl = tag;

        /** 3. 评论区域scroolView,listview,loadview */
        scrollView = findViewById(R.id.psv_psrsolview);
        commentList = findViewById(R.id.prlv_listview);
        loadView = findViewById(R.id.lv_loadview);
        // This activity is registered as the load view's listener; onClick handles the error_page
        // and load_empty_page ids.
        loadView.setLoadViewListener(this);

        /** 4. 评论输入框，评论区域，分享区域 */
        View commentView = findViewById(R.id.tv_comment);
        commentCountView = findViewById(R.id.tv_commentSum);
        shareCountView = findViewById(R.id.tv_shareSum);
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);

        /** 5. 评论输入框的宽度为屏幕宽度的 3/7 */
        commentView.getLayoutParams().width = ScreenUtil.getScreenWidth() * 3 / 7;
        // The width is changed in place, so the parent is asked to lay out and draw again. On a
        // 1080-pixel-wide screen the box gets 1080*3/7 = 462 pixels after integer division.
        commentLayout.requestLayout();
        commentLayout.invalidate();

        /** 6. 分享，举报，收藏按钮设点击事件 */
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);
        collectButton = findViewById(R.id.iv_collect);
        collectButton.setOnClickListener(this);

        /** 7. 评论框、评论区域设置事件 */
        commentView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // The WebView client is attached last, after newsView.initViews has set up the view.
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Skipped when the WebView is missing or already destroyed, which leaves its previous
        // client in place.
        if (newsView != null && newsView.webView != null && !newsView.webView.isDestroyed()) {
            // 设置Customview Client
            newsView.webView.setWebViewClient(new DetailWebViewClient());
        }
    }

    /**
     * 获取传入进来的数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // These keys match the extras GameRaidersListActivity puts: parameter1 is the article
            // id and parameter2 the game id.
            articleId = intent.getStringExtra("parameter1");
            gameId=intent.getStringExtra("parameter2");
        }
    }

    // 发请求读取攻略详情
    private void loadDetail() {

        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a missing id into the text "null" instead of leaving the
        // value out.
        params.put("articleId", "" + articleId);
        params.put("gameId",gameId+"");
        // uid is added only when UserInfoManager.hasTask() returns true. The same test decides
        // whether bindData takes the favourite state from the reply.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        GameRaidersNewsCallback callback = new GameRaidersNewsCallback(this);
        String url = "http://api.example/game/gameStrategy";
        requestPost(
                url,
                new GameRaidersNewsTypeToken(this).getType(),                       // 解析类
                params,             // post请求参数
                callback);                                                         // 回调
    }

    // 读取详情 - bindData
    final void bindData() {

        // Everything below needs content and the WebView; otherwise the load view shows
        // DataBean.getErrorMsg(). The bridge is registered as imagelistner because the injected
        // script calls window.imagelistner.openImage.
        if (content != null && newsView != null && newsView.webView != null) {

            // 2.  新闻内容
            newsView.webView.addJavascriptInterface(new JsImageBridge(activity), "imagelistner");
            newsView.bindContent(content);

            pageHeadLayout=findViewById(R.id.page_head_layout);
            pageHeadLayout.setOnClickListener(this);
            //游戏title
            TextView gameTitle=pageHeadLayout.findViewById(R.id.game_title);
            gameTitle.setText(content.getAppName());

            //游戏logo
            CustomImageView gameLogo=pageHeadLayout.findViewById(R.id.game_logo);
            ImageLoader.getInstance().display(gameLogo, content.getAppIcon());

            //游戏描述
            TextView gameDesc=pageHeadLayout.findViewById(R.id.game_desc);
            // The download count is wrapped in an orange font tag and rendered with Html.fromHtml;
            // for example, 1200 shows as an orange 1200 followed by 人下载.
            String desc="<font color='#FF8200'>"+content.getDownloadNum()+"</font>"+"人下载";
            gameDesc.setText(Html.fromHtml(desc));

            //打开游戏或游戏详情
            TextView gameDownload=pageHeadLayout.findViewById(R.id.game_download);
            gameDownload.setOnClickListener(this);

            // 8. 评论数量
            if (!TextUtils.isEmpty(content.getCommentNum()) && !"0".equals(content.getCommentNum())) {
                // A count is shown only when present and not "0", so a zero leaves the view as
                // laid out.
                commentCountView.setText(content.getCommentNum());
                commentCountView.setVisibility(View.VISIBLE);
            }

            // 9. 分享数量
            if (!TextUtils.isEmpty(content.getShareNum()) && !"0".equals(content.getShareNum())) {
                shareCountView.setText(content.getShareNum());
                // 设置LayoutParams
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
                // When a share count is present, its view is switched to wrap its content.
                if (params != null) {
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    shareCountView.setLayoutParams(params);
                }
            }

            // 10. 收藏
            if (UserInfoManager.getInstance().hasTask()) {
                // With hasTask() true, the server's isCollect flag picks the icon and the Boolean
                // tag records the state for toggleCollect; restoreCollectState covers the other
                // case from local records.
                if (content.getIsCollect()) {
                    collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectButton.setTag(true);
                } else {
                    collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                    collectButton.setTag(false);
                }
            }
            // 评论获取
            new Handler().postDelayed(new GameRaidersNewsCommentsTask(this), 1200);
        } else {
            // 错误信息设定
            loadView.showError(DataBean.getErrorMsg());
        }
    }


    // 注入图片点击事件
    private void injectImageClickScript() {
        // The script collects every img's data-original attribute into one comma-joined string
        // that ends in a comma. It numbers each image in a myid attribute, and a click calls
        // imagelistner.openImage with the whole list and that number.
        newsView.webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++) " +
                " {imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);" +
                "objs[i].onclick=function() " +
                "     {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()");
    }

    /**
     * 未登录时，根据本地收藏记录显示收藏状态
     */
    private void restoreCollectState() {
        // Without an article id nothing changes. With one and hasTask() false, the local
        // CollectManager record sets the icon and tag.
        if (TextUtils.isEmpty(articleId)) {

        } else {
            if (!UserInfoManager.getInstance().hasTask()) {
                // 如果收藏管理器再有这条新闻的收藏信息，则显示收藏图标
                if (CollectManager.getInstance().isCollected(articleId)) {
                    collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectButton.setTag(true);
                } else {
                    collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                    collectButton.setTag(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            // Most branches also log a StatService event with a fixed id and label.
            switch (id) {
                // 评论按钮
                case R.id.tv_comment:
                    openCommentInput();
                    StatService.onEvent(this, "038", "新闻底部评论输入框", 1);
                    break;

                // 收藏按钮
                case R.id.iv_collect:
                    toggleCollect();
                    StatService.onEvent(this, "037", "新闻底部收藏按钮", 1);
                    break;

                // 分享功能区
                case R.id.iv_share:
                    showShare();
                    StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
                    break;

                // 评论区域的显示与隐藏
                case R.id.newsDetail_comment_layout:
                    toggleScroll();
                    StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
                    break;

                // 举报
                case R.id.iv_report:
                    showReport();
                    break;

                //打开游戏或游戏详情
                case R.id.game_download:
                    onDownloadClick();
                    break;

                // 顶部更多显示
                case R.id.page_head_function:
                    showMoreMenu();
                    StatService.onEvent(this, "030", "新闻右上角更多", 1);
                    break;

                // 空区域重试按钮，点击评论按钮
                case R.id.load_empty_page:
                    openCommentInput();
                    break;

                // 错误区域重试按钮
                case R.id.error_page:
                    // Tapping the error page repeats the detail request.
                    loadDetail();
                    break;

                case R.id.iv_fa:
                    //登陆
                    UserInfoManager.getInstance().openLogin(this);
                    break;
            }
        }
    }

    /*@Description: 已安装则打开游戏，否则进入游戏详情
     */
    private void onDownloadClick() {

        if (content != null) {
            // An installed game is opened by package name and reported to DownloadManager with
            // "3"; otherwise GameDetailActivity opens with the intent's game id, not
            // content.getGameId().
            if (content.isinstall()) {
                DeviceUtil.openApp(this, content.getPackageName());
                DownloadManager.getInstance().reportDownload(content.getGameId(), "3");
            } else {
                Intent intent = new Intent(this, GameDetailActivity.class);
                intent.putExtra("parameter1", gameId);
                startActivity(intent);
            }

        }

    }

    /**
     * 显示举报
     */

    private void showReport() {
        // The report dialog is created once and reused; nothing is shown while content is null.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
        }

        if (content != null) {
            reportDialog.show(content.getArticleId(), "1", "1");
        }
    }

    /**
     * 显示分享
     */
    private void showShare() {
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
        // The share dialog is built once and reused; content and the string "12" are passed on as
        // they are.
        shareHelper.showShareDialog(content, "12");
    }


    /**
     * 显示更多
     */
    private void showMoreMenu() {
        // The more menu is a second ShareDialogManager that carries
        // GameRaidersNewsFontSizeListener and is built on first use; it passes "1" where the share
        // button passes "12".
        if (moreHelper == null) {
            // 字号调节
            GameRaidersNewsFontSizeListener listener = new GameRaidersNewsFontSizeListener(this);
            // 设置更多
            moreHelper = new ShareDialogManager(this, listener);
        }
        moreHelper.showShareDialog(content, "1");
    }


    /**
     * 收藏
     */
    private void toggleCollect() {
        if (collectButton == null) {
            ToastUtil.show(R.drawable.handle_fail, "操作失败");
        } else {
            // 记录Tag
            Object tagObj = collectButton.getTag();
            // A null tag counts as not collected. The icon and tag change only when CollectManager
            // reports success, so a failed add or remove leaves the button as it was.
            if (tagObj != null && (boolean) tagObj) {
                // 操作成功
                if (CollectManager.getInstance().removeCollect(articleId)) {
                    ToastUtil.show(R.drawable.infor_pop_collection_cancel, "取消收藏");
                    // 切换图标，切换Tag
                    collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                    collectButton.setTag(false);
                } else {
                    // 操作失败
                    ToastUtil.show(R.drawable.handle_fail, "操作失败");
                }
            } else {
                // 操作成功
                if (CollectManager.getInstance().addCollect(articleId)) {
                    ToastUtil.show(R.drawable.infor_pop_collection_yes, "收藏成功");
                    // 切换图标，切换Tag
                    collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectButton.setTag(true);
                } else {
                    // 操作失败
                    ToastUtil.show(R.drawable.handle_fail, "操作失败");
                }
            }
        }
    }

    /**
     * Registered on the WebView as imagelistner; openImage is its only method marked for page
     * script.
     */
    public class JsImageBridge {

        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        // jsInvoke android method
        @JavascriptInterface
        public void openImage(String imageurls, String selectindex) {
            // Methods marked JavascriptInterface are called on a WebView background thread, not on
            // the UI thread.
            Intent intent = new Intent();
            // String.split drops trailing empty strings, so the comma after the last URL adds no
            // empty entry: "a.jpg,b.jpg," gives two URLs.
            String[] strUrls = imageurls.split(",");
            ArrayList<String> urls = new ArrayList<>();
            for (String item : strUrls) {
                urls.add(item);
            }
            // 图片组，选中图片
            intent.putStringArrayListExtra("parameter1", urls);
            // The index arrives as text from the myid attribute; Integer.valueOf throws
            // NumberFormatException if it is not a number.
            intent.putExtra("parameter2", Integer.valueOf(selectindex));

            // 新闻标题
            if (content != null) {
                intent.putExtra("title", content.getShareTitle());
            }

            // 跳转图片浏览界面
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // 动画
            overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }
    }

    /**
     * 打开评论输入框
     */
    private void openCommentInput() {
        if (content != null) {
            // Article type "15" gets no comment input; other types open CommentManager's input
            // with this activity's tag and article id.
            if (!TextUtils.equals(content.getArticleType(), "15")) {
                if (commentCallback == null) {
                    commentCallback = new GameRaidersNewsCommentListener(this);
                }
                CommentManager.getInstance().showComments(this, tag, articleId, null, commentCallback);
            }
        }
    }

    /**
     * 显示或隐藏评论区域
     */
    private void toggleScroll() {
        // Needs the views, content and a finished first page load; type "15" is skipped here as
        // well.
        if (scrollView != null && newsView != null && content != null && pageLoaded) {
            if (!TextUtils.equals(content.getArticleType(), "15")) {
                // 状态
                if (scrollView.state == 0) {
                    // 展开
                    scrollView.expand();
                } else {
                    // 隐藏
                    scrollView.collapse();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data goes to UMShareAPI first, with its exceptions caught. Then request
        // code 1 with RESULT_OK refreshes the comment list using the boolean extra parameter1, or
        // false if it is absent.
        if (data != null) {
            // 登录
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 登录结果
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 点赞重新初始化事件
                if (commentList != null && data != null) {
                    commentList.updateAdapter(data.getBooleanExtra("parameter1", false));
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // 评论管理器
        CommentManager.getInstance().release();
        // The comment manager and the WebView are released before super.onDestroy.
        if (newsView != null) {
            // 页面销毁
            newsView.destroyWebView();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Day or night colours are reapplied on resume only when content is loaded and its game is
        // installed.
        if (content != null && content.isinstall()) {
            if (NightModeHelper.isNightMode) {
                new NightModeHelper(this, false).switchToNight();
            } else {
                new NightModeHelper(this, false).switchToDay();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any playing video is released whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history, consuming only the first key event and not
        // repeats; with no history the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 首先退出当前WebView，如果当前为第一个WebView，则Finish掉当前页
            if (newsView != null) {
                WebView webView = newsView.webView;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 栈中已有 MainActivity 则正常返回，否则启动 MainActivity
        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {

            Intent intent = new Intent(this, MainActivity.class);

            // 应用里面无 MainActivity，跳入 MainActivity
            ActivityStackManager.getInstance().finishTop();

            // finishTop closes the top of the managed stack before MainActivity is started.
            startActivity(intent);
        }
    }
}
