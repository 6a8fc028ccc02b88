/*
 * Lists game center entries with pull-to-refresh. It requests a page with the current page number
 * and refresh mode, and hands the reply to a callback that edits this fragment's list, rank entry
 * and rank position directly. A pull down sets mode 1 and a pull up sets mode 0 before the base
 * class proceeds. State changes go through showState, which switches the loading view, posts
 * delayed runnables that end the refresh animation, and flashes a message tip for two seconds.
 * Tapping a row opens the game's detail screen.
 */
package com.app.micaihu.view.main.game.rank;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.game.GameCenterList;
import com.app.micaihu.view.main.MainActivity.ListStateListener;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;

public class GameCenterFragment extends BaseListFragment<GameCenterEntity> {

    /**
     * Placeholder row standing for the rank list, and its index in items; -1 means none has been
     * placed yet.
     */
    GameCenterEntity rankEntity;
    int rankPosition = -1;
    /**
     * 1 for pull down and 0 for pull up; sent as "mark" and read by the callback to choose how a
     * reply merges into the list.
     */
    int refreshMode;
    ListStateListener rankListener;

    /**
     * 去重的map
     */
    private HashMap<String, String> listMap = new HashMap<String, String>();


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        TAG = "GameCenterFragment";
    }

    @Override
    protected void loadData(final boolean refresh) {

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", currentPage + "");
        paramsMap.put("mark", refreshMode + "");

        GameCenterCallback callback = new GameCenterCallback(this, refresh);

        requestPost("http://api.gamehub.example/game/gameCenter", new GameCenterTypeToken(this).getType(), paramsMap, callback);

    }

    /**
     * 去重（根据ID）
     */
    void removeDuplicates(List<GameCenterEntity> items, List<String> randomPositions) {

        // Seen ids stay in listMap for the fragment's lifetime, so a game already shown from an
        // earlier page is dropped too. Each removed game also drops the random position at the
        // same index, and i steps back to recheck the shifted slot: ids a,b,a,c end as a,b,c. Null
        // entries are skipped and kept.
        int currentPosition = 0;

        for (int i = 0; i < items.size(); i++) {

            if (i < items.size() && i >= 0) {

                currentPosition = i;

            } else {

                break;
            }

            GameCenterEntity item = items.get(currentPosition);
            if (item != null) {
                if (listMap.get(item.getArticleId()) == null) {
                    listMap.put(item.getArticleId(), item.getArticleId());
                } else {
                    items.remove(currentPosition);

                    if (randomPositions != null && currentPosition < randomPositions.size())
                        randomPositions.remove(currentPosition);

                    i--;
                }
            }

        }

    }

    /**
     * Returns an empty entity flagged with isRankList "0" as a placeholder when the reply has a
     * rank list, else null.
     */
    GameCenterEntity buildRankEntity(DataBean<GameCenterList> results) {

        List<GameCenterEntity> rankList = results.getData().getRankList();

        if (null != rankList && rankList.size() > 0) {
            GameCenterEntity rankEntity = new GameCenterEntity();
            rankEntity.setIsRankList("0");
            return rankEntity;
        } else {
            return null;
        }
    }

    /**
     * Only type 4, no data, is handled: after 800 ms the empty view is shown with the given icon
     * resource and messages.
     */
    @Override
    public void setLoadingState(int type, int resId, String... message) {
        switch (type) {
            // 4: no data
            case 4:
                listView.postDelayed(new ShowErrorRunnable(this, resId, message), 800);
                break;

            default:
                break;
        }
    }

    @Override
    public void showState(int state, CharSequence message) {

        // States are 0 network error, 1 server error, 2 loading and 3 loaded. The error and
        // loading views appear only while the list is empty, so rows already shown stay visible.
        switch (state) {
            // 0: network error
            case 0:
                if (items == null || items.size() == 0) {
                    loadView.showError(message);
                }
                if (listView != null)
                    listView.postDelayed(new CompleteLoadRunnable(this), 800);

                break;
            // 1: error message from the server
            case 1:
                if (items == null || items.size() == 0) {
                    loadView.showError(message);
                }
                if (listView != null)
                    listView.postDelayed(new CompleteRefreshRunnable(this), 800);

                break;

            // 2: loading
            case 2:
                if (items == null || items.size() == 0) {
                    loadView.showLoading(message);
                }
                break;

            // 3: loaded
            case 3:

                if (items != null && items.size() > 0) {
                    loadView.showContent();
                } else {
                    loadView.showEmpty(0, "");
                }
                if (listView != null)
                    listView.postDelayed(new CompleteListRunnable(this), 800);

                break;

            default:
                break;
        }

        // Any non-empty message is also shown in the tip view, which HideTipRunnable hides after 2
        // seconds.
        if (message == null || "".equals(message))
            return;
        notifyView.setText(message);
        notifyView.setVisibility(View.VISIBLE);

        // The handler is bound to the looper of the calling thread.
        Handler handle = new Handler();
        handle.postDelayed(new HideTipRunnable(this), 2000);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // List rows are ahead of items by the list's header rows. The result is clamped into range:
        // row 0 gives index 0, and row 25 with 20 items gives 19.
        position -= listView.getRefreshableView().getHeaderViewsCount();

        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        GameCenterEntity item = items.get(position);
        if (item == null || activity == null)
            return;

        Intent intent = new Intent();
        intent.putExtra("parameter1", item.getArticleId());
        intent.setClass(activity, GameDetailActivity.class);
        startActivity(intent);
        // Logs an analytics event for the game click after starting the detail screen.
        StatService.onEvent(AppApplication.getInstance(), "067", "游戏列表游戏点击", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    public void onVisibleToUser() {

    }

    public void setRankListener(ListStateListener rankListener) {
        this.rankListener = rankListener;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pView) {
        // The mode is set before the base call, so a request the base class starts sends mode 1
        // and its callback treats the reply as a pull-down refresh.
        refreshMode = 1;

        super.onPullDownToRefresh(pView);

        StatService.onEvent(activity, "066", "游戏列表下拉", 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pView) {
        // Pull up switches to mode 0, so a refreshing reply replaces the list.
        refreshMode = 0;

        super.onPullUpToRefresh(pView);

        StatService.onEvent(activity, "066", "游戏列表上拉", 1);
    }
}
