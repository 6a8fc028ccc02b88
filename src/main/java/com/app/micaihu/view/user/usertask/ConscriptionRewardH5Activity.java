/*
 * Hosts the recruitment H5 page in a WebView and turns share requests from that page into native
 * shares. The page calls the "android" bridge. getData parses the share JSON on the bridge thread
 * and posts it to a main-thread Handler. The Handler either shares directly through
 * ShareDialogManager, or first downloads thumbnail images and then opens ShareHelper. A finished
 * share, or returning to this activity after an image share, reports the chosen channel to the
 * invite endpoint, which may trigger a task refresh; shareType and pendingInviteCheck carry that
 * state from the share flow to onResume.
 */
package com.app.micaihu.view.user.usertask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.PermissionHelper;
import com.app.micaihu.bean.other.WebShareBean;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.HttpClientManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.utils.ShareHelper;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.util.ClipboardUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class ConscriptionRewardH5Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in onCreate; every load, retry and the JS bridge go through this view, and onDestroy
	 * destroys it.
	 */
	private CustomWebView webView;
	/**
	 * True until the first onPageFinished after a load or retry; it makes only that first finish
	 * hide the loading view and turn image loading back on.
	 */
	private boolean pendingFirstLoad = true;
	private LoadView2 loadView;
	/**
	 * The page URL from the intent, rewritten in onCreate to carry the night parameter;
	 * onReceivedError compares failing URLs against this rewritten value, and the retry click
	 * reloads it.
	 */
	private String url;
	private JavascriptInterface jsBridge;
	/**
	 * When empty, the header "我的士兵" button is hidden, so the soldiers page is only opened for a
	 * known uid.
	 */
	private String uid;

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the progress dialog that openNativaShare leaves open while the share app is in
		// front.
		DialogManager.getInstance().dismissDialog();
		if(UserInfoManager.getInstance().hasTask()) {
			// Reports only for users whose invite task is not yet done, after an image share has
			// run (pendingInviteCheck) and a channel was picked (shareType 2, 3 or 4); clearing
			// the flag first limits this to one report per share.
			if (!UserInfoManager.getInstance().getUserInfo().getTask().getInviteState() && pendingInviteCheck && shareType >= 0) {
				pendingInviteCheck = false;
				if (webView != null) {
					// The one-second delay lets the activity finish resuming before the report;
					// posting through webView queues it on the main thread.
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							reportInviteChannel(String.valueOf(shareType));
						}
					}, 1000);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DialogManager.getInstance().dismissDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_web);
		Intent intent = getIntent();
		if(intent != null){
			url = intent.getStringExtra("url");
			uid = intent.getStringExtra("uid");
			setTitle("征兵");
			if (TextUtils.isEmpty(uid)) {
				TextView tv = findViewById(R.id.page_head_function_text);
				if (tv != null) {
					tv.setVisibility(View.GONE);
				}
			} else {
				setHeadFunctionText("我的士兵");
				TextView tv = findViewById(R.id.page_head_function_text);
				if (tv != null) {
					tv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_3));
					tv.setOnClickListener(this);
				}
			}
			webView  = findViewById(R.id.webview);
			loadView = findViewById(R.id.loadview);
			loadView.setErrorPageClickListener(this);
			initWebSettings();
			if(!TextUtils.isEmpty(url)){
				String night = "0";
				if (NightModeHelper.isNightMode) {
					night = "1";
				}
				if (url.contains("?")) {
					url = url + "&night=" + night;
				} else {
					url = url + "?night=" + night;
				}
				webView.loadUrl(url);
			}else{
				// Nothing is loaded; a retry click on the error page also refuses an empty url
				// with a toast.
				loadView.showErrorMessage("加载的网址为空");
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings(){
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Transparent background, so the layout behind shows until the page content draws.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.setFocusable(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.requestFocus();
		// Before KitKat, images stay off for the first load and onPageFinished turns them on, so
		// the first page finishes without waiting on images.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		// Registered under the name "android", so page scripts can call the @JavascriptInterface
		// methods getData and copy; downLoadImage and openNativaShare lack the annotation and are
		// called only from native code.
		jsBridge = new JavascriptInterface();
		webView.addJavascriptInterface(jsBridge,"android");
	}

	/**
	 * Keeps all navigation inside this WebView except non-web schemes, and shows the error page
	 * only when the main URL fails.
	 */
	private class MyWebViewClient extends WebViewClient {


		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			handler.cancel(); // 证书校验失败时不继续加载
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Tests the scheme by its first four characters. "http" covers both http and https,
			// and "abou" (about:) is swallowed without loading. Anything else, such as "mailto:x"
			// ("mail"), goes to an ACTION_VIEW intent. URLs shorter than five characters return
			// false, and the WebView handles them itself.
			if (!TextUtils.isEmpty(url) && url.length() >= 5) {
				String protocol = null;
				try {
					protocol = url.substring(0, 4);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				if (!TextUtils.isEmpty(protocol) && !protocol.equals("http") && !protocol.equals("https") && !protocol.equals("abou")) {
					Intent callIntent = new Intent();
					callIntent.setAction("android.intent.action.VIEW");
					callIntent.setData(Uri.parse(url));
					// A scheme with no matching app throws ActivityNotFoundException, which is
					// caught so the page stays open.
					try {
						startActivity(callIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (!protocol.equals("abou") && view != null) {
						view.loadUrl(url);
					}
				}
			} else {
				return false;
			}
			// True tells the WebView the URL was handled here, including http(s) URLs reloaded
			// into the same view.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (pendingFirstLoad) {
				pendingFirstLoad = false;
				// Undoes the pre-KitKat image deferral set in initWebSettings.
				if (!view.getSettings().getLoadsImagesAutomatically()) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}
				loadView.showSuccess();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// Failures of subresources or other pages carry other URLs and are ignored, so only a
			// failure of the main page swaps in the error page.
			if (null != ConscriptionRewardH5Activity.this.url && ConscriptionRewardH5Activity.this.url.equals(failingUrl)) {
				loadView.setVisibility(View.VISIBLE);
				loadView.showErrorPage();
				// Cleared so a later onPageFinished for the failed load does not call showSuccess
				// over the error page.
				pendingFirstLoad = false;
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
				// Opens the soldiers page for this uid in WebActivity; the button only gets this
				// listener when uid is non-empty.
				case R.id.page_head_function_text:
					if (!TextUtils.isEmpty(uid)) {
						try {
							Intent intent = new Intent(activity, WebActivity.class);
							intent.putExtra("title", "我的士兵");
							intent.putExtra("url", "http://web.host.example/mc/mySolider?uid=" + uid);
							activity.startActivity(intent);
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Retry from the error page clears history and resets pendingFirstLoad, so the
				// next onPageFinished hides the loading view again.
				case R.id.error_page:
					if (TextUtils.isEmpty(url)) {
						ToastUtil.showWarningToast("加载的网址为空");
						return;
					}
					if (webView != null) {
						webView.clearHistory();
						pendingFirstLoad = true;
						if (loadView != null) {
							loadView.showLoading(null);
						}
						webView.loadUrl(url);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Channel code of the last image share (2 WeChat, 3 moments, 4 QQ, matching
	 * handleShareResult's codes); -1 means none and blocks the onResume report.
	 */
	int shareType = -1;
	/**
	 * Set when the image-share path opens the native share; onResume consumes it once.
	 */
	boolean pendingInviteCheck = false;
	/**
	 * Passed to ShareDialogManager for direct shares; onResult reports the platform through
	 * handleShareResult.
	 */
	public UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.showIconToast(R.drawable.handle_success, "分享成功");
			handleShareResult(platform);
			StatService.onEvent(activity, "010", "邀请好友成功", 1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showIconToast(R.drawable.handle_fail, "分享失败");
			StatService.onEvent(activity, "011", "邀请好友失败", 1);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.showToast("分享取消");
		}
	};

	@SuppressLint("JavascriptInterface")
	public class JavascriptInterface{
		/**
		 * Bean of the current download or share; openNativaShare reads it, so downLoadImage stores
		 * it before anything else.
		 */
		WebShareBean webShareBean ;
		/**
		 * 下载分享图片,完成后打开本地分享
		 */
		final void downLoadImage(WebShareBean webShareBean){
			this.webShareBean = webShareBean;
			// With no bean or no thumbnails, nothing is downloaded and the share opens straight
			// away.
			if (this.webShareBean == null || this.webShareBean.getThumbList() == null || this.webShareBean.getThumbList().isEmpty()) {
				openNativaShare();
				return ;
			}
			DialogManager.getInstance().showProgress(ConscriptionRewardH5Activity.this, "图片处理中...");
			// One slot per thumbnail, read later by openNativaShare; slots of failed downloads
			// stay null.
			files = new File[this.webShareBean.getThumbList().size()];
			final HttpClientManager.DownloadCallback fileLoadCallback = new HttpClientManager.DownloadCallback() {
				// Counts finished downloads, whether they succeed or fail, so message 1 fires when
				// the last one completes, e.g. on the third callback for a three-image list.
				private int count = 0;
				@Override
				public void onSucess(File file) {
					// The slot index is read from the first character of the saved file name,
					// which the download loop sets to the image's index, so "0.jpg" fills
					// files[0].
					int position = NumberUtils.parseIntOrDefault(file.getName().substring(0, 1), 0);
					files[position] = file;
					count++;
					if (files != null && JavascriptInterface.this.webShareBean != null && count == JavascriptInterface.this.webShareBean.getThumbList().size()) {
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onFailure() {
					count++;
					if (files != null && JavascriptInterface.this.webShareBean != null &&  count == JavascriptInterface.this.webShareBean.getThumbList().size()) {
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onStart() {

				}
			};
			// Images are only written with storage permission; if permission is requested and
			// denied, the share opens without images.
			if (PermissionHelper.hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
				for (int i=0;i<this.webShareBean.getThumbList().size();i++) {
					String localName = i+".jpg";
					// All downloads share one callback and one counter, saved to
					// StoragePaths.imgDir as "<index>.jpg".
					HttpClientManager.getInstance().downloadFileAlways(this.webShareBean.getThumbList().get(i), StoragePaths.imgDir, localName, fileLoadCallback);
				}
			}else {
				PermissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						for (int i=0;i<JavascriptInterface.this.webShareBean.getThumbList().size();i++) {
							String localName = i+".jpg";
							HttpClientManager.getInstance().downloadFileAlways(JavascriptInterface.this.webShareBean.getThumbList().get(i), StoragePaths.imgDir, localName, fileLoadCallback);
						}
					}

					@Override
					public void onDenied(ArrayList<String> permissions) {
						openNativaShare();
					}
				});
			}
		}

		File[] files ;
		/**
		 * Called by page script on the WebView's bridge thread rather than the main thread, so the
		 * parsed bean is handed to handler as message 0 instead of touching the UI here.
		 */
		@android.webkit.JavascriptInterface
		public void getData(String shareStr){
			if(TextUtils.isEmpty(shareStr)){
				// Empty or unparsable JSON ends as a null bean, which message 0 reports with a
				// network error toast.
				shareStr = "";
			}
			Gson gson = new Gson();
			WebShareBean webShareBean = null;
			try{
				webShareBean = gson.fromJson(shareStr, WebShareBean.class);
			}catch (Exception e ){
				e.printStackTrace();
				webShareBean = null;
			}
			Message msg = Message.obtain() ;
			msg.what = 0;
			msg.obj = webShareBean;
			handler.sendMessage(msg);
		}

		/**
		 * Message code for the copy toast, matching case 2 in handler.
		 */
		private final int COPY_SUCESS = 2;

		/**
		 * 复制到粘贴板
		 * @param copyString
		 */
		@android.webkit.JavascriptInterface
		public void copy(String copyString){
				ClipboardUtil.copyToClipboard(copyString,AppApplication.getInstance());
				// The toast goes through the handler because this runs on the bridge thread.
				handler.sendEmptyMessage(COPY_SUCESS);
		}

		/**
		 * 启动本地分享弹窗
		 */
		final void openNativaShare() {
			// The progress dialog is left open; onPause and onResume close it when the share app
			// takes over or the user returns.
			DialogManager.getInstance().showProgress(ConscriptionRewardH5Activity.this,"分享跳转中,请稍候");
			if(webShareBean == null){
				ToastUtil.showWarningToast("分享失败,请重试");
				return ;
			}else if("1".equals(webShareBean.getShareType())){
				if(files == null || files[0] == null) {
					new ShareHelper(ConscriptionRewardH5Activity.this).shareToMoments(webShareBean.getShareTitle(), webShareBean.getShareSummary(), "", "收徒朋友圈点击");
				}else {
					ArrayList<File> fileList = new ArrayList<>();
					for (File file : files) {
						if (file != null && file.exists() && file.isFile()) {
							fileList.add(file);
						}
					}
					if (fileList.size() > 0) {
						new ShareHelper(ConscriptionRewardH5Activity.this).shareImagesToMoments(webShareBean.getShareTitle(), webShareBean.getShareSummary(), fileList, "收徒朋友圈点击");
					}
				}
			}else if("2".equals(webShareBean.getShareType())){
				if(files == null || files[0] == null) {
					return ;
				}
				new ShareHelper(ConscriptionRewardH5Activity.this).shareToWeChat("", "", ShareHelper.DEFAULT_IMAGE, files[0].getAbsolutePath(), "收徒微信点击");
			}else if("3".equals(webShareBean.getShareType())){
				if(files == null || files[0] == null) {
					return ;
				}
				new ShareHelper(ConscriptionRewardH5Activity.this).shareToQQ("", "", ShareHelper.DEFAULT_IMAGE, files[0].getAbsolutePath(), "收徒qq点击");
			}
		}

		/**
		 * Created with jsBridge on the main thread in initWebSettings, so every message below runs
		 * on the UI thread.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg != null){
					switch (msg.what){
						// Message 0 dispatches by share type. Moments always goes through
						// downLoadImage. WeChat and QQ share directly through ShareDialogManager
						// when there are no thumbnails, and only download when there are.
						case 0:
							WebShareBean webShareBean = (WebShareBean) msg.obj;
							if(webShareBean == null){
								ToastUtil.showToast(getResources().getString(R.string.neterror));
							}else{
								if("1".equals(webShareBean.getShareType())){
									shareType = 3;
									downLoadImage(webShareBean);
								}else if("2".equals(webShareBean.getShareType())){
									if (webShareBean.getThumbList() == null || webShareBean.getThumbList().size() <= 0) {
										//邀请微信
										ShareDialogManager.getInstance().shareToWeChat(
												ConscriptionRewardH5Activity.this, webShareBean, shareListener);
									} else {
										//邀请微信
										shareType = 2;
										downLoadImage(webShareBean);
									}
								}else if("3".equals(webShareBean.getShareType())){
									if (webShareBean.getThumbList() == null || webShareBean.getThumbList().size() <= 0) {
										//邀请QQ好友
										ShareDialogManager.getInstance().shareToQQ(
												ConscriptionRewardH5Activity.this,webShareBean, shareListener);
									} else {
										//邀请QQ好友
										shareType = 4;
										downLoadImage(webShareBean);
									}
								}
							}
							break;
						// Message 1 means all downloads are done; arming pendingInviteCheck makes
						// onResume report shareType once the user comes back from the share app.
						case 1:
									openNativaShare();
									pendingInviteCheck = true;
							break;
						case 2:
							ToastUtil.showIconToast(R.drawable.handle_success, "已复制到粘贴板");
							break;
					}
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to UMShareAPI so share SDK callbacks such as shareListener fire;
		// skipped when data is null.
		if(data != null){
			try{
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps platform.a().f to a channel code: SINA 1, WEIXIN 2, WEIXIN_CIRCLE 3, QQ 4, QZONE 5,
	 * anything else 0. A null platform only shows a failure toast.
	 */
	private void handleShareResult(SHARE_MEDIA platform) {
		if (platform == null) {
			ToastUtil.showIconToast(R.drawable.handle_fail, "分享失败");
		} else {
			String type = "0";
			if (SHARE_MEDIA.SINA.equals(platform.a().f) ) {
				type = "1";
			} else if (SHARE_MEDIA.WEIXIN.equals(platform.a().f) ) {
				type = "2";
			} else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform.a().f)) {
				type = "3";
			} else if (SHARE_MEDIA.QQ.equals(platform.a().f)) {
				type = "4";
			} else if (SHARE_MEDIA.QZONE.equals(platform.a().f)) {
				type = "5";
			}
			reportInviteChannel(type);
		}
	}

	/**
	 * Sends channelType and uid as encoded params to the invite endpoint in a signed GET. If the
	 * response marks the "邀请好友" task as obtained, the user's tasks are fetched again; errors are
	 * ignored.
	 */
	private void reportInviteChannel(final String type) {
		EncodedParamMap params = new EncodedParamMap();
		params.putEncoded("channelType", type);
		if (UserInfoManager.getInstance() != null) {
			params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		} else {
			params.putEncoded("uid", "");
		}
		// Signing is done only after every parameter has been added.
		RequestSigner.sign(params);
		ResponseHandler<DataBean<GetTaskBean>> rh = new ResponseHandler<DataBean<GetTaskBean>>() {

			@Override
			public void onSuccess(DataBean<GetTaskBean> obj) {
				if (obj.noError() && obj.getData() != null) {
					if (obj.getData().getIsGetTask("邀请好友")) {
						//刷新任务
						UserInfoManager.getInstance().fetchTasks(activity, false);
					}
				}
			}

			@Override
			public void onError(VolleyError er) {


			}
		};
		requestGet("http://api.host.example/my/inviteFriends", (new TypeToken<DataBean<GetTaskBean>>(){}).getType(), params, rh);
	}
}
