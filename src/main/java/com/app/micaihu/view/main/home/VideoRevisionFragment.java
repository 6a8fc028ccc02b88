/*
 * Shows a single list of translated videos fetched from a revision endpoint, with
 * VideoRevisionCallback filling items and adapter. pageMark is sent as the mark parameter and also
 * gates the callback's listener calls; it is 0 until a pull-down sets it to 1. showState mirrors
 * the video column fragment: numeric states drive the load view, finish the refresh after a delay
 * and briefly show a notice. Pull-up and item clicks do nothing.
 */
package com.app.micaihu.view.main.home;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.view.main.MainActivity;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class VideoRevisionFragment extends BaseListFragment<VideoTranslate> {

    /**
     * Package-visible so VideoRevisionCallback can notify it; it is set via setListener and may be
     * null.
     */
    MainActivity.ListStateListener listener;
    int pageMark;

    @Override
    protected void initData() {
        // The cast picks the OnRefreshListener overload for the null argument.
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> backroundParams = new HashMap<>();
        // For example, before any pull-down mark is "0"; after one it is "1".
        backroundParams.put("mark", "" + pageMark);
        VideoRevisionCallback callback = new VideoRevisionCallback(this, refresh);
        requestPost("http://api.videoapp.example/video/revisionVideo", new VideoRevisionTypeToken(this).getType(), backroundParams, callback);
    }

    @Override
    public void showState(int state, CharSequence notice) {
        // 0 is a network error, 1 a message or no data, 2 loading, 3 content; the first three
        // touch the load view only while items is empty.
        switch (state) {
            case 0:
                if (items == null || items.size() == 0) {
                    loadView.showError(notice);
                }
                if (listView != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            if (listener != null) {
                                listener.stopRefresh();
                            }
                        }
                    }, 800);
                }
                break;
            case 1:
                if (items == null || items.size() == 0) {
                    loadView.showError(notice);
                }
                if (listView != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            if (listener != null) {
                                listener.stopRefresh();
                            }
                        }
                    }, 800);
                }
                break;
            case 2:
                if (items == null || items.size() == 0) {
                    loadView.showLoading(notice);
                }
                break;
            case 3:
                // State 3 hides the load view when items has entries, otherwise it shows the empty
                // view.
                if (items != null && items.size() > 0) {
                    loadView.hide();
                } else {
                    loadView.showEmpty(0, "");
                }
                if (listView != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            if (listener != null) {
                                listener.stopRefresh();
                            }
                        }
                    }, 800);
                }
                break;
        }
        // Non-empty notices appear in notifyView for 2000 ms; the callback passes "" with state 3,
        // so success shows none.
        if (notice == null || "".equals(notice)) {
            return;
        }
        notifyView.setText(notice);
        notifyView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Both counters reset to 1 before loading, which also lets the callback call the
        // listener's refresh hooks.
        pageMark = 1;
        currentPage = 1;
        loadData(true);
        StatService.onEvent(activity, "066", "视频列表下拉", 1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    public void setListener(MainActivity.ListStateListener listener) {
        this.listener = listener;
    }
}
