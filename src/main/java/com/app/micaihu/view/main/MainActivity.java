/*
 * Hosts the five bottom tabs. It builds one fragment per tab, reuses any the system restored, and
 * hands them to a FragmentSwitcher that shows one at a time. Clicks go through onClick to
 * switchTab, which releases videos before changing tab and then marks the selected button. The
 * current tab survives recreation under the "tab" key, and the EventBus register in onCreate is
 * paired with the unregister in onDestroy for list events that recreate the screen or update the
 * unread badge.
 */
package com.app.micaihu.view.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.FragmentSwitcher;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.manager.ActivityPopupManager;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.main.home.HomeFragment;
import com.app.micaihu.view.main.home.RankFragment;
import com.app.micaihu.view.main.mine.MineFragment;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;
import com.app.micaihu.view.main.topic.recommend.TopicPagerFragment;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主界面：底部五个标签（首页、排行、社区、消息、我的），每个标签一个 Fragment，由 FragmentSwitcher
 * 切换时显示/隐藏；它也告诉 ActivityPopupManager 当前标签（首页的弹窗只在首页标签上出）。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These tab indices match positions in tabIds and in createFragment's switch, so reordering
     * tabIds means changing them too.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MSG = 3;

    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_rank, R.id.main_tab_topic,
            R.id.main_tab_msg, R.id.main_tab_mine};
    /**
     * Indexed like tabIds; the entry at TAB_HOME must be a HomeFragment, because onClick casts it.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentSwitcher switcher;
    private TextView msgCountView;

    /**
     * 列表加载状态回调：开始刷新、刷新结束
     */
    public interface ListStateListener {
        void onRefreshStart();

        void stopRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showBaseLayout = false;
        swipeEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        msgCountView = (TextView) findViewById(R.id.main_tab_msg_count);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        for (int i = 0; i < tabIds.length; i++) {
            fragments.add(createFragment(i));
        }
        // Fragments restored by the system after a recreate take their tab's place, so none is added twice.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < tabIds.length; i++) {
                // Matching is by exact class, so a restored fragment replaces the freshly built
                // one of the same type, and restored fragments of any other class are ignored.
                if (fragments.get(i).getClass() == restored.getClass()) {
                    fragments.set(i, restored);
                }
            }
        }
        // Must exist before switchTab and getCurrentTab run, because both go through it.
        switcher = new FragmentSwitcher(getSupportFragmentManager(), fragments, R.id.main_content, tabIds.length);
        // The switcher itself becomes the popup manager's listener, so popup decisions follow its
        // tab changes.
        ActivityPopupManager.getInstance().setListener(switcher);
        // A fresh start, or a bundle without "tab", opens home; after recreation the tab saved in
        // onSaveInstanceState comes back.
        int tab = savedInstanceState != null ? savedInstanceState.getInt("tab", TAB_HOME) : TAB_HOME;
        switchTab(tab);
        EventBus.getDefault().register(this);
        // A user kept from the last run gets a fresh token (and its tasks) from the server.
        UserInfoManager.getInstance().refreshLogin(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can reopen the same tab.
        outState.putInt("tab", getCurrentTab());
    }

    public int getCurrentTab() {
        return switcher.getCurrentIndex();
    }

    /**
     * Any index other than 1 to 4 yields a HomeFragment.
     */
    private Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return new RankFragment();
            case 2:
                return new TopicPagerFragment();
            case 3:
                return new MsgCenterFragment();
            case 4:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    public void switchTab(int tab) {
        // Choosing the tab already shown skips both the release and the switch, but the selection
        // marks are still refreshed.
        if (tab != getCurrentTab()) {
            // Released before switching, so a player in the tab being hidden does not keep
            // playing.
            JCVideoPlayer.releaseAllVideos();
            switcher.switchTo(tab);
        }
        // Selection follows getCurrentTab after the switch, not the requested index, so the
        // buttons show what the switcher actually displays.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == getCurrentTab());
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view id back to its tab index; a view whose id is not in tabIds is
        // ignored.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                // A second tap on the home tab refreshes the page shown there.
                if (i == TAB_HOME && getCurrentTab() == TAB_HOME) {
                    ((HomeFragment) fragments.get(i)).startRefresh((ImageView) findViewById(R.id.main_tab_home_icon));
                } else {
                    switchTab(i);
                }
                // Returns at the first match so that only one tab action runs per click.
                return;
            }
        }
    }

    /**
     * 列表事件：["1", …] 阅读模式切换后重建界面；["4", 未读数] 消息标签上的未读数。
     */
    public void onEventMainThread(List<Object> event) {
        // Null or empty events are dropped, because the first element carries the event code.
        if (event == null || event.isEmpty()) {
            return;
        }
        if ("1".equals(event.get(0))) {
            // Rebuilds the whole activity; the shown tab comes back through onSaveInstanceState.
            recreate();
        } else if ("4".equals(event.get(0)) && event.size() > 1) {
            // The cast expects an Integer as the second element; for example 120 shows "99+", 5
            // shows "5", and 0 hides the badge.
            int count = (Integer) event.get(1);
            msgCountView.setText(count > 99 ? "99+" : String.valueOf(count));
            msgCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, the exit logic does not run.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Two presses within 2 s leave the app.
        long now = System.currentTimeMillis();
        // Example: presses at t and t+1500 ms leave the app, while a second press at t+2500 ms
        // only shows the toast again and restarts the 2 s window.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtil.showToast(getString(R.string.main_press_again_exit));
        } else {
            ActivityStackManager.getInstance().finishAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate so the bus no
        // longer delivers events to this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
