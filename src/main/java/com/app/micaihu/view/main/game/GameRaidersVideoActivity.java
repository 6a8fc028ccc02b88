/*
 * Strategy-video detail page. It reads article and game ids from the intent and posts them, plus a
 * uid when hasTask is true, with the response going to GameRaidersVideoCallback. bindData fills
 * the web-backed video view, header, counters, collect icon and comment list from gameContent, or
 * shows an error in the load view. On the first finished page, GameWebViewClient hides the load
 * view, injects an image-click script bridged to JsImageBridge, starts scroll tracking and
 * requests the related list. onScroll switches the header between transparent and opaque styles
 * near the video's bottom edge and moves the player into a floating window once it is scrolled
 * past.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.app.micaihu.view.main.game.view.GameDetailVideoView;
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

/**
 * 游戏攻略视频详情页
 */
@SuppressLint("JavascriptInterface")
public class GameRaidersVideoActivity extends BaseActivity implements
		View.OnClickListener, GameDetailVideoView.ScrollListener {
	private ShareDialogManager shareHelper;
	/**
	 * This is kept apart from shareHelper: it is built with a GameRaidersVideoFontSizeListener and
	 * opened from the top-right menu with type "1" instead of "12".
	 */
	private ShareDialogManager popup;

	private CustomImageView logoImage;
	private View headLayout;
	private TextView descText;
	private TextView titleText;
	private ImageView collectIcon;
	TextView commentCountText;
	private TextView shareCountText;
	private RelativeLayout titleBar;
	private ReportDialog reportDialog;
	private View gameDivider;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private View bgView;
	String gameId;
	private String articleId;
	GameDetailVideoView videoView;
	CommentListView commentListView;
	private DetailScrollView scrollView;
	LoadView2 loadView;
	/**
	 * Set once the player has moved to the floating window. It keeps onScroll from showing the
	 * window again, and it makes scrolling back above the video post GameRaidersVideoStopTask.
	 */
	boolean videoWindowShown;
	private CommentListener commentCallback;
	/**
	 * Null until set from the detail response. Download, report, comment input and comment
	 * scrolling all do nothing while it is null.
	 */
	GameRaidersContent gameContent;
	/**
	 * Becomes true on the first finished page load, so later loads skip the setup;
	 * toggleCommentList also refuses to scroll until it is set.
	 */
	private boolean pageLoaded;

	@Override
	protected void onCreate(Bundle bundle) {
		// These fields and the intent ids are assigned before super.onCreate runs, so they are
		// already in place during base class setup.
		tag = "GameRaidersVideoActivity";
		showBaseLayout = false;
		swipeEnabled = false;
		parseIntent();
		super.onCreate(bundle);
		setContentView(R.layout.activity_game_raiders_video);
		StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_8,
				R.color.common_bg_color_8);
		// Light status-bar mode is turned off in night mode and on in day mode, over the shared
		// status-bar color.
		if (NightModeHelper.isNightMode) {
			StatusBarUtil.setLightStatusBar(this, false);
		} else {
			StatusBarUtil.setLightStatusBar(this, true);
		}
		// initViews must run before updateCollectState, which writes to the collectIcon that
		// initViews assigns.
		initViews();
		requestDetail();
		updateCollectState();
	}

	private void initViews() {
		videoView = (GameDetailVideoView) findViewById(R.id.dnv_newsview);
		videoView.initViews();
		// articleUrl receives the activity's tag string.
		videoView.articleUrl = tag;
		scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
		commentListView = (CommentListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView2) findViewById(R.id.lv_loadview);
		loadView.setClickListener(this);

		View commentView = findViewById(R.id.tv_comment);
		commentCountText = (TextView) findViewById(R.id.tv_commentSum);
		shareCountText = (TextView) findViewById(R.id.tv_shareSum);
		View commentLayout = findViewById(R.id.newsDetail_comment_layout);
		// The comment input gets three sevenths of the screen width, with the multiplication done
		// before the integer division; a 1080 px screen gives 3240 / 7 = 462 px.
		commentView.getLayoutParams().width = 3 * ScreenUtil.getScreenWidth() / 7;
		commentLayout.requestLayout();
		commentLayout.invalidate();

		findViewById(R.id.iv_share).setOnClickListener(
				GameRaidersVideoActivity.this);
		findViewById(R.id.iv_report).setOnClickListener(
				GameRaidersVideoActivity.this);
		collectIcon = (ImageView) findViewById(R.id.iv_collect);
		collectIcon.setOnClickListener(GameRaidersVideoActivity.this);
		commentView.setOnClickListener(GameRaidersVideoActivity.this);
		commentLayout.setOnClickListener(GameRaidersVideoActivity.this);
		
		// This depends on videoView.initViews having run; initWebView returns without doing
		// anything if the web view is missing or destroyed.
		initWebView();
		
		gameDivider = findViewById(R.id.game_divider);
		// The header starts in its transparent style: divider hidden, white icons, transparent
		// background and title bar gone. onScroll swaps these styles.
		gameDivider.setVisibility(View.GONE);
		leftIcon = (ImageView) findViewById(R.id.game_left);
		leftIcon.setImageResource(R.drawable.common_backbtn_icon);
		rightIcon = (ImageView) findViewById(R.id.game_right);
		rightIcon.setImageResource(R.drawable.detail_menu_white_selector);
		rightIcon.setOnClickListener(this);
		bgView = findViewById(R.id.game_bg);
		bgView.setBackgroundColor(getResources().getColor(R.color.transparent));
		titleBar = (RelativeLayout) findViewById(R.id.page_head_layout_false);
		titleBar.setVisibility(View.GONE);

		// This uses the same id as titleBar, so the title, logo, description and download views
		// live in the bar that appears on scroll.
		headLayout = findViewById(R.id.page_head_layout_false);
		titleText = (TextView) headLayout.findViewById(R.id.game_title);
		logoImage = (CustomImageView) headLayout.findViewById(R.id.game_logo);
		descText = (TextView) headLayout.findViewById(R.id.game_desc);
		TextView downloadText = (TextView) headLayout
				.findViewById(R.id.game_download);
		// Download taps go to videoView as the click listener, not to this activity's
		// game_download case.
		downloadText.setOnClickListener(videoView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		if (videoView == null || videoView.webView == null || videoView.webView.isDestroyed()) {
			return;
		}
		videoView.webView.setWebViewClient(new GameWebViewClient());
	}

	private void parseIntent() {
		Intent i = getIntent();
		if (i != null) {
			articleId = i.getStringExtra("parameter1");
			gameId = i.getStringExtra("parameter2");
		}
	}

	private void requestDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns a null id into the text "null" instead of a
		// null map value.
		params.put("articleId", "" + articleId);
		params.put("gameId", "" + gameId);
		// The uid is added only when hasTask reports true.
		if (UserInfoManager.getInstance().hasTask()) {
			params.put("uid", UserInfoManager.getInstance().getUserInfo()
					.getUid());
		}
		GameRaidersVideoCallback callback = new GameRaidersVideoCallback(this);
		this.requestPost("http://api.games.example/game/gameStrategy",
				new GameRaidersVideoTypeToken(this).getType(), params, callback);
	}

	final void bindData() {
		// Missing content or a missing web view shows DataBean's error message and binds nothing
		// else.
		if ((gameContent == null) || (videoView == null) || (videoView.webView == null)) {
			loadView.showError(DataBean.getErrorMsg());
			return;
		}
		
		// The bridge is registered as imagelistner, which is the name the injected script calls as
		// window.imagelistner.openImage.
		videoView.webView.addJavascriptInterface(new JsImageBridge(activity),
				"imagelistner");
		videoView.bindContent(gameContent);

		titleText.setText(gameContent.getAppName());
		ImageLoader.getInstance().displayImage(logoImage, gameContent.getAppIcon());
		// The download count is wrapped in orange font markup and rendered through Html.fromHtml;
		// 1200 shows as "1200人下载" with the number colored.
		String downloadStr = "<font color='#FF8200'>"
				+ gameContent.getDownloadNum() + "</font>人下载";
		descText.setText(Html.fromHtml(downloadStr));

		// An empty or "0" comment count leaves the counter as the layout set it; any other value
		// is shown and made visible.
		if (TextUtils.isEmpty(gameContent.getCommentNum())
				|| "0".equals(gameContent.getCommentNum())) {
		} else {
			commentCountText.setText(gameContent.getCommentNum());
			commentCountText.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(gameContent.getShareNum())
				|| "0".equals(gameContent.getShareNum())) {
		} else {
			shareCountText.setText(gameContent.getShareNum());
			// The layout params are cast to RelativeLayout's type, so the counter must sit inside
			// a RelativeLayout; a nonzero share count makes it wrap its content.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCountText
					.getLayoutParams();
			if (params != null) {
				params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				shareCountText.setLayoutParams(params);
			}
		}


		// When hasTask is true, the collect state comes from the server's isCollect; otherwise
		// updateCollectState has already used CollectManager. The Boolean tag mirrors the icon and
		// drives toggleCollect.
		if (UserInfoManager.getInstance().hasTask()) {
			if (gameContent.getIsCollect()) {
				collectIcon
						.setImageResource(R.drawable.infor_tabbar_collection_vis);
				collectIcon.setTag(true);
			} else {
				collectIcon
						.setImageResource(R.drawable.detail_collect_black_selector);
				collectIcon.setTag(false);
			}
		}
		// The comment list loads with the server's article id, not the intent's.
		commentListView.setActivity(this);
		commentListView.load(this,
				gameContent.getArticleId(), tag);
	}

	// 为网页中的图片添加点击事件，点击后打开大图浏览
	private void injectImageClickScript() {
		// The script joins every img's data-original attribute with commas, leaving a trailing
		// comma, numbers each img through a myid attribute, and passes both to the bridge on
		// click. Two images a and b give "a,b,", and a click on the second sends myid "1".
		videoView.webView.loadUrl(
		"javascript:(function(){"
		+
		"var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {"
		+ "imgurl+=objs[i].getAttribute('data-original')+',';"
		+ "objs[i].setAttribute('myid',''+i);"
		+ "objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }"+
		"})()");
	}

	public class JsImageBridge {
		private Context context;

		public JsImageBridge(Context context) {
			this.context = context;
		}

		/**
		 * Called on the WebView's JavaScript bridge thread, not the main thread.
		 */
		@JavascriptInterface
		public void openImage(String imgurls, String pos) {
			Intent intent = new Intent();
			// split drops trailing empty strings, so "a,b," yields [a, b]. An img without
			// data-original contributes the text "null".
			String[] strs = imgurls.split(",");
			ArrayList<String> ss = new ArrayList<String>();
			for (String string : strs) {
				ss.add(string);
			}
			intent.putStringArrayListExtra("parameter1", ss);
			// Integer.valueOf throws on non-numeric input; the injected script sends the index as
			// decimal digits.
			intent.putExtra("parameter2", Integer.valueOf(pos));
			if (gameContent != null) {
				intent.putExtra("title", gameContent.getShareTitle());
			}
			intent.setClass(context, ImageShowActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// The intent is started by the outer activity, and the transition override applies to
			// that same activity; context only names the target class.
			GameRaidersVideoActivity.this.overridePendingTransition(
					R.anim.base_alpha_in, R.anim.base_slide_remain);
		}
	}

	private class GameWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs shorter than five characters are left to the WebView.
			if (TextUtils.isEmpty(url) || url.length() < 5) {
				return false;
			}

			String str = "";
			try {
				str = url.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			// http and https links open in WebActivity, and "abou" prefixes are consumed with no
			// action. Every other scheme goes to ACTION_VIEW. Each of these paths returns true, so
			// the WebView itself never navigates.
			if (TextUtils.isEmpty(str) || str.equals("http")
					|| str.equals("https") || str.equals("abou")) {
				if (!str.equals("abou")) {
					Intent intent1 = new Intent(GameRaidersVideoActivity.this,
							WebActivity.class);
					intent1.putExtra("url", url);
					startActivity(intent1);
				}
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				// With no handler for the scheme, startActivity throws; the exception is caught
				// and printed.
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs once, on the first finished page, and never while finishing. The load view is
			// hidden, the script injected, scrolling tracked and the related list requested for
			// gameId.
			if ((!pageLoaded) && (!isFinishing())) {
				pageLoaded = true;
				loadView.hide();
				injectImageClickScript();
				videoView.setScrollListener(GameRaidersVideoActivity.this);
				videoView.postAboutList(gameId);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// After a load error, the WebView steps back in its history before the default
			// handling runs.
			view.goBack();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		if (videoView == null) {
			return;
		}
		// The threshold is the video height minus 44 dp. For a 600 px video where dip2px gives 132
		// px, scrolling past 468 shows the opaque header, going below 468 restores the transparent
		// one, and exactly 468 changes nothing.
		if ((t > videoView.getVideoHeight() - ScreenUtil.dip2px(this, 44))) {
			if (titleBar.getVisibility() == View.GONE) {
				titleBar.setVisibility(View.VISIBLE);
			}
			
			// Because icons and background change only when the divider's visibility flips, they
			// are reset once per crossing rather than on every event.
			if (gameDivider.getVisibility() == View.GONE) {
				gameDivider.setVisibility(View.VISIBLE);
				leftIcon.setImageResource(R.drawable.common_back_selector);
				rightIcon.setImageResource(R.drawable.detail_menu_black_selector);
				bgView.setBackgroundColor(getResources().getColor(R.color.common_bg_color_2));
			}
		} else if (t < videoView.getVideoHeight()
				- ScreenUtil.dip2px(this, 44)) {
			if (titleBar.getVisibility() == View.VISIBLE) {
				titleBar.setVisibility(View.GONE);
			}
			
			if (gameDivider.getVisibility() == View.VISIBLE) {
				gameDivider.setVisibility(View.GONE);
				leftIcon.setImageResource(R.drawable.common_backbtn_icon);
				rightIcon.setImageResource(R.drawable.detail_menu_white_selector);
				bgView.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
		}

		if ((videoView.videoPlayer != null)
				&& videoView.videoPlayer.isPlaying() == true) {

		}

		if (videoView.videoPlayer != null) {
			// Past the full video height, the player moves to a 400×226 px floating window at the
			// bottom right, 45 dp above the bottom edge; the flag keeps this from repeating.
			if (t > videoView.getVideoHeight() && !videoWindowShown) {
				FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(
						400, 226);
				lay.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				lay.setMargins(0, 0, 0,
						ScreenUtil.dip2px(GameRaidersVideoActivity.this, 45));
				videoView.videoPlayer.showFloatingWindow(lay);
				videoWindowShown = true;
			} else if (t < videoView.getVideoHeight()) {
				if (videoWindowShown) {
					// new Handler() binds to the current thread's looper, so the stop task runs
					// after this scroll event returns.
					Handler handler = new Handler();
					handler.post(new GameRaidersVideoStopTask(this));
				}
			}
		}
	}

	/**
	 * 更新收藏状态
	 */
	private void updateCollectState() {
		// Without an article id, the icon stays as the layout set it.
		if (TextUtils.isEmpty(articleId)) {
			return;
		}

		// When hasTask is true this returns early, and bindData sets the icon from server data
		// instead.
		if (UserInfoManager.getInstance().hasTask()) {
			return;
		}

		if (CollectManager.getInstance().isCollected(articleId)) {
			collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
			collectIcon.setTag(true);
		} else {
			collectIcon
					.setImageResource(R.drawable.detail_collect_black_selector);
			collectIcon.setTag(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// The load view's empty and error pages also arrive here: the error page reruns
		// requestDetail and the empty page opens comment input. Each tracked action logs its
		// StatService event after the action runs.
		switch (v.getId()) {
		case R.id.tv_comment:
			openCommentInput();
			StatService.onEvent(this, "038", "新闻底部评论输入框", 1);
			break;

		case R.id.iv_collect:
			toggleCollect();
			StatService.onEvent(this, "037", "新闻底部收藏按钮", 1);
			break;
		case R.id.iv_share:
			shareArticle();
			StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
			break;
		case R.id.newsDetail_comment_layout:
			toggleCommentList();
			StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
			break;
		case R.id.iv_report:
			showReportDialog();
			break;
		case R.id.game_download:
			handleDownload();
			break;
		case R.id.game_right:
			showMoreMenu();
			StatService.onEvent(this, "030", "新闻右上角更多", 1);
			break;
		case R.id.load_empty_page:
			openCommentInput();
			break;
		case R.id.error_page:
			requestDetail();
			break;
		case R.id.iv_fa:
			UserInfoManager.getInstance().openLogin(this);
		default:
			break;
		}
	}

	private void handleDownload() {
		if (gameContent != null) {
			// An installed game is launched by package name and reported with "3"; otherwise
			// GameDetailActivity opens with the intent's gameId.
			if (gameContent.isinstall()) {
				DeviceUtil.launchApp(this, gameContent.getPackageName());
				DownloadManager.getInstance().reportDownload(gameContent.getGameId(), "3");
			} else {
				Intent intent = new Intent(this, GameDetailActivity.class);
				intent.putExtra("parameter1", gameId);
				startActivity(intent);
			}
		}
	}

	private void showReportDialog() {
		// The dialog is created once and reused, and it is shown only after the content exists.
		if (reportDialog == null) {
			reportDialog = new ReportDialog(activity);
		}
		if (gameContent != null) {
			reportDialog.show(gameContent.getArticleId(), "1", "1");
		}
	}

	/**
	 * 分享文章
	 */
	private void shareArticle() {
		if (shareHelper == null) {
			shareHelper = new ShareDialogManager(this);
		}
		// gameContent is passed as it stands, which is null before the detail loads.
		shareHelper.showShareDialog(gameContent, "12");
	}

	/**
	 * 点击右上角处理
	 */
	private void showMoreMenu() {
		if (popup == null) {
			GameRaidersVideoFontSizeListener listener = new GameRaidersVideoFontSizeListener(
					this);
			popup = new ShareDialogManager(this, listener);
		}
		popup.showShareDialog(gameContent, "1");
	}

	private void toggleCollect() {
		if (collectIcon == null) {
			ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
			return;
		}
		// This local tag shadows the activity's tag field. A null tag counts as not collected, so
		// the first tap adds. If CollectManager returns false, the icon and tag stay unchanged.
		Object tag = collectIcon.getTag();
		if (tag != null && (Boolean) tag) {
			boolean ret = CollectManager.getInstance().removeCollect(articleId);
			if (ret) {
				ToastUtil.showWithIcon(R.drawable.infor_pop_collection_cancel, "取消收藏");
				collectIcon
						.setImageResource(R.drawable.detail_collect_black_selector);
				collectIcon.setTag(false);
			} else {
				ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
			}
		} else {
			boolean ret = CollectManager.getInstance().addCollect(articleId);
			if (ret) {
				ToastUtil.showWithIcon(R.drawable.infor_pop_collection_yes, "收藏成功");
				collectIcon
						.setImageResource(R.drawable.infor_tabbar_collection_vis);
				collectIcon.setTag(true);
			} else {
				ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
			}
		}
	}

	private void openCommentInput() {
		// Comment input is blocked before the content loads and for article type "15". The
		// listener is created once and reused.
		if (gameContent == null || TextUtils.equals(gameContent.getArticleType(), "15")) {
			return;
		}
		if (commentCallback == null) {
			commentCallback = new GameRaidersVideoCommentListener(this);
		}
		// This uses the intent's articleId, while the comment list in bindData uses the server's
		// id.
		CommentManager.getInstance().showCommentDialog(this, tag, articleId, null, commentCallback);
	}

	private void toggleCommentList() {
		if ((scrollView == null) || (videoView == null) || (gameContent == null) || !pageLoaded || TextUtils.equals(gameContent.getArticleType(), "15")) {
			return;
		}
		// A scrollState of 0 scrolls down to the comments; any other value scrolls back to the
		// top.
		if (scrollView.scrollState == 0) {
			scrollView.scrollToComment();
		} else {
			scrollView.scrollToTop();
		}
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		// UMShareAPI receives results only when data is non-null, and its exceptions are caught
		// and printed.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(req, res, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Request code 1 with RESULT_OK refreshes the comment list, passing the parameter1
		// boolean, which is false when absent.
		if ((req == 1) && (res == RESULT_OK) && (commentListView != null)) {
			if (data == null) {
				return;
			}
			boolean isReplay = data.getBooleanExtra("parameter1", false);
			commentListView.updateAdapter(isReplay);
		}
	}

	@Override
	protected void onDestroy() {
		// CommentManager is released first, then the video view, then the base class.
		CommentManager.getInstance().release();
		if (videoView != null) {
			videoView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every JCVideoPlayer video is released whenever this activity pauses.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) goes through the web view's history. Default
		// handling follows only when there is no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& videoView != null && videoView.webView != null) {
			if (videoView.webView.canGoBack()) {
				videoView.webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// With no MainActivity on the stack, the top activity is finished and MainActivity
		// started, instead of a plain back.
		boolean trure = ActivityStackManager.getInstance().hasActivity(
				MainActivity.class);
		if (trure) {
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
		// The night or day theme is applied again on resume, but only when the loaded game reports
		// isinstall.
		if (gameContent != null && gameContent.isinstall()) {
			if (NightModeHelper.isNightMode) {
				NightModeHelper helper = new NightModeHelper(this, false);
				helper.switchToNight();
			} else {
				NightModeHelper helper = new NightModeHelper(this, false);
				helper.switchToDay();
			}
		}
	}
}
