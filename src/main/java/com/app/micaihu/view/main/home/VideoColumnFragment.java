/*
 * Pulls pages of video articles into a pull-to-refresh list with a horizontal channel header.
 * loadData posts the current page number and hands the reply to VideoColumnCallback, which calls
 * back into filterNews, buildColumnHeader and showState and fills items and adapter. Those
 * package-visible fields are the state both classes share. showState maps numeric states to the
 * loading view, completes the refresh after a delay and briefly shows a notice, and item clicks
 * open the video detail screen.
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseHeadListFragment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoChannel;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.custom.view.ColumnHorizontalScrollView;
import com.app.micaihu.custom.view.dataview.VideoChannelView;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.utils.util.ScreenUtil;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoColumnFragment extends BaseHeadListFragment<NewsEntity> {

    /**
     * Set through setListener and read by both this fragment and VideoColumnCallback to signal
     * refresh start and stop; it may stay null.
     */
    MainActivity.ListStateListener columnListener;
    /**
     * Index of the last entry with articleAttr "1" seen by filterNews during a refresh; -1 means
     * none has been seen since creation.
     */
    int topNewsIndex = -1;
    /**
     * Built at most once; a non-null value stops buildColumnHeader from adding a second header on
     * later refreshes.
     */
    private LinearLayout columnHeader;
    private HashMap<String, String> extraParams = new HashMap<>();

    @Override
    protected void initData() {
        TAG = "VideoFragment";
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> backroundParams = new HashMap<>();
        // currentPage comes from the base fragment and is sent as a decimal string, e.g. 2 becomes
        // "2".
        backroundParams.put("page", "" + currentPage);
        VideoColumnCallback callback = new VideoColumnCallback(this, refresh);
        requestPost("http://api.videoapp.example/video/videoColumn", new VideoColumnTypeToken(this).getType(), backroundParams, callback);
    }

    /*
     * 前端过滤分节目
     */
    void filterNews(List<NewsEntity> newsList, boolean refresh) {
        // An entry is kept only if its articleType is "3" or "12", its urlStatus is "1", "2" or
        // "3", and it has a video curl or url; null entries are skipped but kept.
        if (newsList == null || newsList.size() == 0) return;
        int index = 0;
        for (; index < newsList.size() && index < newsList.size(); index++) {
            NewsEntity news = newsList.get(index);
            if (news == null) continue;
            if (!TextUtils.equals(news.getArticleType(), "3") && !TextUtils.equals(news.getArticleType(), "12")) {
                // Removing an entry shifts later entries left, so index-- makes the loop examine
                // the same slot again; e.g. in [A,B] with A rejected, B moves to slot 0 and is
                // checked next.
                newsList.remove(index);
                index--;
            } else if (!TextUtils.equals(news.getUrlStatus(), "1") &&
                    !TextUtils.equals(news.getUrlStatus(), "2") &&
                    !TextUtils.equals(news.getUrlStatus(), "3")) {
                newsList.remove(index);
                index--;
            } else if (TextUtils.isEmpty(news.getVideoCurl()) && TextUtils.isEmpty(news.getVideoUrl())) {
                newsList.remove(index);
                index--;
            } else if (refresh && "1".equals(news.getArticleAttr())) {
                // This is reached only on refresh and only for kept entries, so the index points
                // into the filtered list; with several matches the last one wins.
                topNewsIndex = index;
            }
        }
    }

    void buildColumnHeader(NewsList videoList) {
        // Requires both a response and no existing header; an empty or null channel list leaves
        // columnHeader null, so a later refresh can try again.
        if (videoList != null && columnHeader == null) {
            List<VideoChannel> channelList = videoList.getColumnCateList();
            if (channelList != null && channelList.size() > 0) {
                columnHeader = (LinearLayout) (LayoutInflater.from(getActivity())).inflate(R.layout.layout_videochannel, null);
                ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) columnHeader.findViewById(R.id.mColumnHorizontalScrollView);
                // visibleCount is set to 3 before initColumns, which receives the screen width and
                // channel count; getItemWidth then supplies the width of each channel view.
                mColumnHorizontalScrollView.visibleCount = 3;
                LinearLayout mRadioGroup_content = (LinearLayout) columnHeader.findViewById(R.id.mRadioGroup_content);
                ImageView shade_left = (ImageView) columnHeader.findViewById(R.id.shade_left);
                ImageView shade_right = (ImageView) columnHeader.findViewById(R.id.shade_right);
                RelativeLayout rl_column = (RelativeLayout) columnHeader.findViewById(R.id.rl_column);
                mColumnHorizontalScrollView.initColumns(activity, ScreenUtil.getScreenWidth(), channelList.size(), mRadioGroup_content, shade_left, shade_right, rl_column);
                int itemWidth = mColumnHorizontalScrollView.getItemWidth();
                // One ChannelClickListener is shared by all channel views; it reads the channel
                // from the clicked view's tag.
                ChannelClickListener cl = new ChannelClickListener(this);
                for (int i = 0; i < channelList.size(); i++) {
                    if (channelList.get(i) != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        VideoChannelView mChannelView = new VideoChannelView(activity);
                        mChannelView.bindChannel(channelList.get(i));
                        mChannelView.setOnClickListener(cl);
                        mRadioGroup_content.addView(mChannelView, i, params);
                    }
                }
                ((ListView) listView.getRefreshableView()).addHeaderView(columnHeader);
            }
        }
    }


    @Override
    protected void showState(int state, CharSequence notice) {
        // States: 0 is a network error, 1 an error or no-data message, 2 loading, 3 content shown.
        // States 0, 1 and 2 change the load view only when items is empty, so a failed load-more
        // keeps the current list visible.
        switch (state) {
            case 0:
                if (items == null || items.size() == 0) {
                    loadView.showError(notice);
                }
                if (listView != null) {
                    // Refresh completion and stopRefresh both run 800 ms after the state change,
                    // not at once.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            if (columnListener != null) {
                                columnListener.stopRefresh();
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
                            if (columnListener != null) {
                                columnListener.stopRefresh();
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
                            if (columnListener != null) {
                                columnListener.stopRefresh();
                            }
                        }
                    }, 800);
                }
                break;
        }
        // A null or empty notice skips the banner; otherwise notifyView shows it for 2000 ms.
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions count header rows first, e.g. with 2 headers a tap at position 2 maps to items
        // index 0.
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            position = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        // Assumes items is non-null; an empty list ignores the tap.
        if (items.size() == 0) {
            return;
        }
        // Out-of-range positions are clamped to the first or last item rather than ignored.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        NewsEntity news = items.get(position);
        if (news != null) {
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("parameter1", news.getArticleId());
            intent.putExtra("parameter2", "1");
            startActivity(intent);
            StatService.onEvent(activity, "055", "原创视频", 1);
        }
    }

    public void setListener(MainActivity.ListStateListener columnListener) {
        this.columnListener = columnListener;
    }
}
