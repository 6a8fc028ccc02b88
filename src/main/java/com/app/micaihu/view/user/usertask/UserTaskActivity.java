/*
 * Runs the task-center screen: a rank and reward summary, the daily sign-in state, daily and
 * milestone tasks with reward buttons, a quote box that pages through long text, and a
 * conscription strip. The activity observes UserInfoManager, and both onResume and every update()
 * call refreshTaskState. That method copies the current UserTask into cached fields through
 * bindTask and then redraws the views from those fields. Every click goes through the single
 * onClick switch, which opens web pages, starts a sign-in or reward request, or pages the quote.
 * Requests go through requestGet, each paired with a helper Type object and a callback object that
 * receive this activity.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.infor.SignLasting;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RankLevelView;
import com.app.micaihu.custom.view.SignLastingView;
import com.app.micaihu.custom.view.scrollview.HorizontalScrollViewWithListener;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.main.MainActivity;
import com.app.utils.util.DateUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.utils.util.view.pulltozoom.ZoomScrollListener;
import com.baidu.mobstat.StatService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that UserInfoManager notifications redraw the page; it is registered in
 * onCreate and removed in onDestroy.
 */
public class UserTaskActivity extends BaseActivity implements View.OnClickListener, Observer {

	private PullToZoomScrollViewEx pullToZoomView;
	private RelativeLayout contentLayout2;
	private View placeholderView;
	private TextView placeholderText;
	private Drawable placeholderDrawable;
	Drawable backgroundDrawable;
	SoftReference<Drawable> softBackground;
	/**
	 * Built during field initialisation with a reference to this activity, and attached to the
	 * pull-to-zoom view in bindClickListeners.
	 */
	private ZoomScrollListener zoomListener = new ZoomAlphaListener(this);
	private ImageView zoomImage;
	private LinearLayout priceLayout;
	private TextView levelDiffText;
	private RankLevelView rankLevelView;
	private CustomImageView leftRankIcon;
	private CustomImageView rightRankIcon;
	private TextView topPayText;
	private TextView bottomPayText;
	private TextView topExploitText;
	private TextView bottomExploitText;
	TextView signButton;
	private TextView signPromptText;
	private TextView signPromptText2;

	private LinearLayout noLoginLayout;
	private LinearLayout loginLayout;

	private ImageView adjutantImage;
	private LinearLayout adjutantTextLayout;
	ProgressBar adjutantProgress;
    TextView adjutantQuotationText;
	private SignLastingView signLastingView;

	private TextView loginTask;
	private TextView invitationTask;
	private TextView signTask;
	private TextView commentTask;
	private TextView shareTask;

	private TextView bindPhoneTask;
	private TextView sign7Task;
	private TextView sign30Task;
	private TextView invite10Task;

	private TextView bindPhonePriceText;
	private TextView sign7PriceText;
	private TextView sign30PriceText;
	private TextView invite10PriceText;
	/**
	 * Holds the four claim buttons in a fixed order: bind phone, 7-day sign, 30-day sign, invite
	 * 10. It is filled in initViews, and bindClickListeners loops over it, so every slot must be
	 * set first or the loop throws a NullPointerException.
	 */
	private TextView[] priceTexts = new TextView[4];

	/**
	 * The fields below cache the last UserTask. bindTask overwrites most string fields only when
	 * the new value is non-empty, so an older value survives a response that leaves that field
	 * blank.
	 */
	private String militaryExploit;
	private String militaryPay;
	/**
	 * Parsed as a float, falling back to 0 when the text does not parse, and passed to
	 * rankLevelView.setProgress.
	 */
	private float militaryExploitDiff;
	private String militaryLevelDiff;
	private String rankName;
	private String nextRankName;
	private String rankIcon;
	private String nextRankIcon;
	private String dayExploitMax;
	private String dayPayMax;
	private String dayExploit;
	private String dayPay;
	private String commentNum;
	private String shareNum;
	private String inviteNum;
	private boolean firstLogin;
	private boolean signedToday;
	private List<SignLasting> signList;
	private String signDays;
	/**
	 * True unless the server sends exactly "0", so a null value also counts as enabled.
	 */
	private boolean rewardSevenEnabled;

	String adjutantText;
	private Drawable headYesDrawable;
	private Drawable loadingDrawable;
	private Drawable inviteDrawable;
	private Drawable signDrawable;
	private Drawable commentDrawable;
	private Drawable shareDrawable;
	AnimationDrawable adjutantAnimation;
	View headerView;
	/**
	 * 文本偏移量
	 */
	private int textOffset;
	/**
	 * 最后一个换行符
	 */
	private int lastLineEnd;

