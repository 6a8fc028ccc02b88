/*
 * Lets a user rate a game with the star bar and write a text comment, then sends both to the
 * server. Input arrives through the content field, the rating listener, and clicks on the emoji
 * and send buttons. showInput, hideInput and togglePanel switch between the soft keyboard, the
 * emoji panel (expressView) and the bottom bar. submitComment checks the article id read from the
 * launching intent, the typed text and the score field, and only then builds and signs the
 * parameter map and issues the request. A layout listener on the root view hides the bottom bar
 * when the root's bottom edge moves down sharply.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.MaxByteLengthEditText;
import com.app.micaihu.custom.view.MaxByteLengthEditTextWithoutEmoji;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.custom.view.dataview.MyExpressView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.KeyboardUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;

public class GameCommentActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener,
		View.OnLayoutChangeListener, RatingBarView.OnRatingListener {
	/**
	 * Passed to contentEdit.setMaxByteLength in initView, so the limit counts bytes of the comment
	 * rather than characters.
	 */
	private static final int MAX_BYTES = 600;

	private RatingBarView ratingBar;// 星星打分 bar

	private TextView promptText;// 评分提示语

	private HorizontalScrollView styleScrollView;

	private MaxByteLengthEditTextWithoutEmoji noEmojiEdit;

	private MaxByteLengthEditText contentEdit;
	private ImageView iconView;
	private View emojiButton;

	View bottomLayout;
	private LinearLayout toolbarLayout;
	private TextView sendButton;
	View menuLayout;

	private MyExpressView expressView;

	/**
	 * Time of the last accepted emoji-button click, in milliseconds; onClick ignores further taps
	 * within 500 ms of it.
	 */
	private long lastEmojiClick = 0L;

	private String commentText;

	/**
	 * Prompt texts indexed by score minus one, so a rating of 3 shows the third label; they are
	 * read from the application context when the activity object is created.
	 */
	private String[] starLabels = { AppApplication.getInstance().getString(
			R.string.game_one_star),
			AppApplication.getInstance().getString(R.string.game_two_star),
			AppApplication.getInstance().getString(R.string.game_three_star),
			AppApplication.getInstance().getString(R.string.game_four_star),
			AppApplication.getInstance().getString(R.string.game_five_star) };

	/**
	 * Stays 0 until the rating bar reports a value; both submitComment and onActivityResult refuse
	 * to send while it is not positive.
	 */
	private int score = 0; // 评分

	private String serialId;

	private String articleId;

	/**
	 * One third of the screen height; onLayoutChange uses it as the threshold for a keyboard-sized
	 * shift of the root view's bottom edge.
	 */
	private int thirdWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// tag and swipeEnabled are assigned before super.onCreate, so they are already in place
		// when the base class runs its own setup.
		tag = "GameCommentActivity";
		swipeEnabled = false;
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_game_comment);
		readIntent();
		initView();
	}

	/**
	 * 读取传递过来的值
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			articleId = intent.getStringExtra("parameter1");
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		}
	}

	private void initView() {
		swipeEnabled = false;
		setTitle(AppApplication.getInstance().getString(R.string.evaluate));
		contentEdit = (MaxByteLengthEditText) findViewById(R.id.content);
		contentEdit.setMaxByteLength(MAX_BYTES);
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnClickListener(this);

		bottomLayout = findViewById(R.id.includeBottom);

		menuLayout = findViewById(R.id.menushowLayout);

		/* 表情栏按钮 */
		emojiButton = findViewById(R.id.iv_showbiaoqing);
		emojiButton.setOnClickListener(this);

		sendButton = (TextView) findViewById(R.id.tv_send);
		sendButton.setOnClickListener(this);

		expressView = (MyExpressView) findViewById(R.id.biaoqingview);
		expressView.setup(contentEdit, bottomLayout, 5,
				R.drawable.expression_yuandian, activity);
		ratingBar = (RatingBarView) findViewById(R.id.rbv_star);
		ratingBar.setOnRatingListener(this);
		promptText = (TextView) findViewById(R.id.tv_prompt);

		// Layout changes of the root view reach onLayoutChange, which compares old and new bottom
		// edges to spot the keyboard closing.
		findViewById(R.id.rl_activity).addOnLayoutChangeListener(this);

		// On a screen 1920 pixels high this gives 640, so only a bottom-edge change of more than
		// 640 pixels counts.
		thirdWidth = ScreenUtil.getScreenHeight() / 3;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_showbiaoqing:
			// A second tap 300 ms after the first is dropped, while one 600 ms later toggles
			// again. lastEmojiClick is updated only when a toggle happens, so dropped taps do not
			// extend the wait.
			if (System.currentTimeMillis() - lastEmojiClick > 500) {
				togglePanel();
				lastEmojiClick = System.currentTimeMillis();
			}

			break;
		case R.id.content:
			showInput();
			break;
		case R.id.tv_send:
			submitComment();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏键盘和表情布局
	 */
	final void hideInput() {
		// Hides the keyboard together with the menu and emoji panels; bottomLayout keeps its
		// current visibility.
		KeyboardUtils.hideKeyboard(activity, contentEdit);
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}

		if (expressView != null) {
			expressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示底部输入布局
	 */
	private void showInput() {
		// The menu and emoji panels close first, so only the keyboard shows. bottomLayout is shown
		// again if onLayoutChange or onBackPressed had set it to GONE.
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}

		if (expressView != null) {
			expressView.setVisibility(View.GONE);
		}

		if (bottomLayout != null) {
			if (bottomLayout.getVisibility() == View.GONE) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		KeyboardUtils.showKeyboard(contentEdit);

		if (bottomLayout != null && menuLayout != null) {
			// CommentAdjustTask is posted with a one-second delay only while bottomLayout carries
			// no tag; any tag set on it skips the task.
			if (null == bottomLayout.getTag()) {
				Handler handler = new Handler();
				handler.postDelayed(new CommentAdjustTask(GameCommentActivity.this), 1000L);
			}
		}

	}

	/**
	 * 切换表情布局
	 */
	private void togglePanel() {
		// If the menu and emoji panel are both visible, the tap switches the panel's input mode
		// and hides the menu at once. Otherwise it switches the mode and posts CommentShowTask 300
		// ms later.
		if (menuLayout != null && expressView != null) {
			if (menuLayout.getVisibility() == View.VISIBLE
					&& expressView.getVisibility() == View.VISIBLE) {
				expressView.switchInputMode();
				menuLayout.setVisibility(View.GONE);
			} else {
				expressView.switchInputMode();
				Handler handler = new Handler();
				handler.postDelayed(new CommentShowTask(GameCommentActivity.this),
						300L);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any focus change on the content field rebinds the emoji panel to it; gaining focus also
		// shows the emoji button and opens the input area through showInput.
		if (v.getId() == R.id.content && expressView != null) {
			expressView.bindEditText(contentEdit);
		}

		if (hasFocus) {
			if (emojiButton != null) {
				emojiButton.setVisibility(View.VISIBLE);
			}
			showInput();
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press collapses an open menu together with the bottom bar. Only a press
		// with the menu gone finishes the top activity, using the slide-out-bottom exit animation.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			ActivityStackManager.getInstance().finishTop();
			overridePendingTransition(0, R.anim.translate_slide_out_bottom);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 190 with RESULT_OK retries the send, but only when text and a positive
		// score are already present, so no empty-input toasts appear on this path.
		if (requestCode == 190
				&& resultCode == RESULT_OK) {
			if (contentEdit != null) {
				if (TextUtils.isEmpty(contentEdit.getText().toString().trim())
						|| score <= 0) {
					return;
				}

				submitComment();
			}
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		// Checks run in a fixed order: login first (opening the login screen), then empty text,
		// missing article id and missing score. Each failed check stops there without a request,
		// and all but the login check show a toast.
		if (contentEdit != null) {
			String contentStr = contentEdit.getText().toString().trim();

			if (!UserInfoManager.getInstance().hasTask()) {
				UserInfoManager.getInstance().openLogin(activity);
				return;
			}

			if (TextUtils.isEmpty(contentStr)) {
				ToastUtil.show("评论内容不能为空");
				return;
			}

			if (TextUtils.isEmpty(articleId)) {
				ToastUtil.show("评论失败 , 请稍后再试");
				return;
			}

			if (score == 0) {
				ToastUtil.show("请打分");
				return;
			}

			// getUserInfo is read only after hasTask returned true above.
			UserInfor infor = UserInfoManager.getInstance().getUserInfo();

			EncodedParamMap params = new EncodedParamMap();

			// 评论的用户id
			params.putEncoded("uid", infor.getUid());
			// 评论的文章的id
			params.putEncoded("articleId", articleId);
			// 评论的内容
			params.putEncoded("content", contentStr);
			// 评论的类型
			params.putEncoded("type", "0");
			// 要回复的评论的id
			params.putEncoded("commentId", "");
			// 要回复的用户的id
			params.putEncoded("toUid", "");
			// 星级
			params.putEncoded("star", score + "");
			// RequestSigner.sign receives the complete map, after all seven fields are set.
			RequestSigner.sign(params);

			CommentPostCallback callback = new CommentPostCallback(
					GameCommentActivity.this);

			// The response is parsed with the type from GameCommentResultTypeToken and handed to
			// CommentPostCallback.
			requestGet("http://api.gameapp.example/comment/publishComment",
					new GameCommentResultTypeToken(GameCommentActivity.this).getType(),
					params, callback);

		}

	}

	@Override
	public void onRatingChanged(float ratingCount) {
		// Ratings that arrive before initView has found these views are ignored and leave score
		// unchanged.
		if (promptText == null || contentEdit == null || sendButton == null) {
			return;
		}

		// The float rating is truncated, so 3.0 or 3.5 both give score 3 and select starLabels[2].
		score = (int) ratingCount;

		promptText.setText(starLabels[score - 1]);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// With thirdWidth 640, a bottom edge moving from 1800 to 1100 (a 700-pixel shrink) leaves
		// the views as they are. A move from 1100 back to 1800 hides bottomLayout, unless the
		// emoji panel is still showing. Zero old or new values, as on the first layout, are
		// ignored.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > thirdWidth)) {

		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > thirdWidth)) {

			if (expressView.getVisibility() == View.GONE) {
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
