/*
 * Builds the profile page: a pull-to-zoom header with avatar, name, rank and two value counts,
 * over a grid of menu entries built from the parallel menuTitles and menuIcons arrays.
 * onCreateView inflates the layout and builds the menu once, then initViews and bindListeners wire
 * it up and set loaded, which gates refreshUserInfo. refreshUserInfo runs on every resume and
 * whenever UserInfoManager notifies this observer. It switches the header between guest and
 * logged-in state and adds or removes the invite-code entry at index 8, so the list holds 10 or 9
 * items. Grid and header clicks open activities, web pages or the login flow, and some post lists
 * on EventBus.
 */
package com.app.micaihu.view.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.MyGridView;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.set.AliFeedBackActivity;
import com.app.micaihu.view.set.SearchActivity;
import com.app.micaihu.view.set.SetActivity;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansSwitchPageActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomePageCollectionActicity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.usertask.InvicodeActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.app.utils.util.view.image.CircleImageView;
import com.app.utils.util.view.pulltozoom.OnPullZoomScrollListener;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click, item-click, zoom-scroll and Observer listener; the Observer registration
 * lasts from onCreate to onDestroy.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnPullZoomScrollListener, Observer {

    /**
     * Inflated once and kept when the view is re-created, so the menu and listeners are set up
     * only the first time.
     */
    private View rootView;

    /**
     * 每个菜单项
     *
     */
    class MenuItem {
        /**
         * Drawable id that the menu adapters pass to setImageResource for this entry.
         */
        private int iconRes;

        /**
         * Text the adapters show under the icon; entry 0 gets its text from the night mode state,
         * not from menuTitles.
         */
        private String title;

        private String subtitle;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    String tag = "MessageFragment";

    private PullToZoomScrollViewEx scrollView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView exploitView;
    private TextView payView;
    private LinearLayout loginLayout;
    private LinearLayout valueLayout;
    private TextView promptView;
    private ImageView settingsView;
    private View bgView;
    private Drawable bgDrawable;
    private LinearLayout rankLayout;
    private CustomImageView rankImage;
    private TextView rankNameView;
    private TextView timeView;
    private MyGridView gridView;
    private MineMenuAdapter menuAdapter;
    /**
     * Counts exchange taps made while logged in. The next refreshUserInfo resets it to 0 and
     * refetches the task data, so the return from the exchange page reloads it.
     */
    private int exchangeClicks;
    /**
     * Becomes true only after the views are looked up; refreshUserInfo does nothing until then,
     * since UserInfoManager may notify before onCreateView.
     */
    private boolean loaded;

    /**
     * Stored in onAttach and used as the context for intents, statistics, login and the finishing
     * check.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so user changes reach update for the whole
        // fragment lifetime, even while no view exists.
        UserInfoManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every UserInfoManager notification refreshes the header and menu; the data argument is
        // ignored.
        refreshUserInfo();
    }
    public boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view; later calls return the cached root with the menu as
        // it now stands.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_page, null);
            if (menuItems == null) {
                menuItems = new ArrayList<MenuItem>();
            }
            // Cleared before filling, so the list holds one entry per icon, 10 in total, before
            // initViews may drop one.
            menuItems.clear();
            String readModeText = AppApplication.getInstance().getString(R.string.userinfor_readmode);
            String readModeNormalText = AppApplication.getInstance().getString(R.string.userinfor_readmode_normal);
            for (int i = 0; i < menuIcons.length; i++) {
                MenuItem item = new MenuItem();
                item.setIconRes(menuIcons[i]);
                // Entry 0 shows the readmode_normal string in night mode and the readmode string
                // otherwise; every other entry takes the menuTitles string at the same index.
                if (i == 0) {
                    if (NightModeHelper.isNightMode) {
                        item.setTitle(readModeNormalText);
                    } else {
                        item.setTitle(readModeText);
                    }
                } else {
                    item.setTitle(menuTitles[i]);
                }
                menuItems.add(item);
            }
            initViews();
            bindListeners();
            // Set last, so refreshUserInfo only touches views that initViews has already found.
            loaded = true;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user state each time the page returns, for example after the login or
        // exchange page.
        refreshUserInfo();
    }

    private void initViews() {

        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.ptzsv);
        bgView = rootView.findViewById(R.id.view_bg);
        bgView.setVisibility(View.VISIBLE);
        bgView.setOnClickListener(this);
        bgDrawable = getResources().getDrawable(R.color.common_bg_color_1);
        avatarView = (CircleImageView) rootView.findViewById(R.id.civ_userinfor_avater);
        nameView = (TextView) rootView.findViewById(R.id.tv_name_or_login);
        exploitView = (TextView) rootView.findViewById(R.id.tv_jungong);
        payView = (TextView) rootView.findViewById(R.id.tv_junxiang);
        promptView = (TextView) rootView.findViewById(R.id.tv_prompt);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_tologin);
        settingsView = (ImageView) rootView.findViewById(R.id.iv_set);
        valueLayout = (LinearLayout) rootView.findViewById(R.id.ll_valuecontainer);
        StatusBarUtil.adjustTitleBar(rootView, R.id.header_title);
        rankLayout = (LinearLayout) rootView.findViewById(R.id.ll_junxian);
        rankImage = (CustomImageView) rootView.findViewById(R.id.civ_rank);
        rankNameView = (TextView) rootView.findViewById(R.id.tv_rankname);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        gridView = (MyGridView) rootView.findViewById(R.id.gridview);
        gridView.setFocusable(false);
        // an already invited user gets no invite-code entry
        if (UserInfoManager.getInstance().hasTask()
                && UserInfoManager.getInstance().getUserInfo().getTask().getIsInvited()) {
            menuItems.remove(8);
        }
        // refreshUserInfo later edits menuItems and then calls notifyDataSetChanged on this
        // adapter.
        menuAdapter = new MineMenuAdapter(menuItems, getActivity());
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(this);
    }

    private void bindListeners() {

        avatarView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        valueLayout.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        // Zoom-scroll callbacks arrive in onScrollChanged, which ignores them.
        scrollView.setOnScrollListener(this);
    }

    /**
     * Switches the header and menu between guest and logged-in state, with hasTask as the login
     * test; it is a no-op before the views are built.
     */
    private void refreshUserInfo() {
        if (loaded) {
            // Guest state: placeholder avatar and default labels, rank row hidden, login prompt
            // shown, and the invite entry present.
            if (!UserInfoManager.getInstance().hasTask()) {
                rankLayout.setVisibility(View.GONE);
                promptView.setVisibility(View.VISIBLE);
                nameView.setText(getResources().getString(R.string.user_tologin));
                ImageLoader.getInstance().displayImage(getActivity(), avatarView, "", R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
                exploitView.setText(getResources().getString(R.string.user_militaryexploit));
                payView.setText(getResources().getString(R.string.user_militarypay));
                // Restores the invite entry at index 8 when it was dropped, turning a 9-item list
                // back into 10 with feedback at index 9 again.
                if (menuItems != null && menuItems.size() != 10) {
                    MenuItem item = new MenuItem();
                    item.setIconRes(menuIcons[8]);
                    item.setTitle(AppApplication.getInstance().getString(R.string.set_yaoqingma));
                    menuItems.add(8, item);
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                rankLayout.setVisibility(View.VISIBLE);
                promptView.setVisibility(View.GONE);
                // Logged-in state: avatar, nickname, rank name, icon and time come from the cached
                // user info and its task.
                UserInfor infor = UserInfoManager.getInstance().getUserInfo();
                UserTask task = infor.getTask();
                ImageLoader.getInstance().displayImage(getActivity(), avatarView, infor.getHeadPic(), R.drawable.task_head_nologging_nor, R.drawable.task_head_nologging_nor);
                nameView.setText(infor.getNickName());
                // Only the number sits inside the font tag, so Html.fromHtml colours the count and
                // leaves the label plain.
                String esStr = "军功 <font color=\"#ffdb0c\">" + task.getMilitaryExploit() + "</font>";
                exploitView.setText(Html.fromHtml(esStr));
                String payStr = "金币 <font color=\"#ffdb0c\">" + task.getMilitarPay() + "</font>";
                payView.setText(Html.fromHtml(payStr));
                rankNameView.setText(task.getRankName());
                timeView.setText(infor.getMilitaryTime());
                ImageLoader.getInstance().loadImage(rankImage, task.getRankIcon());
                UserInfoManager.getInstance().checkLevelUp(activity);

                // Logged-in users keep the invite entry only while not yet invited. Invited with
                // 10 items removes index 8, and not invited with any other count adds it back. The
                // other two combinations leave the list alone.
                if (menuItems != null && menuItems.size() > 0) {
                    if (task.getIsInvited() && menuItems.size() == 10) {
                        menuItems.remove(8);
                        if (menuAdapter != null) {
                            menuAdapter.notifyDataSetChanged();
                        }
                    } else if (!task.getIsInvited() && menuItems.size() != 10) {
                        MenuItem item = new MenuItem();
                        item.setIconRes(menuIcons[8]);
                        item.setTitle(AppApplication.getInstance().getString(R.string.set_yaoqingma));
                        menuItems.add(8, item);
                        if (menuAdapter != null) {
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // A logged-in user who tapped exchange since the last refresh gets the counter cleared
            // and the task data refetched.
            if (UserInfoManager.getInstance().hasTask() && exchangeClicks > 0) {
                exchangeClicks = 0;
                UserInfoManager.getInstance().fetchTasks(getActivity(), false);
            }
            // Runs on every refresh but only acts until its preference flag is stored.
            postFirstTaskEvent();
        }
    }

    @Override
    public void onScrollChanged(int y) {
    }

    /**
     * Posts the event bound to the read-mode menu item.
     */
    private void switchToMessageTab() {
        // EventBus delivers by the posted type, so any ArrayList subscriber receives this list
        // holding "1" and then true.
        ArrayList<Object> objects = new ArrayList<>();
        objects.add("1");
        objects.add(true);
        EventBus.getDefault().post(objects);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow menuItems order. With the invite entry removed, every index from 8 up
        // shifts down by one, and case 8 handles that shift.
        switch (position) {
            case 0: //阅读模式
                switchToMessageTab();
                break;
            case 1://任务中心
                Intent task = new Intent(activity, UserTaskActivity.class);
                startActivity(task);
                // Each StatService.onEvent call records one count (the last argument) under the
                // given event id and label.
                StatService.onEvent(activity, "052", "任务中心", 1);
                break;
            case 2://兑换
                if(UserInfoManager.getInstance().hasTask()) {
                    // Counted so the next refreshUserInfo refetches tasks after the exchange page
                    // closes.
                    exchangeClicks++;
                    UserInfoManager.getInstance().showOpenWebPage(activity, "",
                            UserInfoManager.getInstance().getUserInfo().getTask().getExchangeUrl());
                } else {
                    // Guests go to login instead of the exchange page, and the tap is not counted.
                    UserInfoManager.getInstance().openLogin(getActivity());
                }
                break;
            case 3://搜索
                Intent search = new Intent(activity, SearchActivity.class);
                startActivity(search);
                break;
            case 4://我的游戏
                Intent game = new Intent(activity, GameDownloadActivity.class);
                startActivity(game);
                StatService.onEvent(activity, "007", "右上角我的游戏", 1);
                break;
            case 5://回帖
                if(UserInfoManager.getInstance().hasTask()) {
                    Intent topic = new Intent(activity, MyHomepageDynamicActivity.class);
                    // The dynamic page gets the uid as parameter1 and true as parameter2. The
                    // follow page below takes "0" first and the uid second.
                    topic.putExtra("parameter1", UserInfoManager.getInstance().getUserInfo().getUid());
                    topic.putExtra("parameter2", true);
                    startActivity(topic);
                } else {
                    UserInfoManager.getInstance().openLogin(activity);
                }
                break;
            case 6://收藏
                Intent collect = new Intent(activity, MyHomePageCollectionActicity.class);
                startActivity(collect);
                StatService.onEvent(activity, "052", "我的收藏", 1);
                break;
            case 7://关注
                if(UserInfoManager.getInstance().hasTask()){
                    Intent attention = new Intent(activity, AttentionAndFansSwitchPageActivity.class);
                    attention.putExtra("parameter1", "0");
                    attention.putExtra("parameter2", UserInfoManager.getInstance().getUserInfo().getUid());
                    startActivity(attention);
                    StatService.onEvent(activity, "052", "我的关注", 1);
                } else {
                    UserInfoManager.getInstance().openLogin(activity);
                }
                break;
            case 8://邀请码
                // A 9-item list means the invite entry is gone, so position 8 is feedback. With 10
                // items it is the invite code, opened for result with request code 1, and guests
                // are sent to login instead.
                if (menuItems != null && menuItems.size() == 9) {
                    Intent feedBack = new Intent(activity, AliFeedBackActivity.class);
                    startActivity(feedBack);
                    StatService.onEvent(activity, "052", "帮助和反馈", 1);
                } else {
                    if(UserInfoManager.getInstance().hasTask()) {
                        Intent invicode = new Intent(activity, InvicodeActivity.class);
                        startActivityForResult(invicode, 1);
                    } else {
                        UserInfoManager.getInstance().openLogin(activity);
                    }
                }
                break;
            case 9://帮助和反馈
                // Reached only when the list has 10 items, since a 9-item grid has no position 9.
                Intent feedback = new Intent(activity, AliFeedBackActivity.class);
                startActivity(feedback);
                StatService.onEvent(activity, "052", "帮助和反馈", 1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks are told apart by view id. The background view registered in initViews
        // matches no case, so its taps do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.civ_userinfor_avater://头像
                    if(UserInfoManager.getInstance().hasTask()) {
                        Intent dynamic = new Intent(activity, MyHomepageDynamicActivity.class);
                        dynamic.putExtra("parameter1", UserInfoManager.getInstance().getUserInfo().getUid());
                        startActivity(dynamic);
                        StatService.onEvent(activity, "052", "头像点击", 1);
                    } else {
                        UserInfoManager.getInstance().openLogin(activity);
                    }
                    break;
                case R.id.iv_set://设置
                    Intent set = new Intent(activity, SetActivity.class);
                    startActivity(set);
                    StatService.onEvent(activity, "052", "设置", 1);
                    break;
                case R.id.ll_valuecontainer://军功金币奖励明细
                    if(UserInfoManager.getInstance().hasTask()) {
                        // Guests get no rules page here, but the statistics event is still
                        // recorded.
                        UserInfoManager.getInstance().showOpenWebPage(activity, "奖励规则",
                                UserInfoManager.getInstance().getUserInfo().getTask().getRewardUrl());
                    }
                    StatService.onEvent(activity, "052", "军功金币奖励明细", 1);
                    break;
                case R.id.ll_tologin://游客登陆
                    // Opens login only for guests; logged-in taps on this layout do nothing.
                    if(!UserInfoManager.getInstance().hasTask()) {
                        UserInfoManager.getInstance().openLogin(activity);
                    }
                    break;
            }
        }
    }

    /**
     * 首次显示功能时触发
     */
    private void postFirstTaskEvent() {
        // The flag is stored before posting, so the list holding "3" goes out only once while the
        // flag stays set. A finishing activity neither posts nor sets the flag, which leaves it
        // for the next refresh.
        if (!PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowExploitKey, false)) {
            if (!activity.isFinishing()) {
                PreferenceHelper.getInstance().putBoolean(PrefKeys.firstShowExploitKey, true);
                ArrayList<Object> objects = new ArrayList<>();
                objects.add("3");
                EventBus.getDefault().post(objects);
            }
        }
    }

    /**
     * Indexed in step with menuIcons: 0 read mode (replaced in onCreateView), 8 invite code, 9
     * feedback. It is filled during instance initialization, so AppApplication.getInstance() must
     * already return the application.
     */
    private String[] menuTitles = {AppApplication.getInstance().getString(R.string.userinfor_readmode),
            AppApplication.getInstance().getString(R.string.userinfor_today_task),
            AppApplication.getInstance().getString(R.string.userinfor_exchange),
            AppApplication.getInstance().getString(R.string.userinfor_search),
            AppApplication.getInstance().getString(R.string.userinfor_mygame),
            AppApplication.getInstance().getString(R.string.userinfor_mytopic),
            AppApplication.getInstance().getString(R.string.userinfor_collection),
            AppApplication.getInstance().getString(R.string.userinfor_myfollow),
            AppApplication.getInstance().getString(R.string.set_yaoqingma),
            AppApplication.getInstance().getString(R.string.set_yijian)};
    /**
     * Ten icons; this length sets how many entries onCreateView builds, and index 8 is reused
     * whenever the invite entry is re-added.
     */
    private int[] menuIcons = {R.drawable.user_list_night, R.drawable.user_list_fight, R.drawable.user_list_exchange,
            R.drawable.user_list_search, R.drawable.user_list_game, R.drawable.user_list_topic,
            R.drawable.user_list_collect, R.drawable.user_list_concern, R.drawable.user_list_code,
            R.drawable.user_list_help};
    /**
     * Holds 10 entries with the invite code at index 8, or 9 without it; item clicks and
     * refreshUserInfo decide by that size.
     */
    private ArrayList<com.app.micaihu.view.main.mine.MineFragment.MenuItem> menuItems = new ArrayList<MineFragment.MenuItem>();
    private ArrayList<MineFragment.MenuItem> backupItems = new ArrayList<MineFragment.MenuItem>();
}
