/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title", with a
 * LoadView2 covering the loading and error states. onCreate reads the extras, configures the
 * WebView, adds a night-mode query flag and loads the page. MyWebViewClient decides which links
 * stay in the view and, on the first finished load, calls back into the page to fetch its title.
 * The page calls the JavascriptInterface, exposed as "android", from a non-UI thread, and that
 * object hands UI work to its Handler. Share JSON stored by getData is parsed into a ShareBean by
 * the invite dialog's callbacks, and a successful share is reported to the inviteFriends endpoint.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.dialog.DialogManager;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActivity implements View.OnClickListener {

	private String url;
	private String title;
	CustomWebView webView;
	private LoadView2 loadView;
	private JavascriptInterface javascriptBridge;
	/**
	 * True until the first onPageFinished or an error for the main URL. onStart shows the spinner
	 * only while it is true, and a retry in onClick sets it back to true.
	 */
	private boolean pendingFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		swipeEnabled = false;
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_web);
		// Must run before initWebSettings because it assigns webView, and before the url check
		// below because readIntentExtras fills url.
		initViews();
		setLoadViewListener();
		initWebSettings();
		LogUtil.print("dev", "url _" + url + "    title_" + title);
		if (!TextUtils.isEmpty(url)) {
			String nightFlag = NightModeHelper.isNightMode ? "1" : "0";// NightModeHelper.isNightMode：1表示夜间模式打开，0表示夜间模式关闭
				if (url.contains("?")) {
					url = url + "&night=" + nightFlag;
				} else {
					url = url + "?night=" + nightFlag;
				}
			webView.loadUrl(url);
		} else {
			loadView.showEmpty("加载的网址为空");
		}
	}

	/**
	 * loadview监听
	 */
	private void setLoadViewListener() {
		loadView.setOnRetryListener(this);
	}

	private void initViews() {
		readIntentExtras();
		setTitle("加载中...");
		webView = (CustomWebView) findViewById(R.id.webview);
		loadView = (LoadView2) findViewById(R.id.loadview);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the user returns from another activity. By then pendingFirstLoad
		// is false, so the spinner is not shown over a page that has already loaded.
		if(loadView!=null && pendingFirstLoad){
			loadView.showLoading(null);
		}
	}

	private void readIntentExtras() {
		Intent resource = getIntent();
		if (resource != null) {
			title = resource.getStringExtra("title");
			url = resource.getStringExtra("url");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true); // 设置允许访问文件数据
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据。
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0)); // 设置网页的背景色
		webView.setFocusable(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.requestFocus();
		// Before KitKat, images are held back here and turned on in onPageFinished once the first
		// page has loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}

		// addJavascriptInterface加入供js调用的java对象，第一个参数，映射到实际的类中，第二个参数，映射到js中的名字
		javascriptBridge=new JavascriptInterface(this);
		// The name "android" must match the window.android.showSource call that onPageFinished
		// injects.
		webView.addJavascriptInterface(javascriptBridge, "android");
	}



	/**
	 * 调用第三方分享结果
	 * onActivityResult 方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results come back only when an intent is present. Any exception from the share SDK is
		// printed and dropped.
		if (data != null) {
			try {
				/** 调用回调方法 **/
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
						data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only onResult goes on to report the share to the server, through onShareResult. Errors and
	 * cancels just show a toast.
	 */
	public UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.show(R.drawable.handle_success, "分享成功");
			onShareResult(platform);
			StatService.onEvent(activity, "010", "邀请好友成功",1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.show(R.drawable.handle_fail, "分享失败");
			StatService.onEvent(activity, "011", "邀请好友失败",1);

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.show("分享取消");
		}
	};

	private ResponseHandler<DataBean<GetTaskBean>> inviteCallback;

	{
		// On a response without error whose task bean marks the "邀请好友" task as obtained, the
		// user's task list is fetched again. Network errors are ignored.
		inviteCallback = new ResponseHandler<DataBean<GetTaskBean>>() {
			@Override
			public void onSuccess(DataBean<GetTaskBean> dataBean) {
				if (dataBean.noError()) {
					GetTaskBean getTaskBean = dataBean.getData();
					if (getTaskBean != null) {
						if (getTaskBean.getIsGetTask("邀请好友")) {
							UserInfoManager.getInstance().fetchTasks(activity,
									false);
						}
					}
				}
			}

			@Override
			public void onError(com.android.volley.VolleyError error) {
			};
		};
	}

	/**
	 * 分享回调
	 *
	 * @param resultCode
	 */
	private void onShareResult(SHARE_MEDIA resultCode) {
		// A null platform is treated as a failed share and nothing is sent.
		if (resultCode == null) {
			ToastUtil.show(R.drawable.handle_fail, "分享失败");
		} else {
			EncodedParamMap paramSign = new EncodedParamMap();
			// Maps the platform to a channel code: SINA "1", WEIXIN "2", WEIXIN_CIRCLE "3", QQ
			// "4", QZONE "5", anything else "0". A WeChat share therefore sends channelType "2".
			paramSign.putEncoded(
					"channelType",
					SHARE_MEDIA.SINA.equals(resultCode.a().f) ? "1" : SHARE_MEDIA.WEIXIN
							.equals(resultCode.a().f) ? "2" : SHARE_MEDIA.WEIXIN_CIRCLE
							.equals(resultCode.a().f) ? "3" : SHARE_MEDIA.QQ
							.equals(resultCode.a().f) ? "4" : SHARE_MEDIA.QZONE
							.equals(resultCode.a().f) ? "5" : "0");
			if (UserInfoManager.getInstance() != null) {
				paramSign.putEncoded("uid", UserInfoManager.getInstance()
						.getUserInfo().getUid());
			} else {
				paramSign.putEncoded("uid", "");
			}
			// Signing comes after both parameters are added so that the signature covers them.
			RequestSigner.sign(paramSign);
			requestGet("http://api.host.example/my/inviteFriends", new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>(){}.getType(),
					paramSign, inviteCallback);
		}
	}

	/*****************************************************************************************
	 ** 内部类
	 *******************************************************************************************/

	private class MyWebViewClient extends WebViewClient { // 复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Empty or very short URLs return false, which lets the WebView load them itself.
			if (TextUtils.isEmpty(url) || (url.length() < 5)) {
				return false;
			}

			String urlHeader;
			try {
				urlHeader = url.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			// 判断url的字符串开头是http./https.还是其他
			if (TextUtils.isEmpty(urlHeader) || urlHeader.equals("http")
					|| urlHeader.equals("https") || urlHeader.equals("abou")) {
				// "about" links are consumed without loading. Web links load in this same view,
				// and every other scheme goes to an ACTION_VIEW intent. A failed start, for
				// example when no app handles the scheme, is caught, and true is still returned.
				if (!urlHeader.equals("abou") && view != null) {
					view.loadUrl(url);
				}
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;// 说明交给本WebView来处理即可
		}

		public void onPageFinished(WebView view, String url) {
			// Runs once per load cycle, so later in-page navigations neither fetch the title again
			// nor touch the loading view.
			if (pendingFirstLoad) {
				pendingFirstLoad = false;
				if (!view.getSettings().getLoadsImagesAutomatically()) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}

				if (TextUtils.isEmpty(view.getTitle())) {
				}

				// The injected script passes the innerHTML of the first title element to
				// showSource, which sets the activity title through handler message 3.
				view.loadUrl("javascript:window.android.showSource(document.getElementsByTagName('title')[0].innerHTML);");
				loadView.hideLoading();
			}
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Here url is the activity's field, so only a failure of the main page shows the error
			// view. Clearing pendingFirstLoad stops the later onPageFinished from hiding that
			// error view.
			if (url != null && url.equals(failingUrl)) {
				loadView.setVisibility(View.VISIBLE);
				loadView.showError();
				pendingFirstLoad = false;
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {

			// Cancelling means a page with a certificate error is never shown.
			handler.cancel();// 证书有问题时不加载网页内容
		}
	}

	@SuppressLint("JavascriptInterface")
	public class JavascriptInterface {
		Activity activity;
		private String json;
		/**
		 * Methods called from the page run off the UI thread, so they post message codes here: 0
		 * toasts a network error, 1 opens the invite dialog, 3 sets the title, 4 rewinds the
		 * history.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
						case 0:
							ToastUtil.show(getResources().getString(
									R.string.neterror));
							break;
						case 1:
							DialogManager.getInstance().showInviteDialog(
									activity, shareChannelListener);
							break;

						case 3:
							String title = (String) msg.obj;
							setTitle(title);
							break;
						case 4:
							//退回到1级目录下
							if (webView != null) {
								while (webView.canGoBack()){
									webView.goBack();
								}
							}
							break;

						default:
							break;
					}
				}
			}

		};

		/**
		 * Gson target for bashOrder. Only a non-null parse result matters to the caller.
		 */
		class BashOrder{
			public String getTopicId() {
				return topicId;
			}

			public String topicId;

			public String getTopicTitle() {
				return topicTitle;
			}

			public String topicTitle;

		}
		public JavascriptInterface(Activity activity) {
			this.activity = activity;
		}

		@android.webkit.JavascriptInterface
		public void getData(String json) {
			// The JSON is kept for getShareBean, which reads it when the user picks a share
			// channel. Empty input shows the network-error toast instead of the dialog.
			this.json = json;
			if (TextUtils.isEmpty(json)) {
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}

		/**
		 * Returns "" instead of null, so callers always get a string.
		 */
		public String getJson() {
			return TextUtils.isEmpty(json) ? "" : json;
		}

		@android.webkit.JavascriptInterface
		public void showSource(String title) {
			Message msg = Message.obtain();
			if(TextUtils.isEmpty(title))
			{
				// A blank title still replaces the "加载中..." placeholder when the page has no
				// title.
				title=" ";
			}

			msg.what = 3;
			msg.obj = title;
			handler.sendMessage(msg);
		}


		@android.webkit.JavascriptInterface
		public void jumpFightCenter(String data)
		{
			// Hops to the UI thread. It leaves this page through onBackPressed and then opens the
			// task screen.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onBackPressed();
					startActivity(new Intent(WebActivity.this, UserTaskActivity.class));
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void bashOrder(String json)
		{
			this.json = json;
			com.google.gson.Gson gson = new com.google.gson.Gson();
			BashOrder bashOrder;
			try {
				// A malformed payload throws, and the exception is caught and printed, so nothing
				// opens.
				bashOrder  = gson.fromJson(json, BashOrder.class);

				if(bashOrder!= null)
				{
					Intent intToPost = new Intent(WebActivity.this, PostSendActivity.class);
					intToPost.putExtra("parameter1",true);
					startActivity(intToPost);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		@android.webkit.JavascriptInterface
		public void exchangeIndex(String data)
		{
			Message msg = Message.obtain();

			// Handler code 4 walks the WebView history back to its first entry.
			msg.what = 4;

			handler.sendMessage(msg);
		}
	}

	/**
	 * Each channel parses the most recent JSON stored by getData at the moment it is tapped. The
	 * bean can be null if that JSON did not parse.
	 */
	DialogManager.ShareCallback shareChannelListener = new DialogManager.ShareCallback() {

		@Override
		public void wxInvite() {
			ShareBean shareBean = getShareBean();
			ShareDialogManager.getInstance().shareToWeChat(WebActivity.this,
					shareBean, shareListener);
		}

		@Override
		public void wxFriendsInvite() {
			ShareBean shareBean = getShareBean();
			ShareDialogManager.getInstance().shareToMoments(WebActivity.this,
					shareBean, shareListener);
		}

		@Override
		public void qqInvite() {
			ShareBean shareBean = getShareBean();
			ShareDialogManager.getInstance().shareToQQ(WebActivity.this,
					shareBean, shareListener);

		}
	};


	final ShareBean getShareBean(){
		// A freshly created bridge holds no JSON, so getJson gives "" here.
		if(javascriptBridge == null){
			javascriptBridge = new JavascriptInterface(this);
		}
		String json = javascriptBridge.getJson();
		ShareBean shareBean = null;
		com.google.gson.Gson gson = new com.google.gson.Gson();
		try {
			shareBean = gson.fromJson(json, ShareBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareBean;
	};
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
				// Clearing the history and setting pendingFirstLoad again lets onPageFinished hide
				// the spinner once the reload completes.
				case R.id.error_page:// 点击错误界面
					if (TextUtils.isEmpty(url)) {
						ToastUtil.showWarning("加载的网址为空");
					} else {
						if (webView != null) {
							webView.clearHistory();
							pendingFirstLoad = true;
							if(loadView!=null){
								loadView.showLoading(null);
							}
							webView.loadUrl(url);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void doBack(View v) {
		long currentTime=System.currentTimeMillis();
		// A 500 ms debounce: with taps at 1000 ms and 1300 ms, the second is ignored because the
		// difference is 300 ms.
		if(currentTime-lastBackTime>500){
			lastBackTime=currentTime;
			onBackPressed();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event != null) {
			// The back key steps through the page history first and leaves the activity only when
			// there is none. A null event is consumed by returning true.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null
					&& webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override public void onBackPressed() {
		// If MainActivity is not on the activity stack, it is started before this screen finishes,
		// so going back does not leave the app without its main screen.
		boolean isFindMainActivity = ActivityStackManager.getInstance().hasActivity(MainActivity.class);
		if (isFindMainActivity){
			super.onBackPressed();
		}else {
			startActivity(new Intent(this,MainActivity.class));
			ActivityStackManager.getInstance().finishActivity(this);			
		}
	}
}
