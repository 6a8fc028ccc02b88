/*
 * Shows a game's detail page. It fetches the game by the article id from the launching intent,
 * then fills a description view (content WebView, video player, strategy list, related games), a
 * comment list and a star rating. Scroll events come either from the description view or from the
 * outer DetailScrollView, chosen by whether the video content container is gone. They feed
 * onVerticalScroll, which switches an opaque header, a bottom comment bar and a floating video
 * window. After the first page load, a script reports image taps back through ImageJsInterface to
 * open an image viewer. Comments delivered through EventBus reload the average score. Static
 * fields filled by startVideo let playVideo resume a video at a saved position.
 */
package com.app.micaihu.view.main.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.game.GameContent;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.videoplayer.VideoPlayerManager;
import com.app.micaihu.videoplayer.VideoPlayerUtils;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.view.GameCommentListView;
import com.app.micaihu.view.main.game.view.GameDescView;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.newsdetail.view.DetailScrollView;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDetailActivity extends BaseActivity implements
		View.OnClickListener,
		DialogManager.ConfirmCallback,
		GameDescView.OnScrollChangedListener,
		DetailScrollView.OnScrollListener {

	/**
	 * Shared across instances: startVideo sets these three fields and playVideo reads them.
	 * onDestroy resets videoPosition to -1, so later pages take the fresh-setup branch.
	 */
	private static int videoPosition = -1;
	private static String videoTitle;
	private static Object[] videoArgs;
	LoadView2 loadView;
	private DetailScrollView scrollView;
	/**
	 * 游戏内容
	 */
	GameDescView descView;
	/**
	 * 游戏评论
	 */
	private GameCommentListView commentList;

	private LinearLayout bottomContainer;

	private TextView commentHint;

	private LinearLayout commentButton;

	RatingBarView ratingBar;

	private LoadingView loadingView;

	private ImageView rightIcon;// 右侧分享的按钮

	private String articleId;

	private String sourceType;

	private String serialId;

	private ShareDialogManager shareHelper;

	private CustomImageView authorIcon;

	private TextView authorName;

	private LinearLayout authorLayout;

	private ImageView backIcon;

	private View headerDivider;

	private View headerBg;

	private TranslateAnimation showAnim;

	private TranslateAnimation hideAnim;

	/**
	 * Set by the first onPageFinished, so the image-click script and the comment-list reveal
	 * happen once even if the WebView finishes more pages.
	 */
	private boolean pageLoaded;

	/* 游戏简介的 */
	GameContent gameContent;

	/**
	 * 视频是否处于悬浮状态
	 */
	boolean videoFloating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readIntent and titleBarColor run before super.onCreate, so the ids and the bar color
		// exist during the base setup. The EventBus registration below is undone in onDestroy.
		tag = "GameDetailActivity";
		swipeEnabled = false;

		readIntent();
		titleBarColor = R.color.common_bg_color_8;
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_game_detail);
		fullScreen = true;
		EventBus.getDefault().register(this);
		initView();
		// Any video still held by the player is released before this page starts loading its own.
		JCVideoPlayer.releaseAllVideos();
		loadDetail();
	}

	/**
	 * 获取外层 ScrollView
	 */
	public DetailScrollView getScrollView() {
		return scrollView;
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
		descView = (GameDescView) findViewById(R.id.gdv_game_content);
		descView.initView();
		descView.setActivity(this);
		descView.getContentWebView().setFocusable(false);
		commentList = (GameCommentListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView2) findViewById(R.id.lv_laodview);
		bottomContainer = (LinearLayout) findViewById(R.id.ll_btn_container_gone);
		loadingView = (LoadingView) findViewById(R.id.btn_opration_gone);
		commentHint = (TextView) findViewById(R.id.tv_gocomment_gone);
		commentButton = (LinearLayout) findViewById(R.id.btn_comment_gone);
		ratingBar = (RatingBarView) findViewById(R.id.rb_comment_scroe_gone);
		// Clicks on the bottom comment button go to descView, not to this activity.
		commentButton.setOnClickListener(descView);

		commentHint.setText(AppApplication.getInstance().getString(
				R.string.game_go_comment));

		headerDivider = findViewById(R.id.game_divider);
		headerDivider.setVisibility(View.GONE);

		backIcon = (ImageView) findViewById(R.id.game_left);
		backIcon.setImageResource(R.drawable.common_backbtn_icon);

		rightIcon = (ImageView) findViewById(R.id.game_right);
		rightIcon.setImageResource(R.drawable.detail_menu_white_selector);
		rightIcon.setOnClickListener(this);

		headerBg = findViewById(R.id.game_bg);
		headerBg.setBackgroundColor(getResources().getColor(R.color.transparent));

		authorIcon = (CustomImageView) findViewById(R.id.page_head_usericon);
		authorName = (TextView) findViewById(R.id.page_head_author);
		authorLayout = (LinearLayout) findViewById(R.id.page_head_author_layout);

		// loading回调点击事件
		loadView.setErrorClickListener(this);

		// The WebView client is installed after descView.initView, because it needs the content
		// WebView that call prepares.
		initWebView();

		findViewById(R.id.ll_head_click).setOnClickListener(this);
		scrollView.setOnScrollListener(this);
	}

	/**
	 * 读取传递过来的参数
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			articleId = intent.getStringExtra("parameter1");
			sourceType = intent.getStringExtra("parameter2");
			serialId = intent.getStringExtra("serialId");
		}
	}

	/**
	 * 获取数据
	 */
	private void loadDetail() {

		HashMap<String, String> parameters = new HashMap<String, String>();

		// String concatenation turns a null id into the text "null" rather than leaving the key
		// out; the same applies to sourceType.
		parameters.put("articleId", "" + this.articleId);

		parameters.put("sourceType", "" + sourceType);

		// uid is sent only for a logged-in user.
		if (UserInfoManager.getInstance().hasTask()) {
			parameters.put("uid", UserInfoManager.getInstance().getUserInfo()
					.getUid());
		}

		GameDetailCallback subCallback = new GameDetailCallback(
				GameDetailActivity.this);

		// The response is parsed with the type from GameDetailTypeToken and passed to
		// GameDetailCallback.
		requestGet("http://api.gameapp.example/news/gameDetail", new GameDetailTypeToken(
				GameDetailActivity.this).getType(), parameters, subCallback);

	}

	/**
	 * 显示评论
	 * 
	 * @param articleDetail 主体信息
	 */
	void showComments(GameContent articleDetail) {
		// With details present, the list loads comments for that article and uses this activity as
		// its footer click listener; without them, the scroll view is marked as having no
		// comments.
		if (articleDetail != null) {
			commentList.setFooterClickListener(this);
			commentList.load(this, articleDetail.getArticleId(), tag);
		} else {
			scrollView.setCommentEmpty(true);
		}
	}

	/**
	 * 更新UI
	 */
	final void refreshUi() {
		// With content present, the video is prepared, the default title is hidden, the header
		// gets the game icon and title, and the body is bound. Without content, the load view
		// shows DataBean's current error message.
		if (gameContent != null) {
			playVideo();
			setTitleVisible(false);
			// 加载头部
			ImageLoader.getInstance().loadIcon(authorIcon, gameContent.getAppIcon());
			authorName.setText(gameContent.getArticleTitle());
			loadView.hide();
			bindDesc();
		} else {
			loadView.showError(DataBean.getErrorMsg());
		}
	}

	/**
	 * 切换标题栏的透明状态
	 * 
	 * @param isLimit true 标题栏变为不透明并显示作者，false 标题栏变透明并隐藏作者
	 */
	private void setHeaderOpaque(boolean isLimit) {
		// The early returns keep repeated scroll events from restarting colors and animations when
		// the author block is already in the wanted state.
		if (isLimit) {
			if (authorLayout.getVisibility() == View.VISIBLE) {
				return;
			}
			headerDivider.setVisibility(View.VISIBLE);
			backIcon.setImageResource(R.drawable.common_back_selector);
			rightIcon
					.setImageResource(R.drawable.detail_menu_black_selector);
			headerBg.setBackgroundColor(getResources().getColor(
					R.color.common_bg_color_2));
			// 显示用户
			if (authorLayout.getVisibility() == View.GONE) {
				if (showAnim == null) {
					// Slides the author block from one of its own heights above (-1) into place
					// over 300 ms; fillAfter keeps the end position. It is created once and
					// reused.
					showAnim = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, -1,
							Animation.RELATIVE_TO_SELF, 0);
					showAnim.setDuration(300);
					showAnim.setFillAfter(true);
				}
				authorLayout.startAnimation(showAnim);
				authorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (authorLayout.getVisibility() == View.GONE) {
				return;
			}
			headerDivider.setVisibility(View.GONE);
			backIcon.setImageResource(R.drawable.common_backbtn_icon);
			rightIcon.setImageResource(R.drawable.detail_menu_white_selector);
			headerBg.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			// 隐藏用户
			if (authorLayout.getVisibility() == View.VISIBLE) {
				if (hideAnim == null) {
					// The reverse slide, from its place up by its own height, also created once
					// and reused.
					hideAnim = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, -1);
					hideAnim.setDuration(300);
					hideAnim.setFillAfter(true);
				}
				authorLayout.startAnimation(hideAnim);
				authorLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绑定游戏详细说明，/星级
	 */
	private void bindDesc() {

		// The name must match window.imagelistner in the script from injectImageClick. It is
		// registered here, before descView.bindGame.
		descView.getContentWebView().addJavascriptInterface(
				new ImageJsInterface(activity),
				"imagelistner");

		loadingView.setTag(gameContent);

		loadingView.setTag(R.id.tag_four, "游戏详情");

		descView.bindGame(this.gameContent);

		descView.setScrollListener(this);

		descView.showStrategyList(gameContent.getStrategyList());

		descView.showRelatedGames(gameContent.getRelatedGame());

		if (ratingBar != null) {
			// The latest star value is parsed with 0F as the fallback.
			ratingBar.setRating(NumberUtils.parseFloat(
					gameContent.getLatestStar(), 0F));
		}

	}

	/**
	 * 滚动回调
	 */
	public void onVerticalScroll(int scrolledHeight, int limit) {
		// Example: scrolled 500 against a limit of 468 shows the bottom bar and makes the header
		// opaque; scrolled 400 hides the bar and makes the header transparent again.
		if (descView == null  || gameContent == null) {
			return;
		}

		if (scrolledHeight > limit) {
			if (bottomContainer.getVisibility() == View.GONE) {
				bottomContainer.setVisibility(View.VISIBLE);
			}
			setHeaderOpaque(true);
		} else {
			if (bottomContainer.getVisibility() == View.VISIBLE) {
				bottomContainer.setVisibility(View.GONE);
			}
			setHeaderOpaque(false);
		}

		// API 17 上不处理视频悬浮
		if (android.os.Build.VERSION.SDK_INT == 17) {
			return;
		}

		// Floating applies only to a player that exists, is playing and whose currentState is not
		// 5.
		if (descView.getVideoPlayer() == null || !descView.getVideoPlayer().isPlaying() || descView.getVideoPlayer().currentState == 5) {
			return;
		}

		// 当滚动的高度大于视频本来的位置时
		if (scrolledHeight > descView.getPlayerHeight() && !videoFloating) {
			// 视频缩小
			descView.getVideoPlayer().showFloatingWindow((FrameLayout.LayoutParams) null);
			// The flag stops repeated shrink calls while scrolling further down. Scrolling back
			// above the player height posts GameDetailStopVideoTask instead.
			videoFloating = true;
		} else if (scrolledHeight < descView.getPlayerHeight() && videoFloating) {
			Handler handler = new Handler();
			handler.post(new GameDetailStopVideoTask(GameDetailActivity.this));
		}
	}

	/**
	 * 设置正文 WebView 的链接拦截
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Nothing is installed when the WebView is missing or already destroyed.
		if (descView == null || descView.getContentWebView() == null || descView.getContentWebView().isDestroyed()) {
			return;
		}

		descView.getContentWebView().setWebViewClient(new DetailWebViewClient());
	}

	/**
	 * 内部的WebView内容滚动监听
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only one scroll source is live at a time: this inner one while the video content
		// container is GONE, onScroll otherwise.
		if (descView == null || descView.getVideoContentContainer() == null
				|| descView.getVideoContentContainer().getVisibility() != View.GONE) {
			return;
		}

		// Example: info and player 600 px high, and 44 dp at 3x density is 132 px, giving a limit
		// of 468.
		int limit = descView.getInfoAndPlayerHeight() - ScreenUtil.dip2px(GameDetailActivity.this, 44);
		onVerticalScroll(t, limit);
	}

	/**
	 * 外部ScrollView的监听
	 */
	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		if (descView == null || descView.getVideoContentContainer() == null
				|| descView.getVideoContentContainer().getVisibility() == View.GONE) {
			return;
		}
		int limit = descView.getInfoAndPlayerHeight() - ScreenUtil.dip2px(GameDetailActivity.this, 44);
		onVerticalScroll(t, limit);
	}

	/**
	 * webview 注入图片点击事件
	 */
	private void injectImageClick() {
		// The script joins each image's data-original value into one comma-separated string (with
		// a trailing comma) and stores the image's index in a myid attribute. A tap passes both to
		// openImage.
		if (descView.getContentWebView() != null) {
			descView.getContentWebView()
					.loadUrl(
							"javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {"
									+ "imgurl+=objs[i].getAttribute('data-original')+',';"
									+ "objs[i].setAttribute('myid',''+i);"
									+ "objs[i].onclick=function()  "
									+ "    {  "
									+ "var myid=this.getAttribute('myid');  "
									+ "window.imagelistner.openImage(imgurl,myid);  "
									+ "    }  "
									+ "}})()");
		}
	}

	// 视频播放
	private void playVideo() {

		// The share bean gets the article id before any video setup.
		if (descView == null || descView.getVideoPlayer() == null ||gameContent == null) {
			return;
		}
		ShareBean shareBean = new ShareBean();
		shareBean.setArticleId(gameContent.getArticleId());
		descView.getVideoPlayer().setShareBean(shareBean);
		// With PushConfig.firstLaunch set and a saved position above 0, the video from
		// startVideo's title and arguments is prepared at that position and the shared media
		// player is started. Otherwise the game's own video is set up and started from 0. Without
		// firstLaunch the video is set up but not started.
		if (PushConfig.firstLaunch) {
			if (videoPosition <= 0) {
				descView.getVideoPlayer().setUp(
						gameContent.getVideoCurl(),
						0,
						gameContent.getArticleTitle(),
						gameContent.getPlotImg());
				descView.getVideoPlayer().startPlay();
			} else {
				descView.getVideoPlayer().setVisibility(View.VISIBLE);
				descView.getVideoPlayer().setUp(videoTitle, 0,
						videoArgs);
				descView.getVideoPlayer().setSeekPosition(videoPosition);
				descView.getVideoPlayer().prepareVideo();
				VideoPlayerUtils.setCurrentPlayer(descView.getVideoPlayer());

				// MediaPlayer.start throws IllegalStateException when the player is not in a
				// startable state; it is caught and logged.
				try {
					VideoPlayerManager.getInstance().mediaPlayer.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

		} else {
			descView.getVideoPlayer().setUp(
					gameContent.getVideoCurl(),
					0,
					gameContent.getArticleTitle(),
					gameContent.getPlotImg());
		}
	}

	/**
	 * For a comment delivered on the main thread, it is appended to the list, its star becomes the
	 * game's latest star, and the average score is fetched again.
	 */
	public void onEventMainThread(NewsComment item) {
		if (item != null) {
			if (commentList != null) {
				commentList.addComment(item);
			}
			if (gameContent != null) {
				gameContent.setLatestStar(item.getStar());
			}
			loadGradeScale();
		}
	}

	/**
	 * 加载平均分
	 */
	private void loadGradeScale() {
		// Runs only once gameContent has loaded, because the request needs its article id; unlike
		// the detail request, it uses POST.
		if (gameContent != null) {
			HashMap<String, String> parameters = new HashMap<String, String>();

			parameters.put("articleId", gameContent.getArticleId());

			GameDetailScoreCallback subCallback = new GameDetailScoreCallback(
					GameDetailActivity.this);

			requestPost("http://api.gameapp.example/game/gradeScale",
					new GameDetailScoreTypeToken(GameDetailActivity.this)
							.getType(), parameters, subCallback);
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.game_right://分享
				share();
				break;
			// loadView routes its error-page clicks here through setErrorClickListener, so a tap
			// repeats the detail request.
			case R.id.error_page://页面错误的时候点击重新加载
				loadDetail();
				break;
			}
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		// The share dialog manager is created on first use and reused afterwards. Nothing is shown
		// until gameContent has loaded.
		if (shareHelper == null) {
			shareHelper = new ShareDialogManager(this);
		}

		if (gameContent != null) {
			shareHelper.showShareDialog(gameContent, "15");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with data are forwarded to UMShareAPI; any exception there is logged and
		// ignored.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
						data);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 后退按钮事件拦截
	 */
	@Override
	public void onBackPressed() {
		// 视频播放器已处理返回事件
		if (JCVideoPlayer.backPress()) {
			return;
		}
		// If MainActivity is already on the stack, normal back handling applies. Otherwise this
		// page finishes and MainActivity is started.
		if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			ActivityStackManager.getInstance().finishTop();
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Every video is released whenever the page leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	protected void onDestroy() {
		DialogManager.getInstance().dismiss();
		// Clears the saved resume position shared through the static fields.
		videoPosition = -1;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			descView.getContentWebView().setFocusable(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			descView.getContentWebView().setFocusable(false);
		}
	}


	/* 内容点击的回调 */
	public class ImageJsInterface {
		private Context context;

		public ImageJsInterface(Context context) {
			this.context = context;
		}

		/**
		 * 点击大图事件
		 */
		@JavascriptInterface
		public void openImage(String flag, String index) {
			Intent intent = new Intent();
			// String.split drops trailing empty strings, so "a,b," gives the two URLs a and b.
			String[] imageUrlArray = flag.split(",");
			ArrayList<String> covertUrlArray = new ArrayList<String>();
			for (String imageUrl : imageUrlArray) {
				covertUrlArray.add(imageUrl);
			}
			intent.putStringArrayListExtra("parameter1",
					covertUrlArray);
			// index is the myid text set by the script, so "2" becomes 2.
			intent.putExtra("parameter2",
					Integer.valueOf(index));
			if (gameContent != null) {
				intent.putExtra("title", gameContent.getArticleTitle());
			}
			intent.setClass(context, ImageShowActivity.class);
			// NEW_TASK is set because the intent is started with the stored context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.base_alpha_in,
					R.anim.base_slide_remain);
		}
	}

	/**
	 * 正文页面内部URL拦截
	 */
	private class DetailWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Empty URLs and URLs shorter than five characters fall back to the WebView's default
			// handling.
			if (TextUtils.isEmpty(url) || url.length() < 5) {
				return false;
			}
			String match = "";
			try {
				match = url.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			if (TextUtils.isEmpty(match)
					|| match.equals("http") || match.equals("https")) {
				view.loadUrl(url);
			} else {
				// Other schemes, such as mailto:, go to an ACTION_VIEW intent. If no app handles
				// it, the exception is logged and the link is still consumed.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returning true tells the WebView that this method already handled the URL.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs once per activity and not while finishing: it injects the image script and
			// reveals the comment list.
			if (!pageLoaded && !isFinishing()) {

				pageLoaded = true;

				injectImageClick();

				if (commentList != null) {
					commentList.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
	}
	/**
	 * Stores the video title, arguments and position in the static fields, then launches
	 * VideoDetailActivity with the article id and source type under the parameter1 and parameter2
	 * keys that readIntent also uses.
	 */
	public static void startVideo(Context context, String articleId,
			String sourceType, int position, String videoTitle,
			Object... videoArgs) {
		GameDetailActivity.videoTitle = videoTitle;
		GameDetailActivity.videoArgs = videoArgs;
		GameDetailActivity.videoPosition = position;
		Intent intent = new Intent(context,VideoDetailActivity.class);
		intent.putExtra("parameter1", articleId);
		intent.putExtra("parameter2", sourceType);
		context.startActivity(intent);
	}
}
