/*
 * Shows one video article. The launching intent supplies an article id and source type, the detail
 * is fetched from the server, and the result is bound into a header view that sits above a comment
 * list. bindVideoData picks either the native JC player or a lazily built WebView player from the
 * url status and which of the two urls is present, then fills the series and related lists. Clicks
 * on those lists overwrite articleId and sourceType and reload in place, so collect, laud, share
 * and report always act on the last loaded article. Orientation changes flip isPortrait and resize
 * the play area, and the lifecycle callbacks pause, resume or release whichever player is active.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoContent;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.AttentionView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.custom.view.listivew.CommentListView;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.videoplayer.JCVideoPlayerStandard;
import com.app.micaihu.videoplayer.VideoPlayerHelper;
import com.app.micaihu.videoplayer.VideoPlayerManager;
import com.app.micaihu.videoplayer.VideoPlayerUtils;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.adapter.RelatedVideoAdapter;
import com.app.micaihu.view.newsdetail.fragment.MoreVideoFragment;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 视频详情页面
 */
public class VideoDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener, DialogManager.ConfirmCallback {

	/**
	 * Static, so it outlives any single instance. When it is above zero on a first load,
	 * playNativeVideo resumes with cachedVideoUrl and cachedVideoArgs at this position instead of
	 * starting fresh; onDestroy sets it back to -1.
	 */
	private static int cachedPlayPosition = -1;
	/**
	 * Passed as the trailing setUp arguments only in the resume branch of playNativeVideo.
	 */
	private static Object[] cachedVideoArgs;
	private static String cachedVideoUrl;

