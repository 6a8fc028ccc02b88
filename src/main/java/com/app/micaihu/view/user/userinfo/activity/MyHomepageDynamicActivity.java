/*
 * Shows a user's profile page: a header with avatar, rank, signature, follow and fan counts and a
 * row of followed-user avatars, above swipeable list tabs built from the server's nav list.
 * onCreate reads the target uid, initViews binds the views and wires scrolling, and loadHomePage
 * posts the homepage request whose result renderHomePage draws. reloadHomePage, onActivityResult
 * and refreshSelfInfo bring the page up to date after edits, returns and resumes. The shared
 * relationType ("1" own page, "2" another user) and homePage decide which edit, follow and more
 * buttons appear, both in the header and in the title bar whose opacity follows the scroll in
 * onScrolled. Following, the more menu, block confirmation and navigation to fans, follows, the
 * avatar viewer and profile editing go through onClick and the dialog callbacks.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.adapter2.FragmentTabAdapter;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.bean.infor.UserHomePageAttBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.interactive.BaseOprationListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.HackyViewPager;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.user.userinfo.list.ArticleListFragment;
import com.app.micaihu.view.user.userinfo.list.DynamicListFragment;
import com.app.micaihu.view.user.userinfo.list.TopicFragment;
import com.app.utils.scrollablelayout.ScrollableChild;
import com.app.utils.scrollablelayout.ScrollableLayout;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.app.utils.util.view.image.CircleImageView;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的主页：动态页面
 */
public class MyHomepageDynamicActivity extends BaseActivity implements View.OnClickListener, DialogManager.ConfirmCallback, ShareDialogManager.ShareActionListener, ScrollableLayout.ScrollListener {
    private FrameLayout headLayout;//头部布局