	boolean loadingFlag;
	LinearLayout size5Container;
	LinearLayout size6Container;
	HorizontalScrollViewWithListener horizontalScrollView;
	LinearLayout conscriptionContainer;
	int pendingIndex = 0;

	/**
	 * tag and showBaseLayout are assigned before super.onCreate, so they already hold these values
	 * while the base class runs its own creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag="UserTaskActivity";
		showBaseLayout = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usertask);
		UserInfoManager.getInstance().addObserver(this);
		// initViews must run before bindClickListeners, because that method dereferences every
		// looked-up view. initDailyMessage then starts the first quote request.
		initViews();
		bindClickListeners();
        initDailyMessage();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserInfoManager.getInstance().hasTask()) {
			UserInfoManager.getInstance().fetchTasks(this, false);
		}
		refreshTaskState();
		loadLevySoldiers();
	}

	/**
	 * Chooses between two layouts. With a task, bindTask first refreshes the cached fields, and
	 * the text setters that follow read those fields. Without a task, the sign list is cleared,
	 * the login prompt is shown and the sign counter reads zero. Both paths end in
	 * updateTaskIcons.
	 */
	private void refreshTaskState() {
		boolean hasTask = UserInfoManager.getInstance().hasTask();
		if (hasTask) {
			noLoginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			UserTask task = UserInfoManager.getInstance().getUserInfo().getTask();
			bindTask(task);

			// The sign button's selected state follows today's sign-in flag, so its text and
			// selected look always change together.
			if (task.getSignIn()) {
				signButton.setText(getResources().getString(R.string.signed_text));
				signButton.setSelected(true);
			} else {
				signButton.setText(getResources().getString(R.string.sign_text));
				signButton.setSelected(false);
			}

			// The consecutive-day count is wrapped in an HTML font tag, and night mode selects a
			// different highlight colour for it.
			if (NightModeHelper.isNightMode) {
				signPromptText.setText(Html.fromHtml("您已连续签到<font color=\"#a35222\">" + signDays + "</font>天"));
			} else {
				signPromptText.setText(Html.fromHtml("您已连续签到<font color=\"#f8630c\">" + signDays + "</font>天"));

			}

			// Each line joins the amount earned today with the daily maximum, using the two string
			// resources as fixed text between them.
			bottomExploitText.setText(getString(R.string.today_reward) + dayExploit + getString(R.string.today_unreward) + dayExploitMax);
			bottomPayText.setText(getString(R.string.today_reward) + dayPay + getString(R.string.today_unreward) + dayPayMax);
			setSpannedText(topExploitText, militaryExploit, getString(R.string.user_militaryexploit));
			setSpannedText(topPayText, militaryPay, getString(R.string.user_militarypay));

			levelDiffText.setText("升级还需要" + militaryLevelDiff + "军功");
			updateRankLevel(militaryExploitDiff, rankName, nextRankName);

			setSignList(signList);

			// The server's sign notice replaces the second prompt only when it is non-empty;
			// otherwise the earlier text stays.
			if (!TextUtils.isEmpty(task.getSignNotice())) {
				signPromptText2.setText(task.getSignNotice());
			}

		} else {
			setSignList(null);
			noLoginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			signButton.setText(getResources().getString(R.string.sign_text));
			signButton.setSelected(false);
			signPromptText.setText(Html.fromHtml("<font color=\"#333333\">您以连续签到</font><font color=\"#f8630c\">0</font><font color=\"#333333\">天</font>"));
			signPromptText2.setText(getString(R.string.signed_str));
		}
		updateTaskIcons(hasTask);
	}

	private void setSignList(List<SignLasting> signList) {
		signLastingView.setSigns(signList);
	}