	private ListView aboutListView;
	private TextView zanView;
	private View bottomMenuLayout;
	TextView commentSumView;
	private ListView collectListView;
	public CustomImageView userIcon;
	public TextView userName;
	private ImageView collectIcon;
	/**
	 * Data from the latest successful response; it stays null until the first request succeeds and
	 * is replaced on every in-page reload.
	 */
	VideoContent videoContent;
	private TextView shareSumView;
	private View playLayout;
	private TextView timeView;
	private TextView titleView;
	private TextView playCountView;
	/**
	 * Built on the first openComment call and reused for every later comment box.
	 */
	private CommentListener commentCallback;
	private JCVideoPlayerStandard videoPlayer;
	CommentListView commentListView;
	private View moreVideoLayout;
	/**
	 * Both come from the inflated web layout in initWebPlayer and stay null until the web player
	 * is first needed, which is why the WebViewClient callbacks null-check them.
	 */
	View fullscreenView, loadingView;
	private ReportDialog reportDialog;
	private ShareDialogManager shareHelper;
	/**
	 * Created only by initWebPlayer; onResume, onPause and onDestroy check it for null because a
	 * page that only ever plays natively never creates it.
	 */
	private CustomWebView webView;
	private View webPlayerLayout;
	private View readAllView;
	LoadView2 loadView;
	public CustomImageView rankIcon;
	public TextView rankName;
	private FrameLayout laudContainer;
	private AttentionView attentionView;
	private TextView setNumTitle;
	private TextView setNumUpdate;
	/**
	 * Only articleId and sourceType go into the intent, under the keys parameter1 and parameter2
	 * that readIntentParams reads back.
	 */
	public static void start(Context context, String articleId,
			String sourceType, int from, String tag, Object... others) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("parameter1", articleId);
		intent.putExtra("parameter2", sourceType);
		context.startActivity(intent);
	}

	/**
	 * Changed only in onConfigurationChanged; toggleOrientation and onBackPressed read it to
	 * decide which orientation to request.
	 */
	private Boolean isPortrait = true;
	/**
	 * Reassigned by list clicks and by the more-video handler just before loadVideoContent(false),
	 * so requests and local collect lookups use the newest id.
	 */
	String articleId, sourceType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These fields and the intent parameters are set before super.onCreate runs, so they are
		// already in place when the base class's onCreate executes.
		tag = "VideoDetailActivity";

		swipeEnabled = false;
		showBaseLayout = false;
		readIntentParams();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_8,
				R.color.common_bg_color_8);
		setTitleVisible(false);
		initViews();
		// Stops any video the player library still holds before this page binds its own player.
		JCVideoPlayer.releaseAllVideos();
		// The request is asynchronous; true routes errors to the full-page load view and builds
		// the series and related lists once the data arrives.
		loadVideoContent(true);
		// Runs before the response arrives, using the id from the intent; it only acts for users
		// who are not signed in.
		updateCollectState();
	}

	/**
	 * Looks up the page views and the list header, and routes every clickable view to onClick.
	 */
	private void initViews() {
		commentListView = (CommentListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView2) findViewById(R.id.lv_loadview);
		commentSumView = (TextView) findViewById(R.id.tv_commentSum);
		shareSumView = (TextView) findViewById(R.id.tv_shareSum);
		collectIcon = (ImageView) findViewById(R.id.iv_collect);
		videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vps_videoplayer);
		playLayout = findViewById(R.id.fl_paly_layout);
		View commentView = findViewById(R.id.tv_comment);
		// The comment box takes three sevenths of the screen width with integer division; for
		// example, 1080 * 3 / 7 gives 462 pixels.
		commentView.getLayoutParams().width = ScreenUtil.getScreenWidth() * 3
				/ 7;
		View commentLayout = findViewById(R.id.newsDetail_comment_layout);
		bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
		View shareIcon = findViewById(R.id.iv_share);
		View reportIcon = findViewById(R.id.iv_report);

		reportIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		commentView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		commentSumView.setOnClickListener(this);
		// Reload clicks from the load view are delivered to this activity's onClick.
		loadView.setOnReloadListener(this);

		// Inflated with no parent and added as a list header, so the video info and the two inner
		// lists scroll together with the comments.
		View headView = (View) getLayoutInflater().inflate(
				R.layout.layout_comment_video_head, null);
		((TextView) headView.findViewById(android.R.id.text1)).setText("相关视频");
		userIcon = (CustomImageView) headView
				.findViewById(R.id.video_usericon);
		userName = (TextView) headView.findViewById(R.id.video_username);
		rankIcon = (CustomImageView) headView
				.findViewById(R.id.video_rank);
		rankName = (TextView) headView.findViewById(R.id.video_rank_name);
		zanView = (TextView) headView.findViewById(R.id.tv_zan);
		timeView = (TextView) headView.findViewById(R.id.tv_time);
		playCountView = (TextView) headView.findViewById(R.id.tv_playcount);
		titleView = (TextView) headView.findViewById(R.id.tv_title);
		aboutListView = (ListView) headView.findViewById(R.id.lv_aboutlist);
		collectListView = (ListView) headView.findViewById(R.id.lv_collectlist);
		setNumTitle = (TextView) headView
				.findViewById(R.id.tv_setnum_title);
		setNumUpdate = (TextView) headView
				.findViewById(R.id.tv_setnum_update);
		readAllView = headView.findViewById(R.id.tv_read_all);
		attentionView = (AttentionView) headView.findViewById(R.id.attention);
		laudContainer = (FrameLayout) headView
				.findViewById(R.id.fl_laud_container);

		userIcon.setOnClickListener(this);
		userName.setOnClickListener(this);
		laudContainer.setOnClickListener(this);
		readAllView.setOnClickListener(this);
		commentListView.addHeaderView(headView);
		commentListView.setBackgroundColorRes(R.color.news_detail_page_bg);
	}

	/**
	 * Configures the WebView once, right after initWebPlayer has found it.
	 */
	private void setupWebView() {

		// Sets the play area to height 315 through ScreenUtil; exitFullscreenLayout restores the
		// same value.
		ScreenUtil
				.setViewHeight(playLayout, 315);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Only the JavaScript switch is guarded; if it throws, the trace is printed and the
		// remaining settings are still applied.
		try {
			webSettings.setJavaScriptEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The mixed-content API exists only from Lollipop on, so older devices keep their default
		// behaviour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following in-page navigations. Calls to
				// loadUrl from this class do not pass through this method, so the video page still
				// loads.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				if (fullscreenView != null && fullscreenView.getVisibility() == View.GONE) {
					fullscreenView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shows the loading overlay again each time a new page starts, including on
				// reloads for a different article.
				if (loadingView != null && loadingView.getVisibility() == View.GONE) {
					loadingView.setVisibility(View.VISIBLE);
				}
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// The custom-view callbacks are empty, so a page's own fullscreen request adds no view;
		// going landscape is left to fullscreenView and toggleOrientation.
		webView.setWebChromeClient(new WebChromeClient() {

			Bitmap defaultPoster;
			View loadingProgressView;

			@Override
			public void onShowCustomView(View view,
					CustomViewCallback customviewcallback) {
			}

			@Override
			public void onHideCustomView() {

			}

			@SuppressWarnings("deprecation")
			@Override
			public Bitmap getDefaultVideoPoster() {
				// The poster bitmap is decoded on the first request and cached in this client for
				// later calls.
				if (defaultPoster == null) {
					defaultPoster = BitmapFactory.decodeResource(
							getResources(), R.mipmap.icon);
				}
				return defaultPoster;
			}
			
			@Override
			public View getVideoLoadingProgressView() {
				// Inflated once with no parent and then returned on every later call.
				if (loadingProgressView == null) {
					LayoutInflater inflater = LayoutInflater.from(VideoDetailActivity.this);
					loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
				}
				return loadingProgressView;
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Copies the page title into the activity title.
				setTitle(title);
			}
		});
	}

	/**
	 * Called before super.onCreate. When there is no intent, both fields stay null.
	 */
	private void readIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			articleId = intent.getStringExtra("parameter1");
			sourceType = intent.getStringExtra("parameter2");
		}
	}
	/**
	 * firstLoad is true from onCreate and the error-page reload, and false for navigation inside
	 * the page. It decides whether errors fill the load view or become toasts, and it is passed on
	 * to bindVideoData as isNoAboutClick.
	 */
	private void loadVideoContent(final boolean firstLoad) {
		HashMap<String, String> params = new HashMap<>();
		// Concatenating with an empty string turns a null id into the literal text "null" rather
		// than leaving the parameter out.
		params.put("articleId", "" + articleId);
		params.put("sourceType", "" + sourceType);
		// This class treats hasTask as the signed-in check; the uid is sent only then.
		if (UserInfoManager.getInstance().hasTask()) {
			params.put("uid", UserInfoManager.getInstance().getUserInfo()
					.getUid());
		}
		ResponseHandler<DataBean<VideoContent>> handler = new ResponseHandler<DataBean<VideoContent>>() {

			public void onStart() {
				// Only the first load covers the page with the loading state; in-page reloads keep
				// the current content visible.
				if (firstLoad && loadView != null)
					loadView.showLoading(null);
			}

			public void onError(com.android.volley.VolleyError error) {
				if (firstLoad && loadView != null) {
					loadView.showError(AppApplication.getInstance().getString(
							R.string.neterror_click));
				} else {
					ToastUtil.showError("服务器连接失败,请稍候再试");
				}
			}

			public void onSuccess(DataBean<VideoContent> response) {
				// On success the content is stored and bound before the comments are requested.
				// The comment list uses the article id returned in the response, not the requested
				// one.
				if (response.noError()) {
					videoContent = response.getData();
					bindVideoData(firstLoad);
					if (videoContent != null) { // 加载该视屏评论
						commentListView.load(activity,
								videoContent.getArticleId(), VideoDetailActivity.this.tag); // 加载评论列表
					}
				} else {
					// A server-side error follows the same rule as a network error: the full-page
					// message on first load, a toast afterwards.
					if (firstLoad)
						loadView.showError(response.getMsg());
					else
						ToastUtil.showError(response.getMsg());
				}
			}
		};
		// The anonymous TypeToken subclass keeps the generic type, so the parser can build a
		// DataBean holding VideoContent.
		Type type = new TypeToken<DataBean<VideoContent>>() {
		}.getType();
		// Sent as a GET through the base class's requestGet with the parameters built above.
		requestGet("http://api.videoapp.example/news/videoDetail", type, params,
				handler);
	}
	/**
	 * 绑定视频主体信息
	 */
	private void bindVideoData(boolean isNoAboutClick) {
		// A null payload shows the error page on first load and only a toast on later loads,
		// leaving the previous video in place.
		if (videoContent == null) {
			if (!isNoAboutClick)
				ToastUtil.show(DataBean.getErrorMsg());
			else
				loadView.showError(DataBean.getErrorMsg());
		} else {
			// Playback needs at least one url. videoUrl is only ever loaded into the WebView and
			// videoCurl only into the native player.
			if (!TextUtils.isEmpty(videoContent.getVideoUrl())
					|| !TextUtils.isEmpty(videoContent.getVideoCurl())) {
				// Status "1" prefers the web player and falls back to native only when videoUrl is
				// empty. Statuses "2" and "3" prefer native whenever videoCurl is present. For
				// example, with both urls set, "1" loads videoUrl in the WebView while "2" or "3"
				// plays videoCurl natively.
				if (TextUtils.equals(videoContent.getUrlStatus(), "1")) {
					if (TextUtils.isEmpty(videoContent.getVideoUrl())) {
						playNativeVideo(isNoAboutClick);
						// Switching to native hides the web player and pauses it if an earlier
						// load had shown it.
						if (webPlayerLayout != null
								&& webPlayerLayout.getVisibility() == View.VISIBLE) {
							webPlayerLayout.setVisibility(View.GONE);
							if (webView != null)
								webView.pauseWebView();
						}
					} else {
						// Switching to web hides the native player and releases the player
						// library's videos before the WebView takes over.
						if (videoPlayer != null &&
								videoPlayer.getVisibility() == View.VISIBLE) {
							videoPlayer.setVisibility(View.GONE);
							JCVideoPlayer.releaseAllVideos();
						}
						// Builds the web player only the first time; later calls do nothing
						// because the views already exist.
						initWebPlayer();
						if (webPlayerLayout != null) {
							webPlayerLayout.setVisibility(View.VISIBLE);
							if (webView != null)
								webView.loadUrl(videoContent.getVideoUrl());
						}
					}
				} else if (TextUtils.equals(videoContent.getUrlStatus(), "2")) {
					// Because the check above guarantees that at least one url is set, an empty
					// videoCurl here means videoUrl is present for the WebView.
					if (TextUtils.isEmpty(videoContent.getVideoCurl())) {
						if (videoPlayer != null &&
								videoPlayer.getVisibility() == View.VISIBLE) {
							videoPlayer.setVisibility(View.GONE);
							JCVideoPlayer.releaseAllVideos();
						}
						initWebPlayer();
						if (webPlayerLayout != null) {
							webPlayerLayout.setVisibility(View.VISIBLE);
							if (webView != null)
								webView.loadUrl(videoContent.getVideoUrl());
						}
					} else {
						playNativeVideo(isNoAboutClick);
						if (webPlayerLayout != null
								&& webPlayerLayout.getVisibility() == View.VISIBLE) {
							webPlayerLayout.setVisibility(View.GONE);
							if (webView != null)
								webView.pauseWebView();
						}
					}
				} else if (TextUtils.equals(videoContent.getUrlStatus(), "3")) {
					// Tests the opposite condition to status "2" but reaches the same choice:
					// native when videoCurl is set, otherwise web.
					if (!TextUtils.isEmpty(videoContent.getVideoCurl())) {
				        playNativeVideo(isNoAboutClick);
						if (webPlayerLayout != null &&
								webPlayerLayout.getVisibility() == View.VISIBLE) {
							webPlayerLayout.setVisibility(View.GONE);
							if (webView != null)
								webView.pauseWebView();
						}
					} else {
						if (videoPlayer != null &&
								videoPlayer.getVisibility() == View.VISIBLE) {
							videoPlayer.setVisibility(View.GONE);
							JCVideoPlayer.releaseAllVideos();
						}
						initWebPlayer();
						if (webPlayerLayout != null) {
							webPlayerLayout.setVisibility(View.VISIBLE);
							if (webView != null)
								webView.loadUrl(videoContent.getVideoUrl());
						}
					}
				} else {
					// Any other status value cannot be played.
					ToastUtil.show("视频类型无法播放,请升级版本");
					// Only a first load leaves the page; an in-page navigation keeps the page as
					// it was.
					if (isNoAboutClick)
						onBackPressed();
				}
				// Existing adapters are given the new article id and redrawn, so rows are drawn
				// against the video now showing even though the lists are not rebuilt.
				if (aboutListView != null && aboutListView.getAdapter() != null) {
					RelatedVideoAdapter adapter = (RelatedVideoAdapter) aboutListView
							.getAdapter();
					adapter.setCurrentId(videoContent.getArticleId());
					adapter.notifyDataSetChanged();
				}
				if (collectListView != null
						&& collectListView.getAdapter() != null) {
					RelatedVideoAdapter adapter = (RelatedVideoAdapter) collectListView
							.getAdapter();
					adapter.setCurrentId(videoContent.getArticleId());
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.show("没有获取到视频链接,无法播放");
			}

			// Any count other than exactly "0" is written and shown; "0" hides a counter that an
			// earlier article had made visible.
			if (commentSumView != null && !"0".equals(videoContent.getCommentNum())) {
				commentSumView.setText(videoContent.getCommentNum());
				commentSumView.setVisibility(View.VISIBLE);
			} else if (commentSumView != null && commentSumView.getVisibility() == View.VISIBLE){
				commentSumView.setVisibility(View.GONE);
			}
			// The share count is written only when it is non-empty and not "0". The badge is then
			// switched to wrap its content, which assumes the parent is a RelativeLayout.
			if (!TextUtils.isEmpty(videoContent.getShareNum()) && !"0".equals(videoContent.getShareNum())) {
				shareSumView.setText(videoContent.getShareNum());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareSumView.getLayoutParams();
				if (params != null) {
					params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					shareSumView.setLayoutParams(params);
				}
			}
			ImageLoader.getInstance().loadCircle(userIcon, videoContent.getAuthorHeadPic());
			ImageLoader.getInstance().load(rankIcon, videoContent.getAuthorRankIcon());
			titleView.setText(videoContent.getArticleTitle());
			// Joins the period and the article time with a single space.
			timeView.setText(videoContent.getPeriod() + " "
					+ videoContent.getArticleTime());
			playCountView.setText(videoContent.getClickNum());
			zanView.setText(videoContent.getPraiseNum());
			userName.setText(videoContent.getAuthorName());
			rankName.setText(videoContent.getAuthorRankName());
			// The follow view receives the whole content object as its tag.
			attentionView.setTag(videoContent);
			// The series and related lists are built only on the first load; in-page navigation
			// keeps them and only refreshes their current id above.
			if (isNoAboutClick) { // 没有初次加载相关视频和合集视频
				// 有合集
				if (videoContent.getSetVideo() != null
						&& videoContent.getSetVideo().size() > 0) { 
					// The series section, with its divider and read-all link, appears only when
					// setVideo has at least one entry.
					findViewById(R.id.rl_setnumlayout).setVisibility(View.VISIBLE);
					findViewById(R.id.morevideo_line).setVisibility(View.VISIBLE);
					collectListView.setVisibility(View.VISIBLE);
					readAllView.setVisibility(View.VISIBLE);
					setNumTitle.setText(videoContent.getSetNotice());
					setNumUpdate.setText(videoContent.getUpdateNotice());
					RelatedVideoAdapter adapter = new RelatedVideoAdapter(
							videoContent.getSetVideo(), VideoDetailActivity.this, videoContent.getArticleId());
					collectListView.setAdapter(adapter);
					// Gives the nested list a fixed height from its rows and the value 80, so it
					// shows inside the header rather than scrolling by itself.
					ScreenUtil.setListViewHeight(collectListView, 80);
					collectListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								// A series click reloads this page with the chosen id and source
								// type "2"; a null item only shows a toast.
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (videoContent.getSetVideo() != null) {
										NewsEntity newsEntity = (NewsEntity) parent
												.getItemAtPosition(position);
										if (newsEntity == null) {
											ToastUtil.show("视频已被删除");
											return;
										}
										articleId = newsEntity.getArticleId();
										sourceType = "2";
										loadVideoContent(false);
									}
								}
							});
				}

				// The related section is filled only when there is at least one related video;
				// otherwise its title and list are hidden below.
				if (aboutListView != null
						&& videoContent.getRelatedVideo() != null
						&& videoContent.getRelatedVideo().size() > 0) {
					// The title and list are made visible only if they are currently hidden.
					if (aboutListView.getVisibility() == View.GONE) {
					findViewById(R.id.il_aboutlist_title).setVisibility(View.VISIBLE);
					aboutListView.setVisibility(View.VISIBLE);
					}
					// 相关视频列表
					List<NewsEntity> relatedVideo = videoContent
							.getRelatedVideo();
					// Ad entries from adList are merged into the related list itself before the
					// adapter receives it.
					AdUtils.insertAds(relatedVideo, videoContent.getAdList(), 0, 0, null);
					RelatedVideoAdapter adapter = new RelatedVideoAdapter(
							relatedVideo, VideoDetailActivity.this, videoContent.getArticleId());
					aboutListView.setAdapter(adapter);
					ScreenUtil.setListViewHeight(aboutListView, 80);
					aboutListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (videoContent.getRelatedVideo() != null) {
										NewsEntity newsEntity = (NewsEntity) parent
												.getItemAtPosition(position);
										if (newsEntity == null) {
											ToastUtil.show("视频已被删除");
											return;
										}
										// An entry with article type "9" whose native ad has type
										// "5" is opened through ArticleRouter with "2". Every
										// other entry reloads this page the same way a series
										// click does.
										if ("9".equals(newsEntity
														.getArticleType())
												&& newsEntity.getNativeAd() != null
												&& "5".equals(newsEntity
														.getNativeAd()
														.getAdType())) { // 广告点击
											ArticleRouter.openArticle(newsEntity,
													VideoDetailActivity.this,
													"2");
										} else {
											articleId = newsEntity
													.getArticleId();
											sourceType = "2";
											loadVideoContent(false); 
										}
									}
								}
							});
				} else if (aboutListView != null) {
					findViewById(R.id.il_aboutlist_title).setVisibility(View.GONE);
					aboutListView.setVisibility(View.GONE);
				}
			}
			// Sets the laud view's enabled state and the container tag that handleLaudClick
			// checks.
			updateLaudState();
			// Signed-in users get the collect state from the server field. The icon's tag mirrors
			// that state because toggleCollect reads it to choose between collecting and
			// cancelling.
			if (UserInfoManager.getInstance().hasTask()) { // 已登录获取收藏状态
				if (videoContent.getIsCollect()) {
					collectIcon
							.setImageResource(R.drawable.infor_tabbar_collection_vis);
					collectIcon.setTag(true);
				} else {
					collectIcon
							.setImageResource(R.drawable.detail_collect_black_selector);
					collectIcon.setTag(false);
				}
			} else if (!isNoAboutClick) {
				updateCollectState();
			}
			
			// After the first successful bind, the loading cover is removed and the title bar
			// switches to a transparent style over the video.
			if (isNoAboutClick) {
				loadView.hideLoading();
				((ImageView) findViewById(R.id.page_head_back_video))
						.setImageResource(R.drawable.common_backbtn_icon);
				findViewById(R.id.driver_video).setVisibility(View.GONE);
				findViewById(R.id.video_titlelayout).setBackgroundColor(
						getResources().getColor(R.color.transparent));
			}
		}
	}
	
	private void initWebPlayer() {
		// Requires both views to be null, so the container is cleared and inflated only once. The
		// views are looked up before setupWebView, because it and its callbacks use webView,
		// loadingView and fullscreenView.
		if (webPlayerLayout == null && webView == null) {
			FrameLayout webContainer = (FrameLayout) findViewById(R.id.webContainer);
			webContainer.removeAllViews();
			webContainer.setVisibility(View.VISIBLE);
			View view = getLayoutInflater().inflate(R.layout.view_web, null);
			webContainer.addView(view);
			if (view != null) {
				webView = (CustomWebView) view.findViewById(R.id.video_webview);
				loadingView = view.findViewById(R.id.video_load);
				webPlayerLayout = view.findViewById(R.id.rl_web_player);
				fullscreenView = view.findViewById(R.id.view_fullscreen);
				if (fullscreenView != null) fullscreenView.setOnClickListener(this);
				setupWebView();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void playNativeVideo(boolean isNoAboutClick) {
		// Hands the content to the player first, in every branch, before deciding whether to start
		// fresh or resume.
		if (videoPlayer != null) {
			videoPlayer.setVideoContent(videoContent);
			// On in-page loads the player starts fresh, and the play area takes the player's
			// measured height if it differs. For example, after the web player set it to 315, the
			// native player's own height is restored.
			if (!isNoAboutClick) {
				videoPlayer.setVisibility(View.VISIBLE);
				// getHeight returns 0 before the first layout pass, and that case leaves the play
				// area unchanged.
				int measuredHeight = videoPlayer.getHeight();
				if (playLayout != null) {
					ViewGroup.LayoutParams playParams = playLayout.getLayoutParams();
					if (playParams != null && measuredHeight != 0 && 
							playParams.height != measuredHeight) {
						playParams.height = measuredHeight;
						playLayout.requestLayout();
					}
				}
				videoPlayer.setUp(videoContent.getVideoCurl(), 0,
						videoContent.getArticleTitle(), videoContent.getPlotImg());
				videoPlayer.startPlay();
			} else {
				// On the first load, a cached position of zero or less starts fresh from
				// videoCurl; a positive one resumes the cached url at that position.
				if (cachedPlayPosition <= 0) {
					videoPlayer.setVisibility(View.VISIBLE);
					videoPlayer.setUp(videoContent.getVideoCurl(), 0,
							videoContent.getArticleTitle(), videoContent.getPlotImg());
					videoPlayer.startPlay();
				} else {
					videoPlayer.setVisibility(View.VISIBLE);
					videoPlayer.setUp(cachedVideoUrl, 0,
							cachedVideoArgs);
					// The order matters: the seek position is set before preparing, and the
					// progress timer starts before the player is registered as current and the
					// shared media player starts.
					videoPlayer.setSeekPosition(cachedPlayPosition);
					videoPlayer.prepareVideo();
					videoPlayer.startProgressTimer();
					VideoPlayerUtils.setCurrentPlayer(videoPlayer);
					// An IllegalStateException from start is printed and the helper binding below
					// still runs.
					try {
						VideoPlayerManager.getInstance().mediaPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					//恢复播放
					VideoPlayerHelper.getInstance(this).bindPlayer(this, videoPlayer);
				}
			}
		}
	}
	
	/**
	 * 更新收藏状态
	 */
	private void updateCollectState() {
		// Acts only for users who are not signed in and have a non-empty id; signed-in users get
		// their state from the server in bindVideoData.
		if (!TextUtils.isEmpty(articleId) && !UserInfoManager.getInstance().hasTask()) {
			boolean isCollect = CollectManager.getInstance().isCollected(
					articleId);
			// The icon's tag is set to true or false together with the image, because
			// toggleCollect reads that tag.
			if (collectIcon != null && isCollect) {
				collectIcon
						.setImageResource(R.drawable.infor_tabbar_collection_vis);
				collectIcon.setTag(true);
			} else if (collectIcon != null) {
				collectIcon
						.setImageResource(R.drawable.detail_collect_black_selector);
				collectIcon.setTag(false);
			}
		}
	}

	private void updateLaudState() {
		// For an already-lauded article the number is disabled and the container tag is true;
		// otherwise the tag is the content. In both cases the tag is non-null, which
		// handleLaudClick requires.
		if (CommentMenuManager.getInstance().isLaud(articleId, true)) {
			zanView.setEnabled(false);
			laudContainer.setTag(true);
		} else {
			zanView.setEnabled(true);
			laudContainer.setTag(videoContent);
		}
	}
	
	/**
	 * Routes every click registered in initViews, initWebPlayer and toggleMoreVideo by view id.
	 */
	public void onClick(View view) {
		if (view != null) {
			switch (view.getId()) {
			case R.id.view_fullscreen:
				toggleOrientation();
				break;
			case R.id.video_usericon:
			case R.id.video_username:
				// Opens the author's homepage, passing the author id under parameter1.
				Intent intent = new Intent(this, MyHomepageDynamicActivity.class);
				intent.putExtra("parameter1", videoContent.getAuthorId());
				startActivity(intent);
				break;
			case R.id.tv_comment:
				openComment();
				break;
			case R.id.iv_collect:
				toggleCollect();
				break;
			case R.id.iv_share:
				share();
				break;
			case R.id.newsDetail_comment_layout:
				scrollToComment();
				break;
			case R.id.iv_report:
				showReportDialog();
				break;
			case R.id.fl_laud_container:
				handleLaudClick(view);
				break;
			// The read-all link and the close button share one toggle, so the same path opens and
			// closes the panel.
			case R.id.tv_read_all:
			case R.id.iv_morevideo_close:
				toggleMoreVideo();
				break;
			case R.id.error_page:
				loadVideoContent(true);
				break;
			default:
				break;
			}
		}
	}

	private void showReportDialog() {
		// The dialog is created on first use and reused; it opens only once content has loaded,
		// with the article id and the fixed values "1" and "1".
		if (reportDialog == null) {
			reportDialog = new ReportDialog(activity);
		}
		if (videoContent != null) {
			reportDialog.show(videoContent.getArticleId(), "1", "1");
		}
	}

	private void handleLaudClick(View v) {
		// Opens the laud menu anchored on the clicked container, but only once content has loaded.
		if (videoContent != null && laudContainer != null &&
				laudContainer.getTag() != null) {
			CommentMenuManager.getInstance().show((FrameLayout) v, null);
		}
	}

	/**
	 * 显示更多视频
	 */
	private void toggleMoreVideo() {
		// On the first call it finds the panel, wires the close button and attaches a
		// MoreVideoFragment with the category id of the article loaded at that moment. Later calls
		// reuse the same fragment.
		if (videoContent == null) {
			ToastUtil.show("暂无更多视频");
			return;
		}
		if (moreVideoLayout == null) {
			moreVideoLayout = findViewById(R.id.fl_more_video);
			moreVideoLayout.findViewById(R.id.iv_morevideo_close)
					.setOnClickListener(this);
			// A handler built without arguments uses the current thread's looper, here the main
			// thread. It treats msg.obj as the new article id and reloads without changing
			// sourceType.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					articleId = msg.obj.toString();
					loadVideoContent(false);
				}
			};
			MoreVideoFragment fragment = new MoreVideoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("parameter1", videoContent.getCateId());
			fragment.setArguments(bundle);
			fragment.setCallback(handler);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.fl_more_video, fragment);
			transaction.commit();
		} 
		// The series notice is refreshed on every toggle, so it follows the current article even
		// though the fragment is not rebuilt.
		TextView setNumUpdate = (TextView) moreVideoLayout.findViewById(R.id.tv_morevideo_setnum_update);
		setNumUpdate.setText(videoContent.getSetNotice());
		// A hidden panel slides in with the enter animation; any other state plays the exit
		// animation and hides it.
		if (moreVideoLayout != null
				&& moreVideoLayout.getVisibility() == View.GONE) {
			moreVideoLayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_enter_anim);
			moreVideoLayout.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_exit_anim);
			moreVideoLayout.startAnimation(animation);
			moreVideoLayout.setVisibility(View.GONE);
		}
	}

	private void toggleOrientation() {
		// Only requests the new orientation; isPortrait changes later, when onConfigurationChanged
		// reports the result.
		if (isPortrait) setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 分享
	 */
	private void share() {
		// The share helper is created on first use; every share passes the current content with
		// the type "7".
		if (shareHelper == null)
			shareHelper = new ShareDialogManager(this);
		shareHelper.showShareDialog(videoContent, "7");
	}

	/**
	 * 收藏
	 */
	private void toggleCollect() {
		if (videoContent != null && collectIcon != null) {
			// A null tag counts as not collected. The icon and tag change only when CollectManager
			// reports success; otherwise a failure toast is shown and the state stays as it was.
			Object tag = collectIcon.getTag();
			if (tag != null && (Boolean) tag) { // 已经收藏
				if (CollectManager.getInstance().cancelCollect(
						videoContent.getArticleId())) {
					ToastUtil.showWithIcon(R.drawable.infor_pop_collection_cancel,
							"取消收藏");
					collectIcon
							.setImageResource(R.drawable.detail_collect_black_selector);
					collectIcon.setTag(false);
				} else
					ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
			} else {
				if (CollectManager.getInstance()
						.collect(videoContent.getArticleId())) {
					ToastUtil.showWithIcon(R.drawable.infor_pop_collection_yes,
							"收藏成功");
					collectIcon
							.setImageResource(R.drawable.infor_tabbar_collection_vis);
					collectIcon.setTag(true);
				} else
					ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
			}
		} else {
			ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
		}
	}

	/**
	 * 点赞
	 */
	private void togglePraise() {
		// Updates the screen before the server replies. It flips the selected state and tag,
		// changes the shown number by one (for example "12" becomes "13") and writes the new state
		// to the database. It then sends operateType "1" to undo or "0" to praise, and both
		// response callbacks ignore the result.
		if (zanView != null && videoContent != null) {
			int laudNum = 0;
			Object tag = zanView.getTag();
			EncodedParamMap params = new EncodedParamMap();
			try {
				if (tag != null && (Boolean) tag) {
					zanView.setSelected(false);
					zanView.setTag(false);
					laudNum = Integer.valueOf(zanView.getText().toString()) - 1;
					params.putEncoded("operateType", "1");
					updatePraiseState(false);
				} else {
					zanView.setSelected(true);
					zanView.setTag(true);
					laudNum = Integer.valueOf(zanView.getText().toString()) + 1;
					params.putEncoded("operateType", "0");
					updatePraiseState(true);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			// A result below zero is not written; laudNum starts at 0 and keeps any value computed
			// above.
			if (laudNum >= 0)
				zanView.setText(laudNum + "");
			if (UserInfoManager.getInstance().hasTask()) {
				params.putEncoded("uid", UserInfoManager.getInstance()
						.getUserInfo().getUid());
			} else {
				// Users who are not signed in send an empty uid rather than leaving the field out.
				params.putEncoded("uid", "");
			}
			params.putEncoded("type", "0");
			params.putEncoded("articleId", videoContent.getArticleId());
			params.putEncoded("toUid", "");
			params.putEncoded("commentId", "");
			params.putEncoded("parentCmtId", "");
			// Runs after the last parameter has been added, so every field above is in the map
			// passed to the signer.
			RequestSigner.sign(params);
			ResponseHandler<DataBean> handler = new ResponseHandler<DataBean>() {

				public void onError(com.android.volley.VolleyError error) {
				}

				public void onSuccess(DataBean response) {
				}
			};
			Type type = new TypeToken<DataBean>() {
			}.getType();
			requestGet("http://api.videoapp.example/comment/praise", type, params,
					handler);
		} else {
			ToastUtil.showWithIcon(R.drawable.handle_fail, "点赞失败");
		}
	}

	/**
	 * 打开评论框
	 */
	private void openComment() {
		// Created once; a successful comment is appended to the list and the counter goes up by
		// one. A non-numeric counter parses as 0, so an empty counter becomes "1".
		if (commentCallback == null) {
			commentCallback = new CommentListener() {

				public void commentStart() {
				}

				public void commentSuccess(NewsComment comment) {
					if (commentListView != null) {
						commentListView.addComment(comment); // 添加评论到列表中
						if (commentSumView != null) { // 更改评论数量
							int commentSum = NumberUtils.parseInt(commentSumView
									.getText().toString(), 0) + 1;
							commentSumView.setText(commentSum + "");
							if (commentSumView.getVisibility() == View.GONE) {
								commentSumView.setVisibility(View.VISIBLE);
							}
						}
					}
				}

				public void commentFail(com.android.volley.VolleyError error) {
				}
			};
		}
		// Uses the current articleId, so after in-page navigation the comment goes to the video
		// now showing.
		CommentManager.getInstance().showComment(VideoDetailActivity.this, tag,
				articleId, null, commentCallback);
	}

	private void scrollToComment() {
		if (commentListView != null) {
			// Position 0 is the header. If it is the last visible row the list jumps to the first
			// comment; otherwise it returns to the top, so repeated taps switch between the two.
			int lastVisiblePosition = commentListView.getLastVisiblePosition();
			if (lastVisiblePosition == 0) {
				commentListView.setSelection(1);
			} else {
				commentListView.setSelection(0);
			}
		}
	}

	/**
	 * Order of checks: the player handles back first, then landscape returns to portrait, then an
	 * open more-video panel closes. Only after that does the page leave, finishing normally if
	 * MainActivity is in the stack and otherwise finishing the top activity and starting
	 * MainActivity.
	 */
	public void onBackPressed() {
		// 播放器已处理返回事件时不再继续
		if (JCVideoPlayer.backPress()) {
			return;
		}
		if (!isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (moreVideoLayout != null
				&& moreVideoLayout.getVisibility() == View.VISIBLE) {
			toggleMoreVideo();
		} else {
			if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
				super.onBackPressed();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				ActivityStackManager.getInstance().finishTop();
				startActivity(intent);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with an OK result updates the comment list with the boolean parameter1
		// extra. Any other result that carries data goes to the share SDK, and its exceptions are
		// printed.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			if (commentListView != null)
				commentListView.updateAdapter(data.getBooleanExtra(
						"parameter1", false));
		} else if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
						data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	protected void onResume() {
		super.onResume();
		// Resumes the WebView only while the web player is showing; native playback is not
		// restarted here.
		if (webView != null && webPlayerLayout != null &&
				webPlayerLayout.getVisibility() == View.VISIBLE) {
			webView.resumeWebView();
		}
	}

	protected void onPause() {
		super.onPause();
		// A visible web player is only paused, but native playback is released, so it does not
		// continue after the page returns.
		if (webView != null && webPlayerLayout != null &&
				webPlayerLayout.getVisibility() == View.VISIBLE) {
			webView.pauseWebView();
		} else {
			JCVideoPlayer.releaseAllVideos();
		}
	}

	protected void onDestroy() {
		DialogManager.getInstance().dismiss();
		if (webView != null) {
			webView.destroy();
		}
		// Clearing the cached position makes the next instance start its video fresh instead of
		// resuming.
		cachedPlayPosition = -1;
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Records the new orientation before adjusting the layout, so toggleOrientation and
		// onBackPressed see the current state.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			//横屏布局显示判断                          
			isPortrait = false;
			enterFullscreenLayout();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			//竖屏布局显示判断               
			isPortrait = true;
			exitFullscreenLayout();
		}
	}
	private void enterFullscreenLayout() {
		// Acts only when the web player is not gone. It hides the bottom menu and comments and
		// stretches the play area to fill its parent, which assumes a RelativeLayout parent.
		if (webPlayerLayout != null && webPlayerLayout.getVisibility() != View.GONE) {
			if (bottomMenuLayout != null) {
				bottomMenuLayout.setVisibility(View.GONE);			
			}
			if (commentListView != null) {
				commentListView.setVisibility(View.GONE);
			}
			if (playLayout != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
				params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		}
	}
	private void exitFullscreenLayout() {
		// Acts only when the web player is visible. It restores the menu and comments and sets the
		// play area back to the same 315 used in setupWebView.
		if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
			if (bottomMenuLayout != null && bottomMenuLayout.getVisibility() == View.GONE) {
				bottomMenuLayout.setVisibility(View.VISIBLE);			
			}
			if (commentListView != null && commentListView.getVisibility() == View.GONE) {
				commentListView.setVisibility(View.VISIBLE);
			}
			if (playLayout != null) {
				ScreenUtil.setViewHeight(playLayout, 315);
			}
		}
	}
	/**
	 * 更新数据库中的点赞状态
	 */
	private void updatePraiseState(boolean isPraised) {
		// Writes the praise state for the current article, passing the chosen flag first and true
		// as the third argument in both branches.
		if (isPraised) {
			DatabaseManager.getInstance().updatePraise(true, videoContent.getArticleId(), true);
		} else {
			DatabaseManager.getInstance().updatePraise(false, videoContent.getArticleId(), true);
		}
	}
	/**
	 * Both confirm-dialog callbacks are empty, so either answer leaves this page unchanged.
	 */
	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
	}

}
