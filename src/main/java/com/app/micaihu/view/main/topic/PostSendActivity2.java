/*
 * Screen for writing a post into one topic: a length-limited text editor, an expression panel, and
 * up to maxImageCount pictures taken by camera or chosen from the gallery. Picture results arrive
 * in onActivityResult, are decoded on worker threads and added to selectedImages, and the
 * thumbnail redraw is passed to SendPostHandler on the main thread. Sending first starts an upload
 * for every picture at once. Each successful UploadImageCallback adds a URL and calls
 * sendPostWithImages, which sends only when there is one URL per picture. Leaving the screen
 * clears the draft or saves it, depending on postSuccess, and initViews restores a draft whose
 * stored topic id matches.
 */
package com.app.micaihu.view.main.topic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.topic.SendImageBean;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.MaxByteLengthEditText;
import com.app.micaihu.custom.view.dataview.MyExpressView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.HttpClientManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.KeyboardUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.file.CacheFileUtils;
import com.app.utils.util.image.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostSendActivity2 extends BaseActivity implements TextWatcher,
		OnClickListener, OnFocusChangeListener {
	public final static String SEND_ARTICLE_KEY = "sendArticl";
	/**
	 * Package-visible so SaveDraftThread can read the draft text when the screen finishes.
	 */
	MaxByteLengthEditText contentEdit;
	/**
	 * menuLayout is the panel below the bottom bar; ResizeBottomRunnable sets its height and
	 * ShowMenuRunnable makes it visible.
	 */
	View menuLayout, bottomView;
	private TextView sendButton;
	private SharedPreferences prefs;
	private static final int REQUEST_CAMERA = 101;
	private MyExpressView expressView;
	String topicId;
	private HashMap<String, Object> dialogParams;
	private View errorDialogView;
	/**
	 * Set only by PostCallback after a successful post; finish() reads it to choose between
	 * clearing and saving the draft.
	 */
	boolean postSuccess;
	private HorizontalScrollView imageContainerScroll;
	private static final int MAX_CONTENT_LENGTH = 4000;
	private LinearLayout picContainer;
	private com.app.micaihu.custom.view.dialog.DialogManager.HeadCallback imageSourceListener;
	/**
	 * Target file for the camera's full-size output. It is written in onSaveInstanceState and read
	 * back in onCreate, so a camera result can still find the file after the activity is
	 * recreated.
	 */
	private File cameraFile;
	private ImageView addPicButton;
	/**
	 * Trimmed text captured by submitPost and sent later by sendPostWithImages, which may run from
	 * an upload callback after the user has edited the field again.
	 */
	String content;
	/**
	 * Chosen pictures in display order. A thumbnail's tag is its index in this list, and the limit
	 * checks and the upload index i all refer to this order.
	 */
	List<SendImageBean> selectedImages = new ArrayList<>();
	/**
	 * Cleared on each submit and filled by upload callbacks; its size, compared with
	 * selectedImages, decides when the post is sent.
	 */
	List<String> uploadedUrls = new ArrayList<>();
	/**
	 * Time of the last accepted expression-button tap; taps within 500 ms of it are dropped.
	 */
	private long lastMenuClickTime = 0;
	/**
	 * Upper bound on pictures. It is used for the picker's free slots, the add button's visibility
	 * and the number of URLs sent.
	 */
	int maxImageCount = 9;
	private String topicName;
	/**
	 * Stays "1" unless the intent's tansImg extra is non-empty; only "1" shows the image menu and
	 * the thumbnail strip.
	 */
	private String showImageFlag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "PostSendActivity";
		swipeEnabled = false;
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
		}
		addContentLayout(R.layout.activity_sendpost);
		prefs = PreferenceHelper.getInstance().getPreferences();
		// Extras must be read before initViews, which uses topicId for the draft lookup, topicName
		// for the title and showImageFlag for the image controls.
		loadIntentExtras();
		initViews();
		if (null != contentEdit) {
			contentEdit.requestFocus();
		}
	}

	/**
	 * topicId and topicName come from the parameter1 and parameter2 extras; with no intent they
	 * stay null.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			topicId = intent.getStringExtra("parameter1");
			topicName = intent.getStringExtra("parameter2");
			String tansImgStr = intent.getStringExtra("tansImg");
			if (!TextUtils.isEmpty(tansImgStr)) {
				showImageFlag = tansImgStr;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (null == bottomView || null == menuLayout) {
			return;
		}
		// The bottom bar's tag stays null until ResizeBottomRunnable has run, so the resize,
		// delayed by 1000 ms, is scheduled on each focus change until it has run once.
		if (bottomView.getTag() == null) {
			new Handler().postDelayed(new ResizeBottomRunnable(this), 1000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != menuLayout && menuLayout.getVisibility() == View.VISIBLE)
			menuLayout.setVisibility(View.GONE);
	}

	// 设置各UI控件的初始状态
	private void initViews() {
		setTitle("#" + topicName + "#");
		String cacheContent = "";
		contentEdit = (MaxByteLengthEditText) findViewById(R.id.content);
		contentEdit.setMaxByteLength(MAX_CONTENT_LENGTH);
		// The draft is restored only when the stored topic id equals this topic's id. A draft
		// saved for topic A is not shown when topic B is opened, and the editor starts empty.
		String sendArticle = prefs.getString(PrefKeys.sendArticleIdKey, "");
		if (TextUtils.equals(sendArticle, topicId)) {
			cacheContent += prefs.getString(PrefKeys.sendArticleContentKey, "");
		}
		contentEdit.setText(cacheContent);
		contentEdit.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(this);
		contentEdit.addTextChangedListener(this);
		bottomView = findViewById(R.id.includeBottom);
		menuLayout = findViewById(R.id.menushowLayout);
		View menu1 = findViewById(R.id.menu1);
		menu1.setOnClickListener(this);
		View menu2 = findViewById(R.id.menu2);
		menu2.setOnClickListener(this);
		sendButton = (TextView) findViewById(R.id.tv_sendpost);
		sendButton.setOnClickListener(this);
		// setText ran before this activity was added as text watcher, so the button colour for the
		// restored draft is set here by hand.
		updateSendButtonColor();
		expressView = (MyExpressView) findViewById(R.id.biaoqingview);
		expressView.setup(contentEdit, bottomView, 5,
				R.drawable.expression_yuandian, activity);

		imageContainerScroll = (HorizontalScrollView) findViewById(R.id.ivContainer);
		addPicButton = (ImageView) findViewById(R.id.addPic);
		ScreenUtil.setSize(addPicButton, 140, 140);
		picContainer = (LinearLayout) findViewById(R.id.ll_picContainer);
		addPicButton.setOnClickListener(this);
		if (TextUtils.equals(showImageFlag, "1")) {
			menu1.setVisibility(View.VISIBLE);
			imageContainerScroll.setVisibility(View.VISIBLE);
		} else {
			menu1.setVisibility(View.GONE);
			imageContainerScroll.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// A tap on a thumbnail removes that picture. Its tag is used as the index for both the
		// container and the list. refreshImageViews then rebuilds every thumbnail so tags match
		// indices again. Example: removing index 1 of three leaves two views tagged 0 and 1.
		if (v instanceof SendImageItemView) {
			try {
				int tag = (int) ((SendImageItemView) v).getTag();
				picContainer.removeViewAt(tag);
				if (null != selectedImages && selectedImages.size() > 0)
					selectedImages.remove(tag);
				// 重新生成图片视图，使索引标签与列表保持一致
				refreshImageViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		switch (v.getId()) {
		case R.id.content:
			hideAllPanels();
			break;
		case R.id.tv_ok:
			DialogManager.getInstance().dismissDialog();
			break;
		case R.id.addPic:
			showImageSourceDialog();
			break;
		case R.id.menu1:
			// menu1 checks the limit before opening the dialog. addPic does not, because
			// refreshImageViews hides it once the limit is reached.
			if (null != selectedImages && selectedImages.size() >= maxImageCount) {
				ToastUtil.show("最多支持上传"+maxImageCount+"张图片");
				return;
			}
			showImageSourceDialog();
			break;
		case R.id.menu2:
			// The time is updated only when a tap is accepted, so a burst of quick taps toggles
			// the panel once.
			if (System.currentTimeMillis() - lastMenuClickTime > 500) {
				toggleExpressPanel();
				lastMenuClickTime = System.currentTimeMillis();
			}
			break;
		case R.id.tv_sendpost:
			submitPost();
			break;
		default:
			break;
		}
	}

	// 打开照相机拍照
	final void openCamera() {
		// With external storage mounted, the camera writes a full-size image into a new cache
		// file. Otherwise no output uri is given, and saveCapturedImage falls back to the small
		// bitmap in the result's data extra. Failures are only printed.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				cameraFile = CacheFileUtils.createFile(PostSendActivity2.this,
						StoragePaths.imgDir);
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(cameraFile);
				cameraIntent.putExtra("orientation", 0);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定照片保存路径（SD卡）
				startActivityForResult(cameraIntent, REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, REQUEST_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides the keyboard, the menu and the expression panel; called before the camera or gallery
	 * opens and after a successful post.
	 */
	final void hideInputPanels() {
		KeyboardUtils.hideSoftInput(activity, contentEdit);
		if (null != menuLayout)
			menuLayout.setVisibility(View.GONE);
		if (null != expressView)
			expressView.setVisibility(View.GONE);
	}

	/**
	 * Unlike hideInputPanels, this shows the soft keyboard again so typing can resume once the
	 * panels close.
	 */
	private void hideAllPanels() {
		if (null != menuLayout)
			menuLayout.setVisibility(View.GONE);
		if (null != expressView)
			expressView.setVisibility(View.GONE);
		KeyboardUtils.showSoftInput(contentEdit);
	}

	private void toggleExpressPanel() {
		if (menuLayout == null || expressView == null)
			return;
		// Both branches call switchInputMode. The closing branch hides the menu at once, while the
		// opening branch shows it 100 ms later through ShowMenuRunnable.
		if (menuLayout.getVisibility() == View.VISIBLE
				&& expressView.getVisibility() == View.VISIBLE) {
			expressView.switchInputMode();
			menuLayout.setVisibility(View.GONE);
		} else {
			expressView.switchInputMode();
			new Handler().postDelayed(new ShowMenuRunnable(this), 100);
		}
	}

	private void submitPost() {
		// URLs from an earlier attempt are dropped, so the count check in sendPostWithImages
		// starts from zero for this submit.
		if (null != uploadedUrls) {
			uploadedUrls.clear();
		}
		UserInfoManager mger = UserInfoManager.getInstance();
		// When hasTask returns false, the login screen opens and nothing is sent.
		if (!mger.hasTask()) {
			mger.openLogin(this);
			return;
		}
		content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("发表内容不能为空");
			return;
		}
		if (null != selectedImages && selectedImages.size() > 0) {
			DialogManager.getInstance().showProgress(activity, "正在发表中...");
			// All uploads start together. Each callback keeps its index i for its failure message,
			// and the success that completes the URL list is the one that sends the post.
			for (int i = 0; i < selectedImages.size(); i++) {
				uploadImage(selectedImages.get(i).getFile(), i);
			}
		} else {
			sendPostWithImages();
		}

	}

	private void uploadImage(File file, final int i) {
		// A missing file hides the progress and returns without starting an upload, so this submit
		// gets no URL for that picture.
		if (null == file || !file.exists()) {
			DialogManager.getInstance().hideProgress(this);
			ToastUtil.show("图片不存在");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		map.put("filename", "filename");
		map.put("timestamp", System.currentTimeMillis() + "");
		HttpClientManager.getInstance().uploadFile("http://api.topicapp.example/user/upFile", file, map,
				new UploadImageCallback(this, i));
	}

	/**
	 * Called directly when there are no pictures, and after every upload success. Example with 3
	 * pictures: the first two successes return early, and the third one sends the post.
	 */
	final void sendPostWithImages() {
		// 有图片但尚未全部上传完成时不发表
		if (null != selectedImages && selectedImages.size() > 0
				&& (uploadedUrls == null
				|| uploadedUrls.size() < selectedImages.size())) {
			return;
		}
		UserInfoManager mger = UserInfoManager.getInstance();
		if (!mger.hasTask()) {
			mger.openLogin(this);
			return;
		}
		EncodedParamMap params = new EncodedParamMap();
		params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo()
				.getUid());
		params.putEncoded("topicId", topicId);
		params.putEncoded("type", "0");
		params.putEncoded("content", content);
		params.putEncoded("commentId", "0");
		params.putEncoded("toUid", "0");

		// files joins at most maxImageCount URLs with commas in list order, e.g. "u1,u2,u3". With
		// no pictures it is an empty string.
		String files = "";
		if (null != uploadedUrls && uploadedUrls.size() > 0) {
			for (int i = 0; i < uploadedUrls.size(); i++) {
				if (i >= maxImageCount)
					break;
				if (i == 0) {
					files += uploadedUrls.get(i);
				} else {
					files += ("," + uploadedUrls.get(i));
				}
			}
		}
		params.putEncoded("files", files);
		RequestSigner.sign(params);
		// The PostResultType token carries the generic response type that PostCallback casts back
		// to DataBean<PostItemBean>.
		requestPost("http://api.topicapp.example/topic/leaveMsg",
				new PostResultType(PostSendActivity2.this).getType(), params,
				new PostCallback(this));
	}

	private void showImageSourceDialog() {
		// The listener is created on first use and reused by later dialogs.
		if (null == imageSourceListener) {
			imageSourceListener = new ImageSourceListener(this);
		}
		com.app.micaihu.custom.view.dialog.DialogManager.getInstance().showHeadDialog(this,
				getString(R.string.user_photograph),
				getString(R.string.user_gallery), 0, imageSourceListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cameraFile", cameraFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 66 with RESULT_OK is handled as the gallery selector's result. The camera
		// result is processed on a new thread. Any other result, including a cancel, does nothing.
		if (requestCode == 66
				&& resultCode == RESULT_OK) {
			DialogManager.getInstance().showProgress(this);
			handleImageSelection(data);
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			DialogManager.getInstance().showProgress(this);
			new Thread(new ProcessResultRunnable(this, data)).start();
		}
	}

	private void handleImageSelection(Intent data) {
		if (null != data) {
			// 获取已选择的相册路径
			if (null == selectedImages) {
				selectedImages = new ArrayList<SendImageBean>();
			}
			if (null == selectedImages) {
				selectedImages = new ArrayList<SendImageBean>();
			}
			ArrayList<String> outputs = data
					.getStringArrayListExtra("outputList");
			new Thread(new SendImageParser(this, outputs)).start();
		}

	}

	/**
	 * Runs on a worker thread, so every outcome reaches the UI through handler messages. The
	 * source is cameraFile when storage is mounted and the file exists. Otherwise it is the bitmap
	 * under the result's data extra, written to a new cache file as JPEG at quality 100. The
	 * source is then decoded and saved again to a second cache file, and that file with its bitmap
	 * becomes the new picture.
	 */
	final void saveCapturedImage(Intent data) {
		File imgFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) && null != cameraFile
				&& cameraFile.exists()) {
			imgFile = cameraFile;
		} else {
			if (null == data) {
				handler.sendEmptyMessage(MSG_IMAGE_ERROR);
				return;
			}
			Bundle extras = data.getExtras();
			Bitmap bitmap = (Bitmap) extras.get("data");
			if (null == bitmap) {
				handler.sendEmptyMessage(MSG_IMAGE_ERROR);
				return;
			}
			FileOutputStream fos = null;
			try {
				imgFile = CacheFileUtils.createFile(PostSendActivity2.this,
						StoragePaths.imgDir);
				fos = new FileOutputStream(imgFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (Exception ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(MSG_IMAGE_ERROR);
				return;
			} finally {
				try {
					if (null != fos) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		File cameraCompressImageFile = null;
		try {
			cameraCompressImageFile = CacheFileUtils.createFile(
					PostSendActivity2.this, StoragePaths.imgDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cameraCompressImageFile != null) {
			Bitmap newBitmap = BitmapUtils.decodeFile(imgFile.getAbsolutePath());
			if (newBitmap == null) {
				handler.sendEmptyMessage(MSG_IMAGE_ERROR);
				return;
			}
			// 将缓存的数据保存到文件
			boolean highQuality = BitmapUtils.saveBitmap(newBitmap,
					cameraCompressImageFile);
			// Only a successful save adds the picture; addImage then sends the refresh message
			// that also dismisses the progress dialog.
			if (highQuality) {
				addImage(cameraCompressImageFile, newBitmap);

			} else {
				handler.sendEmptyMessage(MSG_IMAGE_ERROR);
			}
		}

	}

	/**
	 * Message codes that SendPostHandler matches by number: 103 refreshes the thumbnails, 111
	 * reports a failed upload with its index, 101 reports an image error.
	 */
	private final int MSG_REFRESH_IMAGES = 103;
	private final int MSG_UPLOAD_FAILED = 111;
	private final int MSG_IMAGE_ERROR = 101;

	/**
	 * Created with the activity on the main thread, so worker threads and upload callbacks use it
	 * to reach the views.
	 */
	Handler handler = new SendPostHandler(this);

	/**
	 * 刷新图片显示区域
	 */
	final void refreshImageViews() {
		if (null == selectedImages) {
			selectedImages = new ArrayList<SendImageBean>();
		}
		// The add button hides once the list reaches maxImageCount, e.g. at 9 of 9, and shows
		// again after a removal.
		if (selectedImages.size() < maxImageCount) {
			addPicButton.setVisibility(View.VISIBLE);
		} else {
			addPicButton.setVisibility(View.GONE);
		}
		// Thumbnails are rebuilt from scratch with tags 0 to n-1, matching list indices. An empty
		// list leaves the container untouched; the removal path has already removed the last view.
		if (null != selectedImages && selectedImages.size() > 0
				&& selectedImages.size() <= maxImageCount && null != picContainer) {
			picContainer.removeAllViews();
			for (int i = 0; i < selectedImages.size(); i++) {
				SendImageItemView imageItem = new SendImageItemView(
						PostSendActivity2.this, selectedImages.get(i)
								.getImage());
				imageItem.setOnClickListener(PostSendActivity2.this);
				imageItem.setTag(i);
				picContainer.addView(imageItem);
			}
		}

	}

	private void addImage(File imgFile, Bitmap newBitmap) {
		if (null == imgFile || null == newBitmap) {
			return;
		}
		if (null == selectedImages) {
			selectedImages = new ArrayList<SendImageBean>();
		}
		SendImageBean bean = new SendImageBean();
		bean.setImage(newBitmap);
		bean.setFile(imgFile);
		bean.setPath(imgFile.getAbsolutePath());
		// The list is changed on the calling thread, while the view rebuild goes to the main
		// thread through MSG_REFRESH_IMAGES.
		selectedImages.add(bean);
		handler.sendEmptyMessage(MSG_REFRESH_IMAGES);

	}

	@Override
	public void finish() {
		// Both branches do their preference work on a new thread, so finishing does not wait for
		// the draft to be written.
		if (postSuccess) {
			// 启动线程清除发表栏信息
			new ClearDraftThread(this).start();
		} else {
			// 启动线程保存发表栏信息
			new SaveDraftThread(this).start();
		}
		super.finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Rebinds the expression panel to the editor on every focus change. Gaining focus also
		// closes the panels and shows the keyboard.
		if (v.getId() == R.id.content && expressView != null) {
			expressView.bindEditText(contentEdit);
		}
		if (hasFocus)
			hideAllPanels();

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu panel. Only a press with the menu closed leaves the
		// screen, through the stack manager and with a slide-out-bottom animation.
		if (null != menuLayout && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
			return;
		}
		ActivityStackManager.getInstance().finishTop();
		this.overridePendingTransition(0, R.anim.translate_slide_out_bottom);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateSendButtonColor();

	}

	private void updateSendButtonColor() {
		if (null != sendButton && null != contentEdit) {
			// Text that is empty after trimming counts as empty here, the same rule submitPost
			// uses, so a whitespace-only draft shows the send_post_btn colour.
			String content = contentEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				sendButton.setTextColor(getResources().getColor(
						R.color.common_bg_green_1));
			} else {
				sendButton.setTextColor(getResources().getColor(
						R.color.send_post_btn));
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	final void showErrorDialog() {
		// The view and its parameters are built once and reused. The OK button routes to onClick's
		// tv_ok case, which dismisses the dialog.
		if (null == errorDialogView) {
			errorDialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_send_post, null);
			TextView errText = (TextView) errorDialogView
					.findViewById(R.id.tv_title);
			errText.setText(AppApplication.getInstance().getString(
					R.string.send_post_error));
			TextView tv_ok = (TextView) errorDialogView
					.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(this);
		}
		if (null == dialogParams) {
			dialogParams = new HashMap<String, Object>();
			dialogParams.put("local", Gravity.CENTER);
			dialogParams.put("width", 280);
			dialogParams.put("touchOutside", false);
		}
		DialogManager.getInstance().showCustomDialog(errorDialogView, this,
				dialogParams);

	}

}
