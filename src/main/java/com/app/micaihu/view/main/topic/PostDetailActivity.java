/*
 * Shows a single post in detail. onCreate reads the post id and the caller's comment and praise
 * counts from the Intent, builds the list header and bottom bar, and then requests the post by id
 * and page. bindEntity fills the header with the author, rank, counts, text, images and praise
 * avatars. Clicks open the author's page, the image viewer, the comment dialog, the laud action,
 * the praisers list or the share dialog. Most of these actions do nothing until the postDetail
 * field holds a loaded post. Pulling down reloads from page 1, and pulling up asks for the next
 * page. On back, any count that changed is posted over EventBus.
 */
package com.app.micaihu.view.main.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.topic.PostDetailEntity;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.AttentionView;
import com.app.micaihu.custom.view.AvatarImageView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.MyGridView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentActionManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.PullRefreshUtils;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.comment.adapter.CommentAdapter;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.adapter.ImageListAdapter;
import com.app.micaihu.view.newsdetail.CommentPariseActivity;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.app.utils.util.view.expression.view.BiaoQinTextView;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ShareDialogManager.ShareActionListener,
        CommentAdapter.OnDataChangedListener,
        com.app.utils.pulltorefresh.PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * List states accepted by showLoadState; only four of them have a branch there, and any other
	 * value is ignored.
	 */
	public final int modeNormal = 0;
	public final int modeLoadMore = 1;
	public final int modeEmpty = 2;
	public final int modeRefresh = 3;
	public final int modeError = 4;
	private View headerView;
	private CustomImageView headPicView;
	private TextView nicknameView;
	private TextView publishTimeView;
	private TextView titleView;
	private AttentionView attentionView;
	private BiaoQinTextView contentView;
	private FrameLayout imageContainer;
	private MyGridView gridView;
	private CustomImageView bigThumbView;

	private FrameLayout commentLayout;
	private FrameLayout laudLayout;
	TextView commentNumView;
	private TextView praiseNumView;
	private CustomImageView rankIconView;
	private TextView rankNameView;
	private ImageView fansIconView;
	/**
	 * Intent extra keys for the comment and praise counts the caller already shows; onBackPressed
	 * compares them with the final counts.
	 */
	public static final String EXTRA_COMMENT_SUM = "COMMENT_SUM";
	public static final String EXTRA_PARISE_SUM = "PARISE_SUM";
	public static final String EXTRA_DELETE_CODE = "delete_code";

	LinearLayout pariseLayout;
	LinearLayout zanHeaderLayout;
	TextView zanSumView;
	List<PariseBean> pariseList;
	/**
	 * Counts received from the opener as text; a missing or non-numeric value compares as 0.
	 */
	private String commentSum;
	private String pariseSum;

	private String commentId;
	PullToRefreshListView pullListView;
	protected List<NormalComment> comments;
	protected DataAdapter<NormalComment> commentAdapter;
	private ImageView headFunctionView;
	TextView numView;

	LoadView2 loadView;
	private List<String> imageList;
	/**
	 * The error-page click, the pull callbacks and reload all go through loadPostDetail with this
	 * page number; pull-down resets it to 1.
	 */
	boolean needsRefresh = true;
	/**
	 * Index passed to the image viewer when the single big thumbnail is tapped.
	 */
	private int clickedImageIndex = 0;
	private CommentActionListener commentCallback;
	PostDetailEntity postDetail;
	ShareDialogManager shareDialogManager;
	/**
	 * Created lazily the first time a count differs on back, and only posted when it exists.
	 */
	Bundle resultBundle;
	protected int page = 1;
	boolean seeComment = false;
	int scrollPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so these values are already in place while the base
		// class is being created.
		tag = "PostDetailActivity";
		showBaseLayout = false;

		Intent intent = getIntent();
		if (intent != null) {
			// The post id travels under this key and is sent to the server as commentId; it is
			// also the id the praisers screen opens with.
			commentId = intent.getStringExtra("parameter1");
			seeComment = intent.getBooleanExtra("seeComment", false);
			commentSum=intent.getStringExtra(EXTRA_COMMENT_SUM);
			pariseSum=intent.getStringExtra(EXTRA_PARISE_SUM);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postdetail);
		StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
		// Dark status-bar icons in day mode and light icons in night mode, so they contrast with
		// the bar color.
		if (NightModeHelper.isNightMode) {
			StatusBarUtil.setLightStatusBar(this, false);
		} else {
			StatusBarUtil.setLightStatusBar(this, true);
		}
		initPage();
		// The first load shows the loading view, while later pages load silently.
		loadPostDetail(true);
	}

	private void initPage() {
		setHeadFunctionIcon(R.drawable.detail_menu_black_selector);
		headFunctionView = (ImageView) findViewById(R.id.page_head_function);
		if (headFunctionView != null) {
			headFunctionView.setOnClickListener(this);
		}
		findViewById(R.id.page_head_back).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.page_head_back)).setImageResource(R.drawable.common_back_selector);
		pullListView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView2) findViewById(R.id.ld_loadview);
		((TextView)findViewById(R.id.tv_notify)).setVisibility(View.GONE);
		// The load view both reports reload clicks to this activity and serves as the list's empty
		// view, so it covers the list while nothing is loaded.
		loadView.setOnReloadListener(this);
		PullRefreshUtils.setupPullRefresh(pullListView);
		pullListView.setEmptyView(loadView);
		pullListView.setOnRefreshListener(this);
		initBottomBar();
		initHeaderView();
	}

	private void initBottomBar() {
		FrameLayout layout = (FrameLayout) findViewById(R.id.fl_common_bottom);
		if (layout != null) {
			// The inflated bar has no listener of its own; any tap on the container opens the
			// comment dialog through onClick.
			layout.addView(getLayoutInflater().inflate(R.layout.layout_postsend_bottom, null));
			layout.setOnClickListener(this);
		}
	}

	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(R.layout.item_postdetail_header1, null);
		headPicView = (CustomImageView) headerView.findViewById(R.id.civ_headpic);
		nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
		publishTimeView = (TextView) headerView.findViewById(R.id.tv_publishtime);
		gridView = (MyGridView) headerView.findViewById(R.id.gridview);
		titleView = (TextView) headerView.findViewById(R.id.tv_title);
		gridView.setOnItemClickListener(this);
		contentView = (BiaoQinTextView) headerView.findViewById(R.id.tv_postcontent);
		// The detail page always shows the full text, so the line cap is lifted and the expand
		// link is hidden.
		contentView.setMaxLines(Integer.MAX_VALUE);
		TextView allContView = (TextView) headerView.findViewById(R.id.tv_allcontent);
		allContView.setVisibility(View.GONE);
		imageContainer = (FrameLayout) headerView.findViewById(R.id.fl_imagecontainer);
		bigThumbView = (CustomImageView) headerView.findViewById(R.id.civ_big_thumb);
		commentNumView = (TextView) headerView.findViewById(R.id.tv_commentnum);
		commentNumView.setEnabled(true);
		praiseNumView = (TextView) headerView.findViewById(R.id.tv_good);
		commentLayout = (FrameLayout) headerView.findViewById(R.id.fl_comment);
		laudLayout = (FrameLayout) headerView.findViewById(R.id.fl_laud);
		// Both count views receive this same params object with half the screen width, so changing
		// it for one affects the other.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentNumView.getLayoutParams();
		layoutParams.width = ScreenUtil.getScreenWidth() / 2;
		commentNumView.setLayoutParams(layoutParams);
		praiseNumView.setLayoutParams(layoutParams);
		rankIconView = (CustomImageView) headerView.findViewById(R.id.civ_rank);
		rankNameView = (TextView) headerView.findViewById(R.id.tv_rankname);
		attentionView = (AttentionView) headerView.findViewById(R.id.tv_attention);
		fansIconView = (ImageView) headerView.findViewById(R.id.comment_fans);
		headPicView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		laudLayout.setOnClickListener(this);
		bigThumbView.setOnClickListener(this);

		// The praise row opens the list of everyone who praised the post; zanHeaderLayout holds up
		// to five avatars and zanSumView holds the total.
		pariseLayout = (LinearLayout) headerView.findViewById(R.id.parise_layout);
		pariseLayout.setOnClickListener(this);
		zanHeaderLayout = (LinearLayout) headerView.findViewById(R.id.zanheader_layout);
		zanSumView = (TextView) headerView.findViewById(R.id.zan_sum);
		((ListView) pullListView.getRefreshableView()).addHeaderView(headerView);
		// The count badge from the layout is hidden and not used on this page.
		numView = (TextView) findViewById(R.id.tv_num);
		numView.setVisibility(View.GONE);

	}

	// 请求帖子详情数据
	private void loadPostDetail(boolean needsLoadingView) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentId", commentId);
		// When hasTask() is false, the uid is sent as an empty string instead of being left out.
		if (UserInfoManager.getInstance().hasTask()) {
			params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		} else {
			params.put("uid", "");
		}

		params.put("page", page + "");
		// The callback receives the page result and whether a loading view was requested; binding
		// and load states are handled there.
		PostDetailLoadCallback listener = new PostDetailLoadCallback(this, needsLoadingView);
		requestPost("http://api.app.example/topic/firstCmtDetail", new PostDetailTypeToken(this).getType(), params,listener);
	}

	void bindEntity(PostDetailEntity entity) {

		// Binds everything from one loaded post and can be called again, because every view's
		// visibility is set on both branches.
		ImageLoader.getInstance().displayCircleImage(headPicView, entity.getHeadPic());
		nicknameView.setText(entity.getNickName());
		publishTimeView.setText(entity.getPublishTime());

		ImageLoader.getInstance().displayImage(rankIconView, entity.getRankIcon());
		rankNameView.setText(entity.getRankName());

		bindCounts(entity);
		attentionView.setTag(entity);
		attentionView.setAttentionListener(attentionListener);

		if (TextUtils.isEmpty(entity.getTitle())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(entity.getTitle());
		}

		if (entity.getIIsFans()) {
			fansIconView.setVisibility(View.VISIBLE);
		} else {
			fansIconView.setVisibility(View.GONE);
		}

		// Tapping shows the laud state only when it is saved locally and the server count is above
		// zero. doLaud receives this layout, and its tag carries either true (already lauded, view
		// disabled) or the entity that is to be lauded.
		if (CommentMenuManager.getInstance().isLaud(entity.getId(), true)
				&& NumberUtils.parseInt(entity.getPraiseNum(), 0) > 0) {
			praiseNumView.setEnabled(false);
			laudLayout.setTag(true);
		} else {
			praiseNumView.setEnabled(true);
			laudLayout.setTag(entity);
		}

		if (TextUtils.isEmpty(entity.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setExpressionText(entity.getContent());
		}

		// The image list is stored in a field so that tap handlers can open the viewer with the
		// same URLs.
		imageList = entity.getImgList();
		bindImages();

		List<PariseBean> pariseList = entity.getPraiseList();
		// An empty or missing praise list hides the whole praise row.
		if (pariseList != null && pariseList.isEmpty() != true) {
			pariseLayout.setVisibility(View.VISIBLE);
			bindPariseList(pariseList);
		} else {
			pariseLayout.setVisibility(View.GONE);
		}

	}

	private void bindPariseList(List<PariseBean> pariseList) {
		// Works on the given list in place and needs postDetail to be set already, because its
		// comment id and laud total are read below.
		this.pariseList = pariseList;
		for (int i = 0; i < pariseList.size(); i++) { // 屏蔽黑名单用户
			if (CommentMenuManager.getInstance().isBlocked(pariseList.get(i).getUid())) {
				// Stepping i back after a removal re-checks the element that has shifted into slot
				// i.
				pariseList.remove(pariseList.get(i));
				i--;
			}
		}
		/** 如果点过赞，在点赞列表第一个把自己显示出来 （因为接口一个数据是接口数据，另一个是本地保存的数据 有可能不同，
		 *  这里判断，如果本地保存的是点过赞，不管接口数据是啥 ，都进行自己伪造数据） */
		if (CommentMenuManager.getInstance().isLaud(postDetail.getICommentId(), true)
				&& UserInfoManager.getInstance().hasTask()) {
			UserInfor userInfo = UserInfoManager.getInstance().getUserInfo();
			PariseBean pb = new PariseBean();
			pb.setHeadPic(userInfo.getHeadPic());
			pb.setNickName(userInfo.getNickName());
			pb.setUid(userInfo.getUid());
			pariseList.add(0, pb);
		}

		// Walk-through: if the server sends [A, me, B] and the user lauded locally, the list
		// becomes [me, A, me, B]. At i=2 the second "me" is removed and B shifts into its place,
		// so the avatars are me, A, B.
		if (pariseList.size() > 0) {
			pariseLayout.setVisibility(View.VISIBLE);
			UserHomeClickListener homeClickListener = new UserHomeClickListener(this);
			if (zanHeaderLayout != null) {
				zanHeaderLayout.removeAllViews();
				int widthAndHeight = 32;
				for (int i = 0; i < pariseList.size(); i++) {
					// Only the first five valid entries get an avatar; the rest stay in the list
					// but are not drawn.
					if (i >= 5) {
						break;
					}
					final PariseBean bean = pariseList.get(i);
					if (bean == null) {
						// remove(null) removes the first null, which is this slot, because earlier
						// slots were already checked.
						pariseList.remove(bean);
						i--;
						continue;
					}

					// Slot 0 may hold the entry added locally for the current user, and any later
					// duplicate of that user is dropped.
					if (0 != i && UserInfoManager.getInstance().hasTask()
							&& TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), bean.getUid())) {
						pariseList.remove(bean);
						i--;
						continue;
					}

					AvatarImageView imageView = new AvatarImageView(this, bean.getHeadPic(), widthAndHeight,
							R.color.common_bg_color_9);
					zanHeaderLayout.addView(imageView);
					// The uid in the tag is what the shared UserHomeClickListener reads to open
					// that user's page.
					imageView.setTag(bean.getUid());

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
					params.rightMargin = ScreenUtil.dipToPx(this, 5);
					imageView.setLayoutParams(params);
					imageView.setOnClickListener(homeClickListener);
				}
			}
			// The total comes from the post's laud number, not from the size of this list, so it
			// can be larger than the avatars shown.
			zanSumView.setText(AppApplication.getInstance().getString(R.string.common_laud_num, postDetail.getILaudNum()));
		}
	}

	private void bindImages() {
		if (imageList != null && imageList.size() > 0) {
			imageContainer.setVisibility(View.VISIBLE);
			// A single image is shown large, and its ratio listener with LongPicListener handles
			// sizing. Two or more images go into the grid, whose item clicks open the viewer at
			// that index.
			if (imageList.size() == 1) {
				bigThumbView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				ImageRatioListener<CustomImageView> listener = new ImageRatioListener<>(bigThumbView);
				listener.setCallback(new LongPicListener(this));
				ImageLoader.getInstance().displayImage(bigThumbView, imageList.get(0), listener);
			} else {
				bigThumbView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				ImageListAdapter adapter = new ImageListAdapter(imageList, this, 30);
				gridView.setAdapter(adapter);
			}
		} else {
			imageContainer.setVisibility(View.GONE);
		}
	}

	private void bindCounts(PostDetailEntity entity) {
		// A reply count that is empty or "0" shows the label text instead. That label parses as 0
		// in onBackPressed and onDataChanged, so it counts as zero there.
		if (TextUtils.isEmpty(entity.getReplyNum()) || TextUtils.equals("0", entity.getReplyNum())) {
			commentNumView.setText(AppApplication.getInstance().getString(R.string.comment));
		} else {
			commentNumView.setText(entity.getReplyNum());
		}
		if (TextUtils.isEmpty(entity.getPraiseNum()) || TextUtils.equals("0", entity.getPraiseNum())) {
			praiseNumView.setText(AppApplication.getInstance().getString(R.string.common_zan));
		} else {
			praiseNumView.setText(entity.getPraiseNum());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.civ_headpic :
			case R.id.tv_nickname :
				if (postDetail != null) {
					MyHomepageDynamicActivity.start(PostDetailActivity.this,postDetail.getUid());

				}
				break;
			case R.id.civ_big_thumb :
				// The big thumbnail appears only when there is exactly one image, so the viewer
				// always opens at index 0.
				clickedImageIndex = 0;
				openImageShow();
				break;
			case R.id.fl_common_bottom :
			case R.id.fl_comment :
				showCommentDialog();
				break;
			case R.id.fl_laud :
				CommentMenuManager.getInstance().doLaud((FrameLayout) v, laudListener);
				// Records an analytics event for the post laud.
				StatService.onEvent(this,"047","\u5e16\u5b50\u70b9\u8d5e",1);
				break;
			case R.id.parise_layout :
				if (!TextUtils.isEmpty(commentId)) {
					Intent intent = new Intent(this, CommentPariseActivity.class);
					// Position 0 means one scroll has already happened, so the list jumps to the
					// top; otherwise it jumps to position 2.
					intent.putExtra("parameter1", "0");
					intent.putExtra("parameter2", commentId);
					startActivity(intent);
				}
				break;
			case R.id.page_head_function :
				showShareDialog();
				break;
			case R.id.error_page :
				loadPostDetail(true);
				break;
		}
	}

	// 已滚动时回到顶部，否则定位到第 2 项
	final void resetListPosition() {
		if (pullListView != null) {
			if (((ListView) pullListView.getRefreshableView()).getFirstVisiblePosition() > 0) {
				((ListView) pullListView.getRefreshableView()).setSelection(0);
			} else {
				((ListView) pullListView.getRefreshableView()).setSelection(2);
			}
		}
	}

	private void showShareDialog() {
		if (postDetail != null) {
			if (shareDialogManager == null) {
				shareDialogManager = new ShareDialogManager(this);
			}

			// The share payload reuses the post object itself: its comment id becomes the article
			// id, and the share type is set before every show.
			postDetail.setArticleId(postDetail.getICommentId());
			postDetail.setShareType("4");
			// The second argument is "4" when the signed-in user wrote the post and "3" for anyone
			// else.
			if (UserInfoManager.getInstance().hasTask()
					&& TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), postDetail.getUid())) {
				shareDialogManager.showShareDialog(postDetail, "4");
			} else {
				shareDialogManager.showShareDialog(postDetail, "3");
			}
			// The dialog is created once and reused, but both listeners are set again on every
			// show.
			shareDialogManager.setReadModeListener(new PostDetailStateListener(this));
			shareDialogManager.setListener(this);
		}
	}

	// 显示列表的当前状态
	protected void showLoadState(int mode, String msg) {
		switch (mode) {
		// 当加载首页出错时
			case modeNormal :
				// The error view appears only when no comments are loaded; otherwise the list
				// stays as it is and only the refresh indicator stops.
				if (comments == null || comments.size() == 0) {
					loadView.showError(msg);
				}
				if (pullListView != null) {
					pullListView.onRefreshComplete();
				}
				break;
			// 当加载更多出错时
			case modeLoadMore :
				if (comments == null || comments.size() == 0) {
					loadView.showError(msg);
				}
				if (pullListView != null) {
					pullListView.onRefreshComplete();
				}
				break;
			// 当接口请求得到数据为空时
			case modeEmpty :
				// Unlike the other branches, this one leaves the refresh indicator running.
				if (comments == null || comments.size() == 0) {
					loadView.showEmpty(msg);
				}
				break;
			// 当刷新完毕时
			case modeRefresh :
				if (comments == null || comments.size() == 0) {
					loadView.showNoData();
				}
				if (pullListView != null) {
					// The refresh indicator is stopped half a second later through
					// PostDetailStopRefresh, not right away.
					pullListView.postDelayed(new PostDetailStopRefresh(this), 500);
				}
				break;

		}
	}

	/**
	 * Created together with the activity and reused for every bind, so each post binding attaches
	 * the same listener instances.
	 */
	private AttentionView.OnAttentionListener attentionListener = new AttentionEventListener(this);
	private com.app.micaihu.callback.LaudListener laudListener = new PostDetailLaudListener(this);

	public void reload() {
		// Toggles night mode and rebuilds the whole screen. Cached views and managers are set to
		// null so that initPage and the share and comment dialogs create them again against the
		// new layout.
		new NightModeHelper(this, false).toggleNightMode();
		shareDialogManager = null;
		commentCallback = null;
		pullListView = null;
		commentAdapter = null;
		loadView = null;
		scrollPosition = 0;
		setContentView(R.layout.activity_postdetail);
		StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
		// Asks the new root view to apply window insets again after the content view is replaced.
		ViewCompat.requestApplyInsets(findViewById(R.id.container));
		if (NightModeHelper.isNightMode) {
			StatusBarUtil.setLightStatusBar(this, false);
		} else {
			StatusBarUtil.setLightStatusBar(this, true);
		}
		initPage();
		loadPostDetail(true);
	}

	@Override
	public void onBackPressed() {

		if (postDetail != null) {
			// 评论数是否变化
			if (NumberUtils.parseInt(commentSum, 0)
					!= NumberUtils.parseInt(commentNumView.getText().toString().trim(), 0)) {
				if (resultBundle == null) {
					resultBundle = new Bundle();
				}

			}
			// 点赞数是否变化
			if (NumberUtils.parseInt(pariseSum, 0)
					!= NumberUtils.parseInt(praiseNumView.getText().toString().trim(), 0)) {
				if (resultBundle == null) {
					resultBundle = new Bundle();
				}
			}

			if (resultBundle != null) {
				// Both shown values are sent as text, so a label such as the comment label may be
				// sent in place of a number.
				resultBundle.putString("zan", praiseNumView.getText().toString().trim());
				resultBundle.putString("comment", commentNumView.getText().toString().trim());
				resultBundle.putInt("type", 3);
				EventBus.getDefault().post(resultBundle);
			}
		}

		// If the main screen is not on the activity stack, the top activity is finished and the
		// main screen is started, so going back lands there instead of leaving the app.
		if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			ActivityStackManager.getInstance().finishTop();
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			try {
				// Share results are passed to the share SDK first; any exception it throws is
				// printed and then ignored.
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Request code 1 is the return from a comment's detail page. If that page reports a
		// praise, the selected comment's count goes up by one ("7" becomes "8", and a non-numeric
		// value becomes "1").
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			/** 主评论评论区 列表页面详情返回后修改评论点赞数 */
			if (commentAdapter != null) {
				NormalComment normalComment = ((CommentAdapter) commentAdapter).getSelectedComment();
				// 是否从评论点赞点击跳转过来
				if (normalComment != null) {
					boolean isPariseComment = data.getBooleanExtra("parameter1", false);
					if (isPariseComment) {
						normalComment.setPraiseNum("" + (NumberUtils.parseInt(normalComment.getPraiseNum(), 0) + 1));
					}
				}
				// The list is redrawn even when no count was changed.
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	private void showCommentDialog() {
		if (postDetail != null) {
			// The add-comment callback is created once and reused for every dialog opened from
			// this page.
			if (commentCallback == null) {
				commentCallback = new CommentAddListener(this);
			}
			//增加评论贴的评论
			CommentActionManager.getInstance().openCommentDialog(activity, tag, "0", postDetail, commentCallback, false);
		}
	}

	/**
	 * 删除评论回调
	 */
	@Override
	public void onDelete() {
		CommentDeleteListener callback = new CommentDeleteListener(this);
		// Deletes the post itself, not a single reply, and the outcome goes to
		// CommentDeleteListener.
		CommentActionManager.getInstance().deleteComment(this,postDetail,callback,true);
	}

	@Override
	public void onDefriend() {
	}

	@Override
	public void onPullDownToRefresh(com.app.utils.pulltorefresh.PullToRefreshBase<ListView> refreshView) {
		// Starting from page 1 again puts the first page back, and the loading view is shown.
		page = 1;
		scrollPosition = 0;
		loadPostDetail(true);
	}

	@Override
	public void onPullUpToRefresh(com.app.utils.pulltorefresh.PullToRefreshBase<ListView> refreshView) {
		// The page number goes up before the request, so the next page is fetched without the
		// loading view.
		page++;
		loadPostDetail(false);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Checks the bounds before opening the viewer. With three images, pos 2 opens and pos 3 is
		// ignored.
		if (imageList != null && imageList.size() - 1 >= pos) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			// The image list is passed as an ArrayList extra, so getImgList must have returned an
			// ArrayList instance.
			intent.putStringArrayListExtra("parameter1", (ArrayList<String>) imageList);
			intent.putExtra("parameter2", pos);
			intent.setClass(this, ImageShowActivity.class);
			// Started as a new task with a fade-in animation; the same flags and animation are
			// used in openImageShow.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
		}
	}

	private void openImageShow() {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putStringArrayListExtra("parameter1", (ArrayList<String>) imageList);
		intent.putExtra("parameter2", clickedImageIndex);
		intent.setClass(this, ImageShowActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
	}

	@Override
	public void onDataChanged() {
		if (commentNumView != null) {
			String commentNum = commentNumView.getText().toString().trim();
			int num = NumberUtils.parseInt(commentNum, 0);
			if (num >= 1) {
				num = num - 1;
				if (num <= 0) {
					commentNumView.setText(AppApplication.getInstance().getString(R.string.comment));
				} else {
					commentNumView.setText(num + "");
				}
			}
		}
	}

}
