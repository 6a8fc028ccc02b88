/*
 * Lets the user write a post with a title, body text and up to nine images, then sends it. Drafts
 * of the title, content and comma-separated image paths are restored from SharedPreferences in
 * initViews, and are saved or cleared by a thread started in finish. Sending has two phases:
 * submitPost uploads every image, passing each one's list index to its callback. sendTopicPost
 * returns early until uploadedUrls holds an entry per image, then orders the URLs by index and
 * posts. Camera and album results are processed on new threads, and new images are reported to
 * handler as MSG_ADD_IMAGE.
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
import com.app.micaihu.custom.view.MaxByteLengthEditTextWithoutEmoji;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 发布评论界面
 */
public class PostSendActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    public static final String SEND_ARTICLE_KEY = "sendArticl";
    /**
     * Passed to setMaxByteLength, so the limit is counted in bytes, not characters; the same holds
     * for MAX_TITLE_LENGTH.
     */
    private static final int MAX_CONTENT_LENGTH = 4000;// 评论最大长度
    private static final int MAX_TITLE_LENGTH = 60;
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 66;
    /**
     * Shares the value 101 with REQUEST_CAMERA without conflict, because one is an activity
     * request code and the other a handler message code.
     */
    private final int MSG_ERROR = 101;
    /**
     * Caps the images in three places: refreshImageViews hides the add button at this count, the
     * menu1 click refuses to add more, and sendTopicPost sends at most this many file URLs.
     */
    int maxImageCount = 9; // 支持最大上传张数
    /**
     * The position of each image in this list is the index its upload is keyed by, so the order
     * here is the order of the files sent.
     */
    List<SendImageBean> imageList = new ArrayList<>(); // 要显示的图片
    MaxByteLengthEditText contentEdit; //文本框
    MaxByteLengthEditTextWithoutEmoji titleEdit;
    private TextView sendTextView;

    View emojiButton;

    private MyExpressView expressView;
    private LinearLayout picContainer;
    private ImageView addPicView;
    List<String> uploadedFiles = new ArrayList<>();//已上传的文件
    /**
     * Maps an image's list index to its uploaded URL; sendTopicPost counts its entries to decide
     * whether every upload has finished.
     */
    HashMap<Integer, String> uploadedUrls = new HashMap<>();//已上传的文件
    private View errorDialogView;
    View bottomBar;
    View menuLayout;
    private String titleText;
    private HorizontalScrollView imageScroll;
    /**
     * Sent as the topicId parameter; this class never reassigns it.
     */
    private String topicId = "0"; // 文章ID
    /**
     * The value "1" enables the camera menu, the image strip and image-draft restoring; any other
     * value hides them.
     */
    private String transImage = "1";
    boolean launchFromImage = false;
    private HashMap<String, Object> dialogOptions;
    private com.app.micaihu.custom.view.dialog.DialogManager.HeadCallback photoChoiceDialog;
    /**
     * Kept across activity recreation through onSaveInstanceState, so a camera result that arrives
     * after the activity was rebuilt can still find the full-size photo.
     */
    private File cameraFile;
    Handler handler = new PostSendHandler(this);
    /**
     * Timestamp of the last accepted emoji-button tap, used for a 500 ms debounce.
     */
    private long lastMenuClickTime = 0;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "PostSendActivity";
        swipeEnabled = false;
        super.onCreate(savedInstanceState);
        // Restores the pending camera output file before any onActivityResult can read it.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
        addContentLayout(R.layout.activity_sendpost);
        prefs = PreferenceHelper.getInstance().getPreferences();
        // Must run before initViews, which branches on transImage.
        readIntentExtras();
        initViews();
        if (contentEdit != null) {
            contentEdit.requestFocus();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            launchFromImage = intent.getBooleanExtra("parameter1", false);
            String tansImg = intent.getStringExtra("tansImg");
            // An empty or missing extra keeps the default "1".
            if (!TextUtils.isEmpty(tansImg)) {
                transImage = tansImg;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (bottomBar != null && menuLayout != null) {
            // Runs only while bottomBar has no tag; each focus gain without a tag schedules
            // another ListHeightAdjuster one second later.
            if (bottomBar.getTag() == null) {
                new Handler().postDelayed(new ListHeightAdjuster(PostSendActivity.this), 1000);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        setTitle(AppApplication.getInstance().getString(R.string.post_send_post));
        contentEdit = (MaxByteLengthEditText) findViewById(R.id.content);
        contentEdit.setMaxByteLength(MAX_CONTENT_LENGTH);
        titleEdit = (MaxByteLengthEditTextWithoutEmoji) findViewById(R.id.title);
        titleEdit.setLengthExceededListener(titleLengthListener);
        titleEdit.setMaxByteLength(MAX_TITLE_LENGTH);
        titleEdit.setOnFocusChangeListener(titleFocusListener);
        //编辑框内容记录
        if (!TextUtils.isEmpty(prefs.getString(PrefKeys.sendArticleContentKey, ""))) {
            contentEdit.setText(prefs.getString(PrefKeys.sendArticleContentKey, ""));
        }
        if (!TextUtils.isEmpty(prefs.getString(PrefKeys.sendArticleTitleKey, ""))) {
            titleEdit.setText(prefs.getString(PrefKeys.sendArticleTitleKey, ""));
        }


        contentEdit.setOnClickListener(this);
        contentEdit.setOnFocusChangeListener(this);
        contentEdit.addTextChangedListener(this);
        bottomBar = findViewById(R.id.includeBottom);
        menuLayout = findViewById(R.id.menushowLayout);
        View cameraButton = findViewById(R.id.menu1);
        cameraButton.setOnClickListener(this);
        emojiButton = findViewById(R.id.menu2);
        emojiButton.setOnClickListener(this);
        sendTextView = (TextView) findViewById(R.id.tv_sendpost);
        sendTextView.setOnClickListener(this);
        updateSendButtonColor();
        expressView = (MyExpressView) findViewById(R.id.biaoqingview);
        expressView.setup(contentEdit, bottomBar, 5,
                R.drawable.expression_yuandian, activity);
        imageScroll = (HorizontalScrollView) findViewById(R.id.ivContainer);
        addPicView = (ImageView) findViewById(R.id.addPic);
        ScreenUtil.setViewSize(addPicView, 140, 140);
        picContainer = (LinearLayout) findViewById(R.id.ll_picContainer);
        addPicView.setOnClickListener(this);
        // The stored image draft is a comma-separated path string; for example, "a.jpg,b.jpg"
        // becomes two SendImageBean entries, which refreshImageViews then turns into thumbnails.
        if (TextUtils.equals(transImage, "1")) {
            cameraButton.setVisibility(View.VISIBLE);
            imageScroll.setVisibility(View.VISIBLE);
            String reImages = prefs.getString(PrefKeys.sendArticleImagesKey, "");
            if (!TextUtils.isEmpty(reImages)) {
                String[] images = reImages.split(",");
                for (int i = 0; i < images.length; i++) {
                    SendImageBean sendImageBean = new SendImageBean(images[i]);
                    imageList.add(sendImageBean);
                }
                refreshImageViews();
            }
        } else {
            cameraButton.setVisibility(View.GONE);
            imageScroll.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // A thumbnail click removes both the view and its tagged bean, so the image is dropped
        // from the next upload. The switch below still runs on the view's id.
        if (v instanceof SendImageItemView) {
            try {
                SendImageBean bean = (SendImageBean) v.getTag();
                picContainer.removeView(v);
                if (imageList != null && imageList.size() > 0) {
                    imageList.remove(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (v.getId()) {
            case R.id.content:
                hideEmojiPanel();
                break;
            case R.id.tv_ok:  // 关闭评论错误提示框
                DialogManager.getInstance().dismiss();
                break;
            case R.id.addPic:
                showPhotoChoice();
                break;
            case R.id.menu1:
                // Only this entry checks the limit, because refreshImageViews hides addPic once
                // the list reaches maxImageCount.
                if (imageList != null && imageList.size() >= maxImageCount) {
                    ToastUtil.show("最多支持上传" + maxImageCount + "张图片");
                    return;
                }
                showPhotoChoice();
                break;
            case R.id.menu2: // 切换表情显示和键盘状态
                // Debounce: a tap 300 ms after an accepted one is ignored, and one 600 ms later
                // toggles again.
                if (System.currentTimeMillis() - lastMenuClickTime > 500) {
                    toggleEmojiPanel();
                    lastMenuClickTime = System.currentTimeMillis();
                }
                break;
            case R.id.tv_sendpost: // 发送
                submitPost();
                break;
            default:
                break;
        }
    }

    /**
     * With external storage mounted, the camera is given a file Uri, so it writes a full-size
     * photo to cameraFile. Otherwise no output is set, and the camera returns only a small bitmap
     * in the "data" extra, which handleCameraResult falls back to.
     */
    final void openCamera() {
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                cameraFile = CacheFileUtils.getFile(this, StoragePaths.imgDir);
                Intent intent0 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent0.putExtra("orientation", 0);
                Uri u = Uri.fromFile(cameraFile);
                intent0.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent0, REQUEST_CAMERA);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent0 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent0, REQUEST_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 隐藏输入面板
     */
    final void hideInputPanels() {
        // Hides the keyboard together with both the menu and the emoji panel.
        KeyboardUtils.hideKeyboard(activity, contentEdit);
        if (menuLayout != null) {
            menuLayout.setVisibility(View.GONE);
        }
        if (expressView != null) {
            expressView.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏表情面板
     */
    final void hideEmojiPanel() {
        if ((menuLayout != null)) {
            menuLayout.setVisibility(View.GONE);
        }
        if ((expressView != null)) {
            expressView.setVisibility(View.GONE);
        }
        KeyboardUtils.showKeyboard(contentEdit);
    }

    /**
     * 选择表情或者系统键盘
     */
    private void toggleEmojiPanel() {
        // If the menu and the emoji view are both visible, the mode is switched and the menu
        // hidden. Otherwise the mode is switched and EmojiPanelShowRunnable runs 100 ms later.
        if (menuLayout != null && expressView != null) {
            if (menuLayout.getVisibility() == View.VISIBLE
                    && expressView.getVisibility() == View.VISIBLE) {
                expressView.switchInputMode();
                menuLayout.setVisibility(View.GONE);
            } else {
                expressView.switchInputMode();
                new Handler().postDelayed(new EmojiPanelShowRunnable(this), 100);

            }
        }
    }
    /**
     * Captured by submitPost and read later by sendTopicPost, possibly after uploads finish, so
     * edits made during an upload do not change what is sent.
     */
    String contentText;
    private void submitPost() {
        // 先清空已上传的图片
        if (uploadedFiles != null) {
            // Drops URLs from a previous attempt so they cannot count toward the completion check
            // in sendTopicPost.
            uploadedUrls.clear();
        }
        // 是否登录
        if (!UserInfoManager.getInstance().hasTask()) {
            UserInfoManager.getInstance().openLogin(this);
            return;
        }
        // 判断提交的评论和图片集合都不为空
        contentText = contentEdit.getText().toString().trim();
        titleText = titleEdit.getText().toString().trim();
        // Only blocks sending when the content, the title and the image list are all empty.
        if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(titleText) && imageList != null && imageList.isEmpty()) {
            ToastUtil.show("发表内容不能为空");
            return;
        }
        if (imageList != null && imageList.size() > 0) {
            DialogManager.getInstance().showProgress(activity, "正在发表中...");
            // Each upload carries its index i, so results can be stored by position whatever order
            // they complete in.
            for (int i = 0; i < imageList.size(); i++) {
                uploadFile(imageList.get(i).getFile(), i);
            }
        } else {
            //发送评论
            sendTopicPost();
        }

    }

    private void uploadFile(File file, int index) {
        // A missing or null file starts no request; the progress is hidden and the user told, as
        // the count checked in sendTopicPost cannot be reached in this attempt.
        if (file != null && file.exists()) {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("type", "2");
            postParams.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            postParams.put("filename", "filename");
            postParams.put("timestamp", System.currentTimeMillis() + "");
            String url = "http://api.postapp.example/user/upFile";
            HttpClientManager.getInstance().uploadFile(url, file, postParams, new ImageUploadCallback(this, index));
        } else {
            DialogManager.getInstance().hideProgress(this);
            ToastUtil.show("图片不存在");
        }
    }


    /**
     * 发送评论
     */
    final void sendTopicPost() {
        // Completion gate: with 3 images and 2 URLs stored it returns, and the call after the
        // third upload proceeds. With no images it passes straight through.
        if (imageList != null && imageList.size() > 0 && (uploadedUrls == null || uploadedUrls.size() < imageList.size())) {
            return;
        }
        if (uploadedFiles == null) {
            uploadedFiles = new ArrayList<>();
        }
        uploadedFiles.clear();
        // Sorting the Integer keys restores list order; uploads finishing in the order 2, 0, 1
        // still give the URLs for 0, 1, 2.
        Object[] keyArr = uploadedUrls.keySet().toArray();
        Arrays.sort(keyArr);
        for (int i = 0; i <= keyArr.length - 1; i++) {
            uploadedFiles.add(uploadedUrls.get(keyArr[i]));
        }
        // Login is checked again here, because this can run after the asynchronous uploads rather
        // than straight from submitPost.
        if (!UserInfoManager.getInstance().hasTask()) {
            UserInfoManager.getInstance().openLogin(this);
            return;
        }
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance()
                .getUserInfo().getUid());
        params.putEncoded("topicId", topicId);
        params.putEncoded("type", "0");
        params.putEncoded("content", contentText);
        params.putEncoded("commentId", "0");
        params.putEncoded("toUid", "0");
        params.putEncoded("title", titleText);
        String fileText = "";
        // Joins the URLs with commas, without a trailing comma, up to maxImageCount; three URLs
        // give "u0,u1,u2". With none, an empty string is sent.
        if (uploadedFiles != null && uploadedFiles.size() > 0) {
            for (int i = 0; i < uploadedFiles.size() && i < maxImageCount; i++) {
                if (i == 0) {
                    fileText += uploadedFiles.get(i);
                } else {
                    fileText += "," + uploadedFiles.get(i);
                }

            }
        }
        params.putEncoded("files", fileText);
        // Signing comes after every parameter has been added, so the signature covers the full
        // set.
        RequestSigner.sign(params);
        final PostSendCallback requestCallback = new PostSendCallback(this);

        requestPost("http://api.postapp.example/topic/leaveWords", new PostSendResultTypeToken(this)
                .getType(), params, requestCallback);
    }

    /**
     * 打开本地相册或者相机菜单
     */
    private void showPhotoChoice() {
        // The dialog callback is created once and reused for later openings.
        if (photoChoiceDialog == null) {
            photoChoiceDialog = new PostSendImageCallback(this);
        }
        com.app.micaihu.custom.view.dialog.DialogManager.getInstance().showHeadDialog(this,
                getString(R.string.user_photograph),
                getString(R.string.user_gallery), 0, photoChoiceDialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is hidden in both branches. The album data is parsed on a new
        // thread, and the camera result is handed to PostSendIntentRunnable on a new thread.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            DialogManager.getInstance().hideProgress(this);
            addImagesFromIntent(data);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            DialogManager.getInstance().hideProgress(this);
            new Thread(new PostSendIntentRunnable(this, data)).start();
        }
    }

    /**
     * Reads the "outputList" string list from the result and gives it to PostSendImageParser on a
     * new thread; null data does nothing.
     */
    void addImagesFromIntent(Intent data) {
        if (data != null) {
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            ArrayList<String> itemsList = data.getStringArrayListExtra("outputList");
            new Thread(new PostSendImageParser(this, itemsList)).start();
        }
    }

    /**
     * 展示拍照的图片
     */
    void handleCameraResult(Intent data) {
        // Chooses the source photo: cameraFile if storage is mounted and the file exists,
        // otherwise the "data" bitmap saved as a JPEG at quality 100 into a new cache file. The
        // source is then decoded and saved into a second cache file, which becomes the image. Each
        // failure sends MSG_ERROR through handler instead of touching views.
        Bitmap bitmap = null;
        File outFile = null;
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED) && this.cameraFile != null && this.cameraFile.exists()) {
            outFile = this.cameraFile;
        } else {
            if (data == null) {
                handler.sendEmptyMessage(MSG_ERROR);
                return;
            }
            bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) {
                handler.sendEmptyMessage(MSG_ERROR);
                return;
            }
            FileOutputStream fileOutputStream = null;
            try {
                outFile = CacheFileUtils.getFile(this, StoragePaths.imgDir);
                fileOutputStream = new FileOutputStream(outFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG,
                        100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_ERROR);
                return;
            } finally {
                // Flushes and closes the stream whether compress succeeded or threw.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        File thumbFile = null;
        try {
            thumbFile = CacheFileUtils
                    .getFile(this, StoragePaths.imgDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the second cache file could not be created, the method ends without adding an image
        // and without sending MSG_ERROR.
        if (thumbFile != null) {
            bitmap = BitmapUtils.decodeFile(outFile.getAbsolutePath());
            if (bitmap == null) {
                handler.sendEmptyMessage(MSG_ERROR);
                return;
            }
            boolean b = BitmapUtils.saveBitmap(bitmap, thumbFile);
            if (b) {
                this.addBitmapImage(thumbFile, bitmap);
            } else {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        }
    }

    /**
     * 刷新界面展示图片
     */
    final void refreshImageViews() {
        // The add button shows while fewer than maxImageCount images are held. The strip is
        // rebuilt from scratch on every call, each item tagged with its bean for removal in
        // onClick. An empty list leaves the container as it is.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (imageList.size() < maxImageCount) {
            addPicView.setVisibility(View.VISIBLE);
        } else {
            addPicView.setVisibility(View.GONE);
        }
        if (imageList.size() > 0 && imageList.size() <= maxImageCount
                && picContainer != null) {
            picContainer.removeAllViews();
            for (int i = 0; i < imageList.size(); i++) {
                SendImageItemView itemView = new SendImageItemView(this,
                        imageList.get(i).getImage());
                itemView.setOnClickListener(this);
                itemView.setTag(imageList.get(i));
                picContainer.addView(itemView);
            }
        }
    }

    /**
     * 添加图片成功后数据装载
     */
    private void addBitmapImage(File file, Bitmap btp) {
        // Null input is ignored silently. The view refresh goes through handler, which was created
        // with the activity on the main thread, so the views are not touched from the calling
        // thread.
        if (file == null || btp == null) {
            return;
        }
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        SendImageBean bean = new SendImageBean();
        bean.setImage(btp);
        bean.setFile(file);
        bean.setPath(file.getAbsolutePath());
        imageList.add(bean);
        handler.sendEmptyMessage(MSG_ADD_IMAGE);
    }

    private final int MSG_ADD_IMAGE = 103; // 展示图片
    private final int MSG_UNUSED_FIRST = 111;
    private final int MSG_UNUSED_SECOND = 122;
    /**
     * Field initializers run before onCreate, so both listeners exist by the time initViews
     * registers them.
     */
    private View.OnFocusChangeListener titleFocusListener = new TitleFocusListener(this);
    private MaxByteLengthEditTextWithoutEmoji.OnLengthExceededListener titleLengthListener = new TitleInputListener(this);

    @Override
    public void finish() {
        // When saveDraft is set, DraftClearThread runs; otherwise DraftSaveThread runs. Either
        // thread is started before super.finish.
        if (saveDraft) {
            new DraftClearThread(this).start();
        } else {
            new DraftSaveThread(this).start();
        }
        super.finish();
    }

    boolean saveDraft;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Rebinds the emoji view to the content field whenever that field's focus changes.
        if (v.getId() == R.id.content) {
            if (expressView != null) {
                expressView.bindEditText(contentEdit);
            }
        }
        // In this class only contentEdit registers this listener, so gaining focus here shows the
        // emoji button and switches to the keyboard.
        if (hasFocus) {
            if (emojiButton != null) {
                emojiButton.setVisibility(View.VISIBLE);
            }
            hideEmojiPanel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the open menu panel; only when it is already closed does the activity
        // finish, sliding out at the bottom.
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else {
            ActivityStackManager.getInstance().finishTop();
            overridePendingTransition(0, R.anim.translate_slide_out_bottom);
        }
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

    /**
     * 根据编辑状态更新发送按钮状态
     */
    private void updateSendButtonColor() {
        // Only the body text decides the color; green means the content is non-empty, and the
        // title is ignored.
        if (sendTextView == null || contentEdit == null) {
            return;
        }
        String edit = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(edit)) {
            sendTextView.setTextColor(getResources().getColor(R.color.common_bg_green_1));
        } else {
            sendTextView.setTextColor(getResources().getColor(R.color.send_post_btn));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 提交评论失败,进行提示,提示框只创建一次
     */
    final void showErrorDialog() {
        // The error view is inflated once and cached. Its OK button routes to onClick, whose tv_ok
        // case dismisses the dialog.
        if (errorDialogView == null) {
            errorDialogView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_send_post, null);
            ((TextView) errorDialogView.findViewById(R.id.tv_title))
                    .setText(AppApplication.getInstance().getString(R.string.send_post_error));
            ((TextView) errorDialogView.findViewById(R.id.tv_ok))
                    .setOnClickListener(this);
        }
        // The options are built once: centered, width 280, and not dismissed by touching outside.
        if (dialogOptions == null) {
            dialogOptions = new HashMap<>();
            dialogOptions.put("local", Gravity.CENTER);
            dialogOptions.put("width", 280);
            dialogOptions.put("touchOutside", false);
        }
        DialogManager.getInstance().showDialog(errorDialogView,
                this, dialogOptions);
    }
}