	/**
	 * 设置左右军衔图标及其位置
	 * 
	 * @param leftIcon
	 * @param rightIcon
	 */
	private void layoutRankIcons(CustomImageView leftIcon, CustomImageView rightIcon) {
		// Returns early if either icon view is missing.
		if (leftIcon == null || rightIcon == null) {
			return;
		}

		ImageLoader.getInstance().load(leftIcon, rankIcon);
		ImageLoader.getInstance().load(rightIcon, nextRankIcon);

		ScreenUtil.setViewSize(leftRankIcon, 50, 50);
		ScreenUtil.setViewSize(rightRankIcon, 50, 50);

		// Fresh RelativeLayout params replace the old ones, so earlier rules are dropped and
		// CENTER_VERTICAL has to be added again. The left icon is centred at 3/24 of the screen
		// width. For example, a 1080 px screen gives 135, and an icon 50 px wide gives a left
		// margin of 135 - 25 = 110.
		RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(leftIcon.getLayoutParams().width, leftIcon.getLayoutParams().height);
		int sceenWidth = ScreenUtil.getScreenWidth();
		int margin = (int) (sceenWidth / 24f * 3f);
		margin = margin - leftIcon.getLayoutParams().width / 2;
		fParams.leftMargin = margin;
		fParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftIcon.setLayoutParams(fParams);
		leftIcon.invalidate();
		leftIcon.requestLayout();

		// The right icon is centred at 21/24 of the width and measured from the right edge. On a
		// 1080 px screen with a 50 px icon, 945 + 25 = 970, so rightMargin = 1080 - 970 = 110,
		// which mirrors the left icon.
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(rightIcon.getLayoutParams().width, rightIcon.getLayoutParams().height);
		pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pp.addRule(RelativeLayout.CENTER_VERTICAL);
		margin = (int) (sceenWidth / 24f * 21f + rightIcon.getLayoutParams().width / 2);
		margin = sceenWidth - margin;
		pp.rightMargin = margin;
		rightIcon.setLayoutParams(pp);
		rightIcon.invalidate();
		rightIcon.requestLayout();

	}