    private LinearLayout titleInfoLayout;//标题内的用户信息按钮区域
    CircleImageView avatarView;//头像(标题中显示)
    private View rankLayout;//军衔容器
    CustomImageView rankIconView;//军衔图标
    TextView titleView, attentionBtn, attentionBtnTop;
    private TextView signatureView;//签名
    private LinearLayout signatureLayout;//签名容器
    private ImageView signatureIcon;//签名editicon
    private ImageView vipIcon;//v
    private LinearLayout attentionLayout, fansLayout;//关注和粉丝按钮
    private LinearLayout attentionHeadLayout;//关注用户头像布局
    private TextView attentionNumView, fansNumView;
    private ImageView arrowIcon;//进入按钮
    ImageView moreBtn;
    TextView editBtn;//编辑按钮
    private View titleBar, headerLine;
    private CircleImageView headImageView;
    private TextView nicknameView;
    /**
     * Set by loadHomePage and reloadHomePage only when a user is logged in; otherwise it keeps its
     * previous value, starting at "2", so a logged-out viewer is handled as a visitor.
     */
    String relationType = "2";//1:自己 2:他人
    /**
     * Parsed homepage response, read by rendering, following, scrolling and the menus, each of
     * which returns early or skips work while it is null. Its isAttention string ("0" not
     * following, "1" following, "2" mutual) drives the follow buttons.
     */
    UserHomePage homePage;
    private SlidingTabLayout tabLayout;
    private HackyViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    ScrollableLayout scrollableLayout;
    LoadView2 loadView;
    /**
     * Tab pages in the same order as the titles given to the adapter, so index i here is tab i;
     * this is why tab positions are counted from fragments and not from the nav list index.
     */
    ArrayList<Fragment> fragments;
    private ImageView backIcon;
    private ShareDialogManager moreMenu;
    /**
     * Tag for the first load and follow requests, so onDestroy can cancel them together.
     */
    private String requestTag;
    /**
     * Uid of the profile shown, from the parameter1 extra; compared with the logged-in uid to tell
     * the own page from another user's, and sent as toUid in every request.
     */
    String targetUid;
    /**
     * 为true时默认选中navType为5的tab
     */
    private boolean autoSelectNav;
    private BaseOprationListener operationListener = new BlackStatusToggleListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, like showBaseLayout below, so their values are in place
        // for whatever the base onCreate does with them.
        swipeEnabled = true;
        Intent intent = getIntent();
        if (intent != null) {
            // parameter1 carries the profile uid and parameter2 the request to select the topic
            // tab; start() sets only parameter1, so the flag is false from there.
            targetUid = intent.getStringExtra("parameter1");
            autoSelectNav = intent.getBooleanExtra("parameter2", false);
        }
        requestTag = "MyHomepageDynamicActivity";
        showBaseLayout = false;
        super.onCreate(savedInstanceState);
        //设置contentView
        setContentView(R.layout.activity_myhomepage_dynamic);
        // initViews must run first, because loadHomePage changes the visibility of attentionBtn,
        // editBtn and attentionBtnTop.
        initViews();
        loadHomePage();
    }

    @Override
    public void onBackPressed() {
        // The follow state is returned under parameter1 so a caller that used
        // startActivityForResult can update its own view; nothing is returned if the page never
        // loaded.
        if (homePage != null) {
            Intent intent = new Intent();
            intent.putExtra("parameter1", homePage.getIsAttention());
            setResult(Activity.RESULT_OK, intent);
        }
        // With MainActivity already on the stack only this screen closes; otherwise MainActivity
        // is started after finishing, so the user lands on the main screen instead of leaving the
        // app.
        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            ActivityStackManager.getInstance().finishTop();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityStackManager.getInstance().finishTop();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes to the logged-in user's own name, avatar or signature
        // made in other screens show up without a new request.
        refreshSelfInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including those in onClick, gets the slide-in
        // transition; a later overridePendingTransition call, as for the avatar viewer, replaces
        // it.
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made under requestTag, that is the first load and follow toggles;
        // reloadHomePage sends with an empty tag, so it is not cancelled here.
        RequestSigner.cancel(requestTag);
    }

    private void initViews() {
        //初始化控件
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        scrollableLayout.setOnScrollListener(this);
        // The collapsing header stops this far from the top: the 44dp title bar, plus the status
        // bar height on API 19 and later, matching the immersive title set up at the end of this
        // method.
        if (Build.VERSION.SDK_INT >= 19) {
            scrollableLayout.setTopOffset(ScreenUtil.dp2px(this, 44.0F) + StatusBarUtil.getStatusBarHeight(this));
        } else {
            scrollableLayout.setTopOffset(ScreenUtil.dp2px(this, 44.0F));
        }

        titleBar = findViewById(R.id.title);
        headLayout = (FrameLayout) findViewById(R.id.rl_homepage_head);
        headLayout.setOnClickListener(this);
        avatarView = (CircleImageView) findViewById(R.id.civ_headimg);
        rankLayout = findViewById(R.id.ll_junxian);
        rankLayout.setOnClickListener(this);
        rankIconView = (CustomImageView) findViewById(R.id.civ_junxian);
        titleView = (TextView) findViewById(R.id.tv_headtitle);
        attentionBtn = (TextView) findViewById(R.id.home_header_attention_bt);
        attentionBtnTop = (TextView) findViewById(R.id.home_header_attention_bt_top);
        attentionBtn.setOnClickListener(this);
        attentionBtnTop.setOnClickListener(this);
        signatureView = (TextView) findViewById(R.id.signature);
        attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        attentionHeadLayout = (LinearLayout) findViewById(R.id.ll_attentionhead);
        attentionNumView = (TextView) findViewById(R.id.tv_attentionnum);
        fansNumView = (TextView) findViewById(R.id.tv_fansnum);
        arrowIcon = (ImageView) findViewById(R.id.iv_arraw);
        tabLayout = (SlidingTabLayout) findViewById(R.id.navig_tab);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(this);
        vipIcon = (ImageView) findViewById(R.id.iv_v);
        signatureIcon = (ImageView) findViewById(R.id.iv_signature);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        signatureLayout.setOnClickListener(this);
        loadView = (LoadView2) findViewById(R.id.ld_loadview);
        loadView.setClickListener(this);
        moreBtn = (ImageView) findViewById(R.id.iv_more);
        moreBtn.setOnClickListener(this);
        titleInfoLayout = (LinearLayout) findViewById(R.id.ll_title_info);
        backIcon = (ImageView) findViewById(R.id.iv_appleft);
        headerLine = findViewById(R.id.header_line);

        //沉浸式状态栏
        StatusBarUtil.setImmersiveTitle(this, R.id.title);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    //设置题头透明色的变化绘制
    private void setHeaderAlpha(float alpha) {
        // alpha is expected in 0..1 and is scaled to the 0..255 drawable range, e.g. 0.5 gives
        // 127; the title text, small avatar and top follow button fade by the same value.
        titleBar.getBackground().setAlpha((int) (255 * alpha));
        titleView.setAlpha(alpha);
        avatarView.setAlpha(alpha);
        attentionBtnTop.setAlpha(alpha);
    }

    //加载用户基本信息
    private void loadHomePage() {
        HashMap<String, String> params = new HashMap<>();
        // A logged-in viewer sends their own uid and is compared with targetUid to pick own-page
        // ("1") or visitor ("2") mode and the matching buttons; a logged-out viewer sends no uid
        // and keeps the current relationType.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            if (TextUtils.equals(targetUid, UserInfoManager.getInstance().getUserInfo().getUid())) {
                relationType = "1";
                attentionBtn.setVisibility(View.GONE);
                editBtn.setVisibility(View.VISIBLE);
                attentionBtnTop.setVisibility(View.GONE);
            } else {
                relationType = "2";
                editBtn.setVisibility(View.GONE);
                attentionBtn.setVisibility(View.VISIBLE);
                attentionBtnTop.setVisibility(View.VISIBLE);
                //普通关注
                attentionBtn.getCompoundDrawables()[0].setLevel(4);
                attentionBtn.setText("关注");
            }
        }
        params.put("toUid", targetUid);
        params.put("type", relationType);


        HomeInfoCallback callback = new HomeInfoCallback(this);
        // The result arrives in HomeInfoCallback; requestTag lets onDestroy cancel it.
        RequestSigner.post("http://api.app.example/my/personalHome", new HomeInfoTypeToken(this).getType(), requestTag, params, callback);
    }

    //设置为白色主题
    final void setTitleLight() {
        // Switches to the plain background with the standard back icon, hides user info, top
        // follow and more buttons and shows the divider; returns unchanged if any of these views
        // is not bound yet.
        if (titleInfoLayout == null || attentionBtnTop == null || moreBtn == null || titleBar == null || backIcon == null || headerLine == null) {
            return;
        }
        //设置浅色内容
        titleInfoLayout.setVisibility(View.GONE);
        attentionBtnTop.setVisibility(View.GONE);
        moreBtn.setVisibility(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.common_bg_color_2));
        backIcon.setImageResource(R.drawable.common_back_selector);
        headerLine.setVisibility(View.VISIBLE);
    }

    //设置为深色主题
    private void setTitleDark() {
        // Theme-coloured bar with white back icon, visible user info and more button; the alpha
        // reset to 0 keeps the title info invisible until onScrolled raises it as the header
        // scrolls away.
        if (titleInfoLayout == null || titleBar == null || backIcon == null || headerLine == null ||
                moreBtn == null) {
            return;
        }
        titleInfoLayout.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.app_theme));
        moreBtn.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.drawable.left_back_click_white_selector);
        headerLine.setVisibility(View.GONE);
        setHeaderAlpha(0);
    }

    private void refreshSelfInfo() {
        // Only for the viewer's own page; the big avatar and nickname views are bound in
        // renderHomePage, hence the null checks before the first render.
        if (isNotSelf()) {
            return;
        }
        UserInfor userInfor = UserInfoManager.getInstance().getUserInfo();
        if (userInfor == null) {
            return;
        }
        if (headImageView != null) {
            ImageLoader.getInstance().displayImage(this, headImageView, userInfor.getHeadPic(), R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
        }
        if (avatarView != null) {
            ImageLoader.getInstance().displayImage(this, avatarView, userInfor.getHeadPic(), R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
        }
        if (titleView != null) {
            titleView.setText(userInfor.getNickName());
        }
        if (nicknameView != null) {
            nicknameView.setText(userInfor.getNickName());
        }
        if (signatureView != null && signatureIcon != null) {
            // An empty signature shows the edit prompt in green with the edit icon, dimmed to 0.4
            // in night mode; a set signature hides the icon and uses the normal colour, as
            // renderHomePage does for the owner.
            if (TextUtils.isEmpty(userInfor.getSignature())) {
                signatureView.setText(AppApplication.getInstance().getString(R.string.user_signature_edit));
                signatureIcon.setVisibility(View.VISIBLE);
                if (NightModeHelper.isNightMode) {
                    signatureIcon.setAlpha(0.4f);
                } else {
                    signatureIcon.setAlpha(1.0f);
                }
                signatureView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_bg_green_5));
            } else {
                signatureView.setText(userInfor.getSignature());
                signatureIcon.setVisibility(View.GONE);
                signatureView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_3));
            }
        }
    }

    //填充数据
    void renderHomePage(DataBean<UserHomePage> resultData) {
        // This method reads the homePage field, not resultData's payload, so the caller must
        // assign homePage first; resultData only supplies the message. Without a page, the message
        // appears in loadView (or a toast if it is missing) and also as a toast.
        if (homePage == null || attentionBtn == null) {
            if (loadView != null) {
                loadView.showError(resultData.getUnderstoodMsg());
            } else {
                ToastUtil.showToast(resultData.getUnderstoodMsg());
            }
            ToastUtil.showToast(resultData.getUnderstoodMsg());
            return;
        }
        // A banned account gets the empty state with the ban image and a go-home button, whose
        // click arrives in onClick as empty_text_go; no profile fields or tabs are filled.
        if (homePage.getIsForbid()) {
            loadView.setEmptyContent(R.drawable.user_per_homepage_banspeech, getString(R.string.my_home_fengjin), null, getString(R.string.msg_empty_go));
            loadView.showEmpty(this);
        } else {
            homePage.setIToUid(targetUid);
            // The big avatar and nickname are bound only here, which is why refreshSelfInfo
            // null-checks them; the avatar becomes clickable for the full-size viewer only once
            // homePage exists.
            headImageView = (CircleImageView) findViewById(R.id.img_head);
            ImageLoader.getInstance().displayImage(this, headImageView, homePage.getHeadPic(), R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
            ImageLoader.getInstance().displayIcon(rankIconView, homePage.getRankIcon());
            headImageView.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(this, avatarView, homePage.getHeadPic(), R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
            nicknameView = (TextView) findViewById(R.id.txt_nickname);
            nicknameView.setText(homePage.getNickName());
            titleView.setText(homePage.getNickName());
            TextView timeView = (TextView) findViewById(R.id.txt_time);
            timeView.setText(homePage.getMilitaryTime());
            TextView rankView = (TextView) findViewById(R.id.tv_rankname);
            rankView.setText(homePage.getRankName());
            // Visitors see the signature or a default text, with no edit icon and no arrow; the
            // owner sees the arrow and, for an empty signature, the green edit prompt with its
            // icon.
            if (isNotSelf()) {
                signatureView.setText(TextUtils.isEmpty(homePage.getSignature()) ?
                        AppApplication.getInstance().getString(R.string.user_signature) : homePage.getSignature());
                signatureIcon.setVisibility(View.GONE);
                signatureView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_3));
                arrowIcon.setVisibility(View.GONE);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(homePage.getSignature())) {
                    signatureView.setText(AppApplication.getInstance().getString(R.string.user_signature_edit));
                    signatureIcon.setVisibility(View.VISIBLE);
                    signatureView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_bg_green_5));
                } else {
                    signatureView.setText(homePage.getSignature());
                    signatureIcon.setVisibility(View.GONE);
                    signatureView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_3));
                }

            }
            // Empty counts are shown as "0".
            fansNumView.setText(TextUtils.isEmpty(homePage.getFans()) ? "0" : homePage.getFans());
            attentionNumView.setText(TextUtils.isEmpty(homePage.getFollows()) ? "0" : homePage.getFollows());
            updateAttentionLayout();
            // Visitor mode hides the top follow button here; updateFollowButton shows it again
            // only when not following, and setTitleDark then sets its alpha to 0 until the user
            // scrolls.
            if ("1".equals(relationType)) {
                editBtn.setVisibility(View.VISIBLE);
                attentionBtn.setVisibility(View.GONE);
                attentionBtnTop.setVisibility(View.GONE);
            } else if ("2".equals(relationType)) {
                editBtn.setVisibility(View.GONE);
                attentionBtn.setVisibility(View.VISIBLE);
                attentionBtnTop.setVisibility(View.GONE);
                updateFollowButton();
            }

            if (homePage.getVip()) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // Tabs are built only for a non-empty nav list; with no entries the pager gets no
            // adapter.
            if (homePage.getNavList() != null && !homePage.getNavList().isEmpty()) {
                if (fragments == null) {
                    fragments = new ArrayList<>();
                }
                fragments.clear();
                int selectPosition = 0;
                List<String> navTitles = new ArrayList<>();
                // Each nav entry becomes a tab by navType: "0" comment list, "1" to "4" dynamic
                // list, "5" topic list; other types add no fragment and no title, keeping the two
                // aligned. fragmentCount is the new tab's index, e.g. types 0, 9, 5 put the topic
                // tab at 1, not 2.
                for (int i = 0; i < homePage.getNavList().size(); i++) {
                    int fragmentCount = fragments.size();
                    String chanel = homePage.getNavList().get(i).getNavType();
                    if (TextUtils.equals("0", chanel)) {//评论列表
                        ArticleListFragment articleListFragment = ArticleListFragment.newInstance(homePage.getNavList().get(i), targetUid);
                        // Only the first nav entry is handed items from the homepage response,
                        // cmtList here and newsList for a dynamic list; later tabs get none here.
                        if (i == 0) {
                            articleListFragment.addItems(homePage.getCmtList());
                        }
                        fragments.add(articleListFragment);
                    } else if (TextUtils.equals("1", chanel) || TextUtils.equals("2", chanel) || TextUtils.equals("3", chanel) || TextUtils.equals("4", chanel)) {//dynamic点赞列表
                        DynamicListFragment dynamicListFragment = DynamicListFragment.newInstance(homePage.getNavList().get(i), targetUid);
                        if (i == 0) {
                            dynamicListFragment.addItems(homePage.getNewsList());
                        }
                        fragments.add(dynamicListFragment);
                    } else if (TextUtils.equals("5", chanel)) {//话题
                        TopicFragment topicFragment = TopicFragment.newInstance(homePage.getNavList().get(i), targetUid);
                        fragments.add(topicFragment);
                        // With autoSelectNav the topic tab is chosen, but an entry flagged
                        // selected later in the loop overrides it, since the last assignment wins.
                        // E.g. types 0, 5, 1 with the third flagged and autoSelectNav set end at
                        // position 2.
                        selectPosition = autoSelectNav ? fragmentCount : selectPosition;
                    }
                    // Titles and the selected flag count only for entries that actually added a
                    // fragment.
                    if (fragments.size() > fragmentCount) {
                        navTitles.add(homePage.getNavList().get(i).getName());
                        if (homePage.getNavList().get(i).getSelected()) {
                            selectPosition = fragmentCount;
                        }
                    }
                }

                // Adapter, tab binding and first selection happen only on the first render with
                // nav entries; later renders refill fragments but leave these as they are.
                if (pagerAdapter == null) {
                    String[] titles = new String[navTitles.size()];
                    for (int i = 0; i < navTitles.size(); ++i) {
                        titles[i] = navTitles.get(i);
                    }
                    pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
                    viewPager.setAdapter(pagerAdapter);
                    // The fragment at selectPosition is cast to ScrollableListener, so every tab
                    // fragment type must implement it or this throws. It is registered before the
                    // pager moves to that tab so the outer layout knows which list to scroll.
                    scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableChild.ScrollableListener) fragments.get(selectPosition));
                    tabLayout.setViewPager(viewPager);
                    viewPager.setCurrentItem(selectPosition);
                    tabLayout.setCurrentTab(selectPosition);
                }
            }

            // The dark title is set and the loading view hidden only after a successful,
            // non-banned render.
            setTitleDark();
            loadView.hide();
        }
    }

    private boolean isNotSelf() {
        // True when nobody is logged in or the logged-in uid differs from targetUid; it is worked
        // out on each call, unlike relationType, so it follows logins and logouts at once.
        return !UserInfoManager.getInstance().hasTask() || !TextUtils.equals(UserInfoManager.getInstance().getUserInfo().getUid(), targetUid);
    }

    //更新关注文本
    final void updateFollowButton() {
        if (homePage == null || attentionBtn == null || attentionBtnTop == null) {
            return;
        }
        // Handles the three isAttention states; any other value leaves both buttons as they are.
        // The header button changes text, drawable level and selected state (selected only when
        // not following); the title-bar button is visible only when not following.
        if ("0".equals(homePage.getIsAttention())) {//未关注
            //普通关注
            attentionBtn.getCompoundDrawables()[0].setLevel(4);
            attentionBtn.setText("关注");
            attentionBtn.setSelected(true);

            //普通关注
            attentionBtnTop.getCompoundDrawables()[0].setLevel(3);
            attentionBtnTop.setText("关注");
            attentionBtnTop.setVisibility(View.VISIBLE);
        } else if ("1".equals(homePage.getIsAttention())) {//已关注
            //已关注
            attentionBtn.getCompoundDrawables()[0].setLevel(5);
            attentionBtn.setText("已关注");
            attentionBtn.setSelected(false);

            //已关注
            attentionBtnTop.getCompoundDrawables()[0].setLevel(6);
            attentionBtnTop.setText("已关注");
            attentionBtnTop.setVisibility(View.GONE);
        } else if ("2".equals(homePage.getIsAttention())) {//互相关注
            //互相关注
            attentionBtn.getCompoundDrawables()[0].setLevel(1);
            attentionBtn.setText("互相关注");
            attentionBtn.setSelected(false);


            //互相关注
            attentionBtnTop.getCompoundDrawables()[0].setLevel(2);
            attentionBtnTop.setText("互相关注");
            attentionBtnTop.setVisibility(View.GONE);
        }
    }

    private void updateAttentionLayout() {
        // A null list leaves the existing avatar views in place and only resets the two counters
        // to equal halves of the screen width.
        if (homePage.getAttentionList() != null) {
            List<UserHomePageAttBean> list = homePage.getAttentionList();
            attentionHeadLayout.removeAllViews();
            // One 28dp-square LayoutParams object is shared by every followed-user avatar.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.dp2px(com.umeng.socialize.utils.d_2.e, 28.0F), ScreenUtil.dp2px(com.umeng.socialize.utils.d_2.e, 28.0F));
            for (int i = 0; i < list.size(); i++) {
                CircleImageView imageView = new CircleImageView(this);
                imageView.setLayoutParams(params);
                imageView.setBorderWidth(3);
                imageView.setBorderColor(getResources().getColor(R.color.white));
                ImageLoader.getInstance().displayImage(this, imageView, list.get(i).getHeadPic(), R.drawable.user_head_def, R.drawable.user_head_def);
                attentionHeadLayout.addView(imageView);
            }
            // Each avatar after the first gets a -5dp left margin so the row overlaps; the loop
            // runs to childCount inclusive and getChildAt returns null past the end, which the
            // null check skips.
            for (int i = 0; i <= attentionHeadLayout.getChildCount(); i++) {
                if (i != 0) {
                    View view = attentionHeadLayout.getChildAt(i);
                    if (view != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = ScreenUtil.dp2px(this, -5.0F);
                        view.setLayoutParams(layoutParams);
                    }
                }
            }

            LinearLayout.LayoutParams attentionLayoutParams = (LinearLayout.LayoutParams) attentionLayout.getLayoutParams();
            LinearLayout.LayoutParams fansLayoutParams = (LinearLayout.LayoutParams) fansLayout.getLayoutParams();
            if (list.size() >= 0) {
                if (attentionLayoutParams == null || fansLayoutParams == null) {
                    return;
                }
                // Fewer than 4 avatars split the width evenly; 4 or more give the follow block two
                // thirds. E.g. on a 1080px screen, 3 avatars give 540 and 540, while 5 give 720
                // and 360.
                if (list.size() < 4) {
                    attentionLayoutParams.width = ScreenUtil.getScreenWidth() / 2;
                    fansLayoutParams.width = ScreenUtil.getScreenWidth() / 2;
                } else {
                    attentionLayoutParams.width = (ScreenUtil.getScreenWidth() / 3) * 2;
                    fansLayoutParams.width = ScreenUtil.getScreenWidth() / 3;
                }
                attentionLayout.setLayoutParams(attentionLayoutParams);
                fansLayout.setLayoutParams(fansLayoutParams);

            }
        } else {
            LinearLayout.LayoutParams attentionLayoutParams = (LinearLayout.LayoutParams) attentionLayout.getLayoutParams();
            LinearLayout.LayoutParams fansLayoutParams = (LinearLayout.LayoutParams) fansLayout.getLayoutParams();
            attentionLayoutParams.width = ScreenUtil.getScreenWidth() / 2;
            fansLayoutParams.width = ScreenUtil.getScreenWidth() / 2;
            attentionLayout.setLayoutParams(attentionLayoutParams);
            fansLayout.setLayoutParams(fansLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_more://更多
                showMoreMenu();
                break;

            // error_page and empty_text_go come from loadView, which has this activity as its
            // click listener from initViews and as the showEmpty target for the banned state. A
            // retry needs a login, otherwise the login screen opens.
            case R.id.error_page://错误后重新加载
                if (UserInfoManager.getInstance().hasTask()) {
                    loadHomePage();
                } else {
                    UserInfoManager.getInstance().openLogin(this);
                }
                break;
            case R.id.empty_text_go://跳转首页
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.home_header_attention_bt://关注
            case R.id.home_header_attention_bt_top://关注
                toggleFollow();
                break;
            // Clickable only after renderHomePage set the listener, so homePage is set here. The
            // one avatar URL goes as a single-item list with start index 0, and the alpha
            // transition replaces the slide set by startActivity.
            case R.id.img_head:// 查看头像
                Intent intent = new Intent(this, ImageShowActivity.class);
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(homePage.getHeadPic());
                intent.putStringArrayListExtra("parameter1", imgs);
                intent.putExtra("parameter2", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
                StatService.onEvent(this, "051", "点击头像", 1);
                break;
            // The list screen gets "1" for fans and "0" for follows, with the profile uid.
            case R.id.ll_fans://粉丝
                intent = new Intent(this, AttentionAndFansSwitchPageActivity.class);
                intent.putExtra("parameter1", "1");
                intent.putExtra("parameter2", targetUid);
                startActivity(intent);
                break;
            case R.id.ll_attention://关注
                intent = new Intent(this, AttentionAndFansSwitchPageActivity.class);
                intent.putExtra("parameter1", "0");
                intent.putExtra("parameter2", targetUid);
                startActivity(intent);
                break;
            case R.id.edit_btn://编辑
                // Request code 1 makes onActivityResult reload the page for the owner whatever the
                // result code.
                if (TextUtils.equals(relationType, "1") && UserInfoManager.getInstance().hasTask()) {
                    intent = new Intent(this, UserInforActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_signature://个性签名
                if (!isNotSelf()) {
                    startActivity(new Intent(this, EditorUserInfoActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private void showMoreMenu() {
        // The menu is created once and reused; targetUid is stored on homePage as its article id
        // before each show. The code passed picks the menu: "14" for another user who is an
        // author, "9" for other users, "8" for the own page.
        if (homePage == null) {
            return;
        }
        if (moreMenu == null) {
            moreMenu = new ShareDialogManager(this);
        }
        homePage.setArticleId(targetUid);
        if (isNotSelf()) {//他人
            if (homePage.getIsAuthor()) {
                moreMenu.showShareDialog(homePage, "14");
            } else {
                moreMenu.showShareDialog(homePage, "9");
                // Only the "9" menu gets this activity as listener, so onDefriend and onConfirm
                // come from it.
                moreMenu.setListener(this);
            }
        } else {//自己
            moreMenu.showShareDialog(homePage, "8");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 (profile edit) reloads only on the own page and ignores resultCode; any other
        // request reloads on RESULT_OK, with a full loadHomePage when nothing has loaded yet and
        // reloadHomePage otherwise.
        if (requestCode == 1) {
            if ("1".equals(relationType)) {
                reloadHomePage();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (homePage == null) {
                    loadHomePage();
                } else {
                    reloadHomePage();
                }
            }
        }
        // Results with data also go to the share SDK so its share callbacks complete; any
        // exception it throws is printed and ignored, leaving the reload above unaffected.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //重新加载用户基本信息
    private void reloadHomePage() {
        // Same parameters and relation check as loadHomePage, but sent as a GET with its own
        // result type and HomeInfoRefreshCallback, with no button visibility changes and an empty
        // tag, so onDestroy does not cancel it.
        Map<String, String> params = new HashMap<>();
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            if (TextUtils.equals(targetUid, UserInfoManager.getInstance().getUserInfo().getUid())) {
                relationType = "1";
            } else {
                relationType = "2";
            }
        }
        params.put("toUid", targetUid);
        params.put("type", relationType);
        HomeInfoRefreshCallback callback = new HomeInfoRefreshCallback(this);
        RequestSigner.get("http://api.app.example/my/personalHome", new HomeStatsTypeToken(this).getType(), "", params, callback);
    }

    /**
     * 关注
     */
    private void toggleFollow() {
        // Needs a loaded page and a logged-in user; otherwise it returns or opens the login
        // screen.
        if (this.homePage == null) {
            return;
        }
        if (UserInfoManager.getInstance().hasTask() && UserInfoManager.getInstance().getUserInfo() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.put("toUid", targetUid);
            String type;
            // type "1" follows when isAttention is "0"; both "1" (following) and "2" (mutual) send
            // "2" to unfollow. Each choice also records a statistics event.
            if (TextUtils.equals(this.homePage.getIsAttention(), "0")) {//未关注->关注
                type = "1";
                StatService.onEvent(this, "051", "关注", 1);
            } else {
                type = "2";//取消关注
                StatService.onEvent(this, "051", "取消关注", 1);
            }
            params.put("type", type);
            // The response goes to AttentionCallback2; requestTag ties the request to onDestroy's
            // cancel.
            AttentionCallback2 callback = new AttentionCallback2(this);
            RequestSigner.get("http://api.app.example/my/follow",
                    new AttentionStatusTypeToken(this).getType(), this.requestTag, params, callback
            );
        } else {
            UserInfoManager.getInstance().openLogin(this);
        }
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onDefriend() {
        // Reached from the "9" menu; blocking needs a login and a loaded page.
        if (UserInfoManager.getInstance().hasTask() && homePage != null) {
            this.showDefriendDialog();
        } else {
            UserInfoManager.getInstance().openLogin(this);
        }
    }

    private void showDefriendDialog() {
        HashMap<String, String> args = new HashMap<>();
        args.put("title", this.getResources().getString(R.string.dialog_defriend_title));
        args.put("desc", this.getString(R.string.dialog_defriend_msg));
        args.put("btnPosi", this.getString(R.string.common_confirm));
        args.put("btnNega", this.getString(R.string.common_cancel));

        // DialogManager is a shared instance, so this activity is set as its confirm callback just
        // before showing; onConfirm then opens the comment menu for homePage.
        DialogManager.getInstance().setConfirmCallback(this);
        DialogManager.getInstance().show(this, args);
    }

    @Override
    public void onConfirm() {
        CommentMenuManager.getInstance().show(this, homePage, null);
    }

    @Override
    public void onCancel() {

    }

    /**
     * 我的个人主页
     *
     * @param activity
     * @param targetUid
     */
    public static void start(Activity activity, String targetUid) {
        // Opens the profile for targetUid without parameter2, so autoSelectNav stays false and the
        // first tab comes only from the server's selected flag.
        Intent intent = new Intent();
        intent.setClass(activity, MyHomepageDynamicActivity.class);
        intent.putExtra("parameter1", targetUid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onScrolled(int currentY, int maxY) {
        // Nothing happens until initViews has bound the title views.
        if (titleBar == null || avatarView == null || titleView == null || attentionBtnTop == null || moreBtn == null) {
            return;
        }
        //用于渐变绘制
        setHeaderAlpha((float) currentY / maxY);
        // The own page always shows the more button.
        if ("1".equals(relationType)) {
            moreBtn.setVisibility(View.VISIBLE);
        } else if ("2".equals(relationType)) {
            if (homePage == null) {
                return;
            }
            //根据关注按钮状态和切换关注来切换显示
            if ("0".equals(homePage.getIsAttention())) {//未关注
                // When not following, the top follow button replaces the more button once the
                // title is over 0.4 opaque, e.g. at 0.5 follow shows and more hides, at 0.3 the
                // reverse; following and mutual states keep the more button shown.
                if (titleView.getAlpha() > 0.4f) {
                    attentionBtnTop.setVisibility(View.VISIBLE);
                    moreBtn.setVisibility(View.GONE);
                } else {
                    attentionBtnTop.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                }
            } else if ("1".equals(homePage.getIsAttention())) {
                moreBtn.setVisibility(View.VISIBLE);
            } else if ("2".equals(homePage.getIsAttention())) {
                moreBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