	/**
	 * Styles the value and its label differently within one TextView. The method does nothing when
	 * the value is null or the label is empty. With value "120", the first span covers indexes 0
	 * to 3, and the second covers the space plus the label up to the end.
	 */
	private void setSpannedText(TextView textView, String priceShip, String priceDetail) {
		if (priceShip == null || TextUtils.isEmpty(priceDetail)) {
			return;
		}
		String totalText = priceShip + " " + priceDetail;
		SpannableString text = new SpannableString(totalText);
		text.setSpan(new TextAppearanceSpan(this, R.style.style_day_txt), 0, priceShip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new TextAppearanceSpan(this, R.style.style_max_txt), priceShip.length(), totalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (textView != null) {
			textView.setText(text, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * 设置任务完成状态
	 */
	private void updateTaskIcons(boolean taskLoaded) {
		if (taskLoaded) {
			setTaskIconState(loginTask, null, firstLogin);
			setTaskIconState(signTask, null, signedToday);
			setTaskIconState(invitationTask, null, UserInfoManager.getInstance().getUserInfo().getTask().getInviteState());
			setTaskIconState(commentTask, null, UserInfoManager.getInstance().getUserInfo().getTask().getCommentState());
			setTaskIconState(shareTask, null, UserInfoManager.getInstance().getUserInfo().getTask().getShareState());
		} else {
			setTaskIconState(loginTask, loadingDrawable, taskLoaded);
			setTaskIconState(signTask, signDrawable, taskLoaded);
			setTaskIconState(invitationTask, inviteDrawable, taskLoaded);
			setTaskIconState(commentTask, commentDrawable, taskLoaded);
			setTaskIconState(shareTask, shareDrawable, taskLoaded);
		}
	}

	/**
	 * Has three outcomes. With taskLoaded set, it shows the check icon, but only if that drawable
	 * has not been released. Otherwise it shows the given drawable in the normal colour, if one
	 * was passed. With neither, it does nothing.
	 */
	private void setTaskIconState(TextView view, Drawable loadingDrawable2, boolean taskLoaded) {
		if (taskLoaded) {
			if (headYesDrawable != null) {
				// setCompoundDrawables draws only within the drawable's bounds, which
				// setDrawableBounds set when the drawable was created.
				view.setCompoundDrawables(null, headYesDrawable, null, null);
				view.setTextColor(getResources().getColor(R.color.usertask_price));
			}
		} else if (loadingDrawable2 != null) {
			view.setCompoundDrawables(null, loadingDrawable2, null, null);
			view.setTextColor(getResources().getColor(R.color.common_font_color_2));
		}
	}

	/**
	 * Copies the task into the cached fields, and the redraw in refreshTaskState reads them.
	 * firstLogin, signedToday and signDays are always overwritten. signList is replaced only by a
	 * non-empty list, so an empty response keeps the previous list.
	 */
	private void bindTask(@NonNull UserTask task) {
		if (!TextUtils.isEmpty(task.getMilitaryExploit())) {
			militaryExploit = task.getMilitaryExploit();
		}
		if (!TextUtils.isEmpty(task.getMilitarPay())) {
			militaryPay = task.getMilitarPay();
		}
		if (!TextUtils.isEmpty(task.getMilitaryExploitDiff())) {
			militaryExploitDiff = NumberUtils.parseFloat(task.getMilitaryExploitDiff(), 0f);
		}
		if (!TextUtils.isEmpty(task.getMilitaryExploit())) {
			militaryLevelDiff = task.getMilitaryDiff();
		}
		if (!TextUtils.isEmpty(task.getRankName())) {
			rankName = task.getRankName();
		}
		if (!TextUtils.isEmpty(task.getNextRankName())) {
			nextRankName = task.getNextRankName();
		}
		if (!TextUtils.isEmpty(task.getRankIcon())) {
			rankIcon = task.getRankIcon();
		}
		if (!TextUtils.isEmpty(task.getNextRankIcon())) {
			nextRankIcon = task.getNextRankIcon();
		}
		if (!TextUtils.isEmpty(task.getDayExploitMax())) {
			dayExploitMax = task.getDayExploitMax();
		}
		if (!TextUtils.isEmpty(task.getDayPayMax())) {
			dayPayMax = task.getDayPayMax();
		}
		if (!TextUtils.isEmpty(task.getDayExploit())) {
			dayExploit = task.getDayExploit();
		}
		if (!TextUtils.isEmpty(task.getDayPay())) {
			dayPay = task.getDayPay();
		}
		if (!TextUtils.isEmpty(task.getCommentNum())) {
			commentNum = task.getCommentNum();
		}
		if (!TextUtils.isEmpty(task.getShareNum())) {
			shareNum = task.getShareNum();
		}
		if (!TextUtils.isEmpty(task.getInviteNum())) {
			inviteNum = task.getInviteNum();
		}
		firstLogin = task.getFirstLogin();
		signedToday = task.getSignIn();
		if (task.getSignList() != null && task.getSignList().size() > 0) {
			signList = task.getSignList();
		}
		this.signDays = task.getSignDays();

		rewardSevenEnabled = !TextUtils.equals("0", task.getRewardSignSeven());
		// Once the user has signed in, today's date is saved. It is formatted as year/month/day
		// and parsed back, which drops the time of day. The preference key carries the user's uid,
		// so each account keeps its own record.
		if (task.getSignIn()) {
			long millis = DateUtil.parseToMillis(DateUtil.getNowString("yyyy/MM/dd"));
			PreferenceHelper.getInstance().putLong(PrefKeys.signMillisecondKey + UserInfoManager.getInstance().getUserInfo().getUid(), millis);
		}
	}

	/**
	 * Every target shares the onClick switch, so any new clickable view also needs a case there.
	 * This must run after initViews, which assigns all of these fields.
	 */
	private void bindClickListeners() {

		adjutantTextLayout.setOnClickListener(this);
		adjutantQuotationText.setOnClickListener(this);
		signButton.setOnClickListener(this);
		loginTask.setOnClickListener(this);
		invitationTask.setOnClickListener(this);
		signTask.setOnClickListener(this);
		commentTask.setOnClickListener(this);
		shareTask.setOnClickListener(this);
		rankLevelView.setOnClickListener(this);
		noLoginLayout.setOnClickListener(this);

		bindPhoneTask.setOnClickListener(this);
		sign7Task.setOnClickListener(this);
		sign30Task.setOnClickListener(this);
		invite10Task.setOnClickListener(this);
		for (TextView price : priceTexts) {
			price.setOnClickListener(this);
		}
		priceLayout.setOnClickListener(this);

		pullToZoomView.setZoomListener(zoomListener);
	}

	/**
	 * Looks up every view, fills priceTexts and prepares the task icons. The cast of the adjutant
	 * image's drawable requires the layout to give it an AnimationDrawable.
	 */
	private void initViews() {
		pullToZoomView = (PullToZoomScrollViewEx) findViewById(R.id.pzsv);

		StatusBarUtil.applyTitleBar(this, R.id.header_title);
		headerView = findViewById(R.id.header_title);
		headerView.setOnClickListener(this);
		backgroundDrawable = getResources().getDrawable(R.color.common_bg_color_1);
		// Keeps the background drawable in a soft reference next to the strong field.
		softBackground = new SoftReference<Drawable>(backgroundDrawable);
		// Over-scroll is turned off on API 9 and later, where setOverScrollMode exists.
		if (Build.VERSION.SDK_INT >= 9) {
			pullToZoomView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		priceLayout = (LinearLayout) findViewById(R.id.ll_price);
		levelDiffText = (TextView) findViewById(R.id.tv_task_leveldiff);
		rankLevelView = (RankLevelView) findViewById(R.id.rlv_rank_level);
		leftRankIcon = (CustomImageView) findViewById(R.id.civ_left_rank);
		rightRankIcon = (CustomImageView) findViewById(R.id.civ_right_rank);

		topPayText = (TextView) findViewById(R.id.tv_toppay);
		bottomPayText = (TextView) findViewById(R.id.tv_bottompay);
		topExploitText = (TextView) findViewById(R.id.tv_topexploit);
		bottomExploitText = (TextView) findViewById(R.id.tv_bottomexploit);
		signButton = (TextView) findViewById(R.id.tv_sign);
		signPromptText = (TextView) findViewById(R.id.tv_signprompt);
		signPromptText2 = (TextView) findViewById(R.id.tv_signprompt2);

		noLoginLayout = (LinearLayout) findViewById(R.id.ll_nologin_layout);
		loginLayout = (LinearLayout) findViewById(R.id.ll_login_layout);

		adjutantImage = (ImageView) findViewById(R.id.civ_adjutant);
		adjutantTextLayout = (LinearLayout) findViewById(R.id.ll_adjutant_text_flush);
		adjutantProgress = (ProgressBar) findViewById(R.id.pb_adjutant_load_progress);
		adjutantQuotationText = (TextView) findViewById(R.id.tv_adjutant_quotations_text);
		signLastingView = (SignLastingView) findViewById(R.id.slv_signview);

		loginTask = (TextView) findViewById(R.id.task_login);
		invitationTask = (TextView) findViewById(R.id.task_invitation);
		signTask = (TextView) findViewById(R.id.task_sign);
		commentTask = (TextView) findViewById(R.id.task_comment);
		shareTask = (TextView) findViewById(R.id.task_share);

		bindPhoneTask = (TextView) findViewById(R.id.task_bindphone);
		sign7Task = (TextView) findViewById(R.id.task_sign7);
		sign30Task = (TextView) findViewById(R.id.task_sign30);
		invite10Task = (TextView) findViewById(R.id.task_invite10friends);

		bindPhonePriceText = (TextView) findViewById(R.id.task_bindphone_price);
		sign7PriceText = (TextView) findViewById(R.id.task_sign7_price);
		sign30PriceText = (TextView) findViewById(R.id.task_sign30_price);
		invite10PriceText = (TextView) findViewById(R.id.task_invite10friends_price);
		priceTexts[0] = bindPhonePriceText;
		priceTexts[1] = sign7PriceText;
		priceTexts[2] = sign30PriceText;
		priceTexts[3] = invite10PriceText;

		zoomImage = (ImageView) findViewById(R.id.iv_zoom);
		adjutantAnimation = null;
		adjutantAnimation = (AnimationDrawable) adjutantImage.getDrawable();
		// The animation is started through post, so it runs after the view is attached rather than
		// inside onCreate.
		adjutantImage.post(new StartAnimationRunnable(this));
		adjutantImage.setDrawingCacheBackgroundColor(0xFFFF0000);
		// Must run before the first refreshTaskState in onResume, because setTaskIconState reads
		// these drawables.
		initDrawables();
		size5Container = (LinearLayout) findViewById(R.id.size5Contianer);
		size6Container = (LinearLayout) findViewById(R.id.size6Contianer);
		horizontalScrollView = (HorizontalScrollViewWithListener) findViewById(R.id.hScrollView);
		conscriptionContainer = (LinearLayout) findViewById(R.id.zhengbingContainer);
	}

	/**
	 * Attaches scroll and touch listeners to the horizontal conscription strip. Both listeners
	 * hold this activity.
	 */
	final void bindScrollListeners() {
		horizontalScrollView.setScrollListener(new HorizontalScrollListener(this));
		horizontalScrollView.setOnTouchListener(new TaskTouchListener(this));
	}

	/**
	 * Dispatches on the view id. Most task pages carry the uid only when a task is loaded and an
	 * empty uid otherwise. Each case records an analytics event under a fixed id and label.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_price:
			if (UserInfoManager.getInstance().hasTask()) {
				openRewardRule(UserInfoManager.getInstance().getUserInfo().getTask().getRewardUrl());
				StatService.onEvent(this, "050", "军功金币奖励明细", 1);
			}
			break;
		case R.id.tv_sign:
			// The sign button has three states. Logged in and not yet signed starts the sign
			// request. Not logged in opens the login screen. Already signed shows a toast. The
			// analytics event fires in all three states.
			if (UserInfoManager.getInstance().hasTask() && !UserInfoManager.getInstance().getUserInfo().getTask().getSignIn()) {// sign
																																// in.
				signIn();
			} else if (!UserInfoManager.getInstance().hasTask()) {
				UserInfoManager.getInstance().openLogin(this);
			} else if (UserInfoManager.getInstance().hasTask() && UserInfoManager.getInstance().getUserInfo().getTask() != null
					&& UserInfoManager.getInstance().getUserInfo().getTask().getSignIn()) {
				ToastUtil.show(getResources().getString(R.string.signed_text));
			}
			StatService.onEvent(this, "008", "签到", 1);
			break;
		case R.id.ll_adjutant_text_flush:
		case R.id.tv_adjutant_quotations_text:
			refreshAdjutantText();
			StatService.onEvent(this, "050", "副官语录刷新", 1);
			break;
		case R.id.task_login:
			if (UserInfoManager.getInstance().hasTask()) {
				openTaskDetail("http://app.taskportal.example/app/task/login", true);
			} else {
				openTaskDetail("http://app.taskportal.example/app/task/login", false);
			}
			StatService.onEvent(this, "050", "查看每日登录任务", 1);
			break;
		case R.id.task_invitation:
			// Opens the conscription reward page. The uid goes into both the URL and an extra when
			// a task is loaded; otherwise the URL ends with an empty uid and no uid extra is set.
			Intent intent = new Intent(activity, ConscriptionRewardH5Activity.class);
			if (UserInfoManager.getInstance().hasTask()) {
				intent.putExtra("url", "http://app.taskportal.example/mc/levySolider?uid=" + UserInfoManager.getInstance().getUserInfo().getUid());
				intent.putExtra("uid", UserInfoManager.getInstance().getUserInfo().getUid());
			} else {
				intent.putExtra("url", "http://app.taskportal.example/mc/levySolider?uid=");
			}
			startActivity(intent);
			StatService.onEvent(this, "050", "查看每日邀请任务", 1);
			break;
		case R.id.task_sign:
			if (UserInfoManager.getInstance().hasTask()) {
				openTaskDetail("http://app.taskportal.example/app/task/sign", true);
			} else {
				openTaskDetail("http://app.taskportal.example/app/task/sign", false);
			}
			StatService.onEvent(this, "050", "查看每日签到任务", 1);
			break;
		case R.id.task_comment:
			if (UserInfoManager.getInstance().hasTask()) {
				openTaskDetail("http://app.taskportal.example/app/task/reply", true);
			} else {
				openTaskDetail("http://app.taskportal.example/app/task/reply", false);
			}
			StatService.onEvent(this, "050", "查看每日评论任务", 1);
			break;
		case R.id.task_share:
			if (UserInfoManager.getInstance().hasTask()) {
				openTaskDetail("http://app.taskportal.example/app/task/share", true);
			} else {
				openTaskDetail("http://app.taskportal.example/app/task/share", false);
			}
			StatService.onEvent(this, "050", "查看每日分享任务", 1);
			break;
		case R.id.task_bindphone:
			startActivity(new Intent(this, TaskRewardBindPhoneActivity.class));
			StatService.onEvent(this, "050", "查看绑定手机任务", 1);
			break;
		case R.id.task_bindphone_price:
			// The reward type codes are 1 for bind phone, 2 for the 7-day sign, 3 for the 30-day
			// sign and 4 for invite 10. Each of these calls passes 0 as the reward count.
			requestReward(v, 1, 0);
			StatService.onEvent(this, "050", "领取绑定手机奖励", 1);
			break;
		case R.id.task_sign7:
			openRewardRule("http://app.taskportal.example/app/task/sevenday");
			StatService.onEvent(this, "050", "查看签到7天任务", 1);
			break;
		case R.id.task_sign7_price:
			requestReward(v, 2, 0);
			StatService.onEvent(this, "050", "领取签到7天奖励", 1);
			break;
		case R.id.task_sign30:
			openRewardRule("http://app.taskportal.example/app/task/thirtyday");
			StatService.onEvent(this, "050", "查看签到30天任务", 1);
			break;
		case R.id.task_sign30_price:
			requestReward(v, 3, 0);
			StatService.onEvent(this, "050", "领取签到30天奖励", 1);
			break;
		case R.id.task_invite10friends:
			openRewardRule("http://app.taskportal.example/app/task/inviteten");
			StatService.onEvent(this, "050", "查看邀请10人任务", 1);
			break;
		case R.id.task_invite10friends_price:
			requestReward(v, 4, 0);
			StatService.onEvent(this, "050", "领取邀请10人奖励", 1);
			break;
		case R.id.ll_nologin_layout:
			UserInfoManager.getInstance().openLogin(this);
			break;
		case R.id.rlv_rank_level:
			// The grade page URL ends in the uid when a task is loaded and in an empty value
			// otherwise.
			String gradeUrl = "http://app.taskportal.example/app/task/grade?uid=" + (UserInfoManager.getInstance().hasTask() ? UserInfoManager.getInstance().getUserInfo().getUid() : "");
			UserInfoManager.getInstance().showOpenWebPage(this, "军衔等级", gradeUrl);
			StatService.onEvent(this, "050", "军衔等级明细", 1);
			break;
		case R.id.conscriptionIcon:
			// Builds the same intent as the invitation task, but records no analytics event.
			intent = new Intent(activity, ConscriptionRewardH5Activity.class);
			if (UserInfoManager.getInstance().hasTask()) {
				intent.putExtra("url", "http://app.taskportal.example/mc/levySolider?uid=" + UserInfoManager.getInstance().getUserInfo().getUid());
				intent.putExtra("uid", UserInfoManager.getInstance().getUserInfo().getUid());
			} else {
				intent.putExtra("url", "http://app.taskportal.example/mc/levySolider?uid=");
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 领取奖励
	 * 
	 * @param v
	 * @param type
	 */
	private void requestReward(View v, int type, int rewardNum) {
		if (!UserInfoManager.getInstance().hasTask()) {
			UserInfoManager.getInstance().openLogin(this);
			return;
		}
		EncodedParamMap params = new EncodedParamMap();
		params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		params.putEncoded("type", "" + type);
		params.putEncoded("inviteNum", "" + rewardNum);
		RequestSigner.sign(params);
		GetRewardCallback callback = new GetRewardCallback(this, v, type);
		requestGet("http://api.taskportal.example/taskcenter/getReward", new GetTaskType(this).getType(), params, callback);
	}

	private void openRewardRule(String string) {
		UserInfoManager.getInstance().showOpenWebPage(this, "奖励规则", string);
	}

	/**
	 * Appends "?uid=" followed by the uid, or nothing when hasTask is false. For example, the
	 * logged-out login task ends in "?uid=" with no value.
	 */
	private void openTaskDetail(String url, boolean hasTask) {
		String taskLoginUrl = url + "?uid=" + (hasTask ? UserInfoManager.getInstance().getUserInfo().getUid() : "");
		UserInfoManager.getInstance().showOpenWebPage(this, "任务详情", taskLoginUrl);
	}

	/**
	 * Called only from the sign button, when a task is loaded and today's sign-in has not
	 * happened. TaskSignCallback handles the response.
	 */
	private void signIn() {
		EncodedParamMap params = new EncodedParamMap();
		params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		RequestSigner.sign(params);
        Type type=new TaskSignType(this).getType();
        requestGet("http://api.taskportal.example/taskcenter/daySign", type, params, new TaskSignCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 190 with RESULT_OK triggers the level-up check; any other result is
		// ignored.
		if (requestCode == 190 && resultCode == RESULT_OK) {
			UserInfoManager.getInstance().checkLevelUp(this);
		}
	}

	/**
	 * 刷新心情语录或者其他
	 */
	private void loadRandomMessage(int type) {
		Map<String, String> params = new HashMap<>();
		if (UserInfoManager.getInstance().hasTask()) {
			params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		}
		params.put("type", type+"");
        Type getType=new AdjutantMsgType(this).getType();
		requestGet("http://api.taskportal.example/taskcenter/randTaskMsg", getType, params,new AdjutantCallback(this,type));
	}

	/**
	 * Pages through a quote longer than the box. It finds the line at the top of the last visible
	 * line slot and reads the character offset where that line ends. If more text remains, the
	 * view shows the text starting one character before that offset. A missing layout, a failed
	 * measurement, or reaching the end resets textOffset and fetches a new message of the stored
	 * type.
	 */
	private void refreshAdjutantText() {
		if (adjutantText == null) {

		} else {
			Layout currentLayout = adjutantQuotationText.getLayout();
			if (currentLayout == null) {
				int adjutantType = PreferenceHelper.getInstance().getInt(PrefKeys.adjutantTextKey, 1);
				textOffset = 0;
				loadRandomMessage(adjutantType);
			} else {
				// Subtracts the padding and one line height from the view height, giving the y
				// position of the last line that fits. For example, a 200 px height with 10 px of
				// padding on each side and 40 px lines gives 140.
				int lastLineTop = adjutantQuotationText.getHeight() - adjutantQuotationText.getPaddingTop() - adjutantQuotationText.getPaddingBottom()
						- adjutantQuotationText.getLineHeight();
				try {
					lastLineEnd = currentLayout.getLineEnd(currentLayout.getLineForVertical(lastLineTop));
					textOffset += lastLineEnd;
				} catch (Exception e) {
					int adjutantType = PreferenceHelper.getInstance().getInt(PrefKeys.adjutantTextKey, 1);
					textOffset = 0;
					loadRandomMessage(adjutantType);
					return;
				}
				String content = adjutantQuotationText.getText().toString();
				if (textOffset < content.length()) {
					// An offset of 0 shows the text unchanged, which avoids substring(-1).
					if (lastLineEnd > 0) {
						adjutantQuotationText.setText(content.substring(lastLineEnd - 1));
					} else {
						adjutantQuotationText.setText(content);
					}
				} else {
					int adjutantType = PreferenceHelper.getInstance().getInt(PrefKeys.adjutantTextKey, 1);
					textOffset = 0;
					loadRandomMessage(adjutantType);
				}
			}
		}
	}

	/**
	 * On the first open of a new day, the stored day and type 1 are saved and type 1 is loaded. On
	 * later opens the same day, the saved type is reused. The stored day defaults to 0, so the
	 * very first launch counts as a new day.
	 */
	private void initDailyMessage() {
		long millis = DateUtil.parseToMillis(DateUtil.getNowString("yyyy/MM/dd"));
		if (millis > PreferenceHelper.getInstance().getLong(PrefKeys.dayMillisecondKey, 0L)) {
			PreferenceHelper.getInstance().putLong(PrefKeys.dayMillisecondKey, millis);
			PreferenceHelper.getInstance().putInt(PrefKeys.adjutantTextKey, 1);
			loadRandomMessage(1);
		} else {
			int adjutantType = PreferenceHelper.getInstance().getInt(PrefKeys.adjutantTextKey, 1);
			loadRandomMessage(adjutantType);
		}
	}

	/**
	 * 军衔等进度设置
	 * 
	 * @param militaryExploitDiff
	 * @param rankName
	 * @param nextRankName
	 */
	private void updateRankLevel(float militaryExploitDiff, String rankName, String nextRankName) {
		if (rankLevelView != null) {
			rankLevelView.setProgress(militaryExploitDiff);
			layoutRankIcons(leftRankIcon, rightRankIcon);
			rankLevelView.setLabels(rankName, nextRankName);
		}
	}

	private void initDrawables() {
		headYesDrawable = getResources().getDrawable(R.drawable.task_icon_head_yes);
		loadingDrawable = getResources().getDrawable(R.drawable.task_icon_loading);
		inviteDrawable = getResources().getDrawable(R.drawable.task_icon_invite);
		signDrawable = getResources().getDrawable(R.drawable.task_icon_sign);
		commentDrawable = getResources().getDrawable(R.drawable.task_icon_comment);
		shareDrawable = getResources().getDrawable(R.drawable.task_icon_share);

		setDrawableBounds(headYesDrawable);
		setDrawableBounds(loadingDrawable);
		setDrawableBounds(inviteDrawable);
		setDrawableBounds(signDrawable);
		setDrawableBounds(commentDrawable);
		setDrawableBounds(shareDrawable);
	}

	/**
	 * Gives each drawable bounds at its minimum size; compound drawables set through
	 * setCompoundDrawables need these bounds to draw.
	 */
	private void setDrawableBounds(Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	}

	/**
	 * Once these fields are cleared, setTaskIconState skips the check icon and any null drawable,
	 * so a late redraw leaves the icons as they are.
	 */
	private void releaseDrawables() {
		headYesDrawable = null;
		loadingDrawable = null;
		inviteDrawable = null;
		signDrawable = null;
		commentDrawable = null;
		shareDrawable = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseDrawables();
		UserInfoManager.getInstance().deleteObserver(this);
		if (adjutantAnimation != null) {
			if (adjutantAnimation.isRunning()) {
				adjutantAnimation.stop();
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		refreshTaskState();
	}

	@Override
	public void onBackPressed() {
		if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			ActivityStackManager.getInstance().finishTop();
			startActivity(intent);
		}
	}

	/**
	 * Returns early when any conscription container is missing. Otherwise it sends a signed
	 * request with the uid, or an empty uid when logged out, and RewardListCallback handles the
	 * result.
	 */
	private void loadLevySoldiers() {
		if (conscriptionContainer == null || size6Container == null || size5Container == null) {
			return;
		}
		EncodedParamMap params = new EncodedParamMap();
		if (UserInfoManager.getInstance().hasTask()) {
			params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		} else {
			params.putEncoded("uid", "");
		}
		RequestSigner.sign(params);
        RewardListCallback rewardListCallback = new RewardListCallback(this);
        Type type=new RewardListType(this).getType();
		requestGet("http://api.taskportal.example/taskcenter/levySoldier", type, params,rewardListCallback);
	}
}
