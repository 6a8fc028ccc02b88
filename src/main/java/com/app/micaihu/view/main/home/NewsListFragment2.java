/*
 * Shows one channel's news list: onCreate reads the channel id, name, type and focus flag from the
 * arguments, and loadData turns the current page and pageMark into a request whose result goes to
 * a NewsListCallback3 built with this fragment. The pull-down and pull-up handlers set pageMark
 * before calling the base class, so loadData knows which kind of load is running. Package-private
 * helpers filter loaded entries, insert ads and build list headers, and they share articleIds,
 * topNewsIndex and the ad fields. A top banner can auto-slide: a Timer runs AutoSlideTask, which
 * messages slideHandler, and onDestroy stops both.
 */
package com.app.micaihu.view.main.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.adapter2.NewsBannerAdapter;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoChannel;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.ColumnHorizontalScrollView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.PairViewPager;
import com.app.micaihu.custom.view.dataview.VideoChannelView;
import com.app.micaihu.manager.PushManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.set.SearchActivity;
import com.app.utils.pulltorefresh.PullLoadingLayout;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.extras.header.OnRefreshListener;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 新闻列表Fragment
 */

public class NewsListFragment2 extends BaseListFragment<NewsEntity> implements OnRefreshListener {

    /**
     * loadData treats any value of at least 1 as a pull-down and sends GET; any other value sends
     * POST.
     */
    int pageMark;                      //请求参数mark，下拉刷新为1，上拉加载为0
    private String channelId;         //频道ID，"9"为视频栏目
    private String channelName;
    String channelType;     //频道类型
    private View headerView;            //头条ViewPager头部视图
    private LinearLayout channelHeader; //视频频道头部视图，包含一个频道列表
    private View flushHeader;          //点击刷新头部视图
    boolean focusNews;                 //是否带有focus_news参数
    /**
     * Only filterInvalidNews fills it, and nothing in this class removes keys, so an ID seen once
     * is dropped from every later list, even after a pull-down refresh.
     */
    private HashMap<String, String> articleIds;//用于限制同一个页面同样的条目不会被添加多次
    boolean hasLoaded;
    boolean atBottom;     //是否已经滚动到底部
    /**
     * Starts at 0, so the first onResume refreshes the adapter unless StoragePaths.cacheModeE is
     * also 0.
     */
    private int lastAdapterVersion; //上次的显示模式
    int lastPosition = -1;
    /**
     * Written only by filterInvalidNews during pull-down loads; it keeps its last value otherwise.
     */
    int topNewsIndex = -1; //置顶文章在列表中的位置
    List<NewsEntity> pendingNews;


    /**
     * insertNativeAds passes adType to AdUtils.insertAdsWithKeys; insertFixedAds passes ads,
     * adInterval and extraAd to AdUtils.insertAds.
     */
    int adType;
    int adInterval;
    List<NativeAd> ads; //新闻列表中插入的广告
    NativeAd extraAd;

    Callback callback;
    /**
     * Replaced each time a banner with several dots is built; the previous timer is cancelled
     * first, so only one schedule runs.
     */
    private Timer slideTimer; //用于处理顶部轮播的
    /**
     * Package-visible so AutoSlideTask can post to it; it stays null until addHeaders builds a
     * banner with more than one dot, and it is then rebuilt for each new banner pager.
     */
    Handler slideHandler;


    public NewsListFragment2() {
        articleIds = new HashMap<>();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so that no further tick can post; the handler's queued
        // slide messages are dropped after that. The null checks cover a fragment that never
        // showed a banner.
        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer = null;
        }
        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @TargetApi(12)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fragment falls back to channel "0", name "null" and no type.
        channelId = bundle != null ? bundle.getString("id", "0") : "0";
        channelName = bundle != null ? bundle.getString("name", "null") : "null";
        channelType = bundle != null ? bundle.getString("type", null) : null;
        // focusNews is true only when focus_news is present and non-empty; any such string counts.
        focusNews = !TextUtils.isEmpty(bundle != null ? bundle.getString("focus_news") : null);
    }

    @Override
    protected void initData() {
        // The loading layout gets the search head layout and reports its refresh events to this
        // fragment; the scroll listener attached below starts load-more when the list stops at the
        // bottom.
        PullLoadingLayout footLayout = listView.getLoadingLayoutProxy(true, false);
        footLayout.setHeaderLayout(R.layout.layout_head_search);
        footLayout.setHeaderEnabled(true);
        footLayout.setOnRefreshListener(this);
        ((ListView) listView.getRefreshableView()).setOnScrollListener(new NewsListScrollListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示模式变化时刷新列表
        if (lastAdapterVersion != StoragePaths.cacheModeE) {
            // lastAdapterVersion is updated even when adapter is null, so a later resume does not
            // retry the refresh.
            if (adapter != null) adapter.notifyDataSetChanged();
            lastAdapterVersion = StoragePaths.cacheModeE;
        }


        try {
            // Push handling runs only when the flag and focusNews are set, the fragment is visible
            // and the host MainActivity is on tab 0. setUserVisibleHint repeats the same check, so
            // it fires from whichever of the two calls comes once every condition holds. Any
            // exception is printed and ignored.
            if (StoragePaths.cacheFlagG && focusNews && getUserVisibleHint()
                    && activity instanceof MainActivity && ((MainActivity) activity).getCurrentTab() == 0) {
                PushManager.getInstance().handlePush(getActivity(), null, "6");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//end onResume


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (StoragePaths.cacheFlagG && focusNews && getUserVisibleHint()
                    && activity instanceof MainActivity && ((MainActivity) activity).getCurrentTab() == 0) {
                PushManager.getInstance().handlePush(getActivity(), null, "6");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData(boolean isReflash) {
        // currentPage comes from the base class; every value is sent as a string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "" + channelId);
        params.put("page", "" + currentPage);
        params.put("mark", "" + pageMark);


        NewsListCallback3 callback = null;
        // Pull-down loads use GET and load-more uses POST; channel "9" goes to the video endpoint
        // in both cases, all with the same response type.
        if (pageMark >= 1) {

            callback = new NewsListCallback3(this, isReflash);
            if (TextUtils.equals(channelId, "9")) {
                //视频栏目
                requestGet("http://api.newsapp.example/video/videoColumn", new ChannelVideoColumnGetTypeToken(this).getType(), params, callback);
            } else {
                //新闻列表
                requestGet("http://api.newsapp.example/news/newsList", new ChannelNewsListGetTypeToken(this).getType(), params, callback);
            }


        } else {
            callback = new NewsListCallback3(this, isReflash);
            if (TextUtils.equals(channelId, "9")) {
                //视频栏目
                requestPost("http://api.newsapp.example/video/videoColumn", new ChannelVideoColumnPostTypeToken(this).getType(), params, callback);
            } else {
                //新闻列表
                requestPost("http://api.newsapp.example/news/newsList", new ChannelNewsListPostTypeToken(this).getType(), params, callback);
            }


        }


    }//end loadData


    /**
     * 回调此方法进行状态处理
     */
    @Override
    public void showState(int stateResult, CharSequence responseMsg) {
        // Codes 0 and 1 show the no-data view for an empty list and end the refresh 800 ms later
        // through different tasks. Code 2 shows the error view for an empty list and posts no
        // refresh-end task. Code 3 hides the load view when rows exist, otherwise it shows the
        // empty view, and it also ends the refresh. Any other code only gets the tip below.
        switch (stateResult) {
            case 0:
                if (items == null || items.size() == 0) {
                    loadView.showNoData(responseMsg);
                }
                if (listView != null) {
                    listView.postDelayed(new ListRefreshEndTask(this), 800);
                }
                break;
            case 1:
                if (items == null || items.size() == 0) {
                    loadView.showNoData(responseMsg);
                }
                if (listView != null) {
                    listView.postDelayed(new ListRefreshEndTaskB(this), 800);
                }
                break;
            case 2:
                if (items == null || items.size() == 0) {
                    loadView.showError(responseMsg);
                }
                break;
            case 3:
                if (items != null && items.size() > 0) {
                    loadView.hide();
                } else {
                    loadView.showEmpty(0, "");
                }
                if (listView != null) {
                    listView.postDelayed(new ListRefreshEndTaskC(this), 800);
                }

                break;
            default:
                break;
        }

        // A non-empty message is shown in notifyView and hidden 2000 ms later by HideTipRunnable.
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread
        // such as the main thread.
        if (responseMsg != null && !"".equals(responseMsg)) {
            notifyView.setText(responseMsg);
            notifyView.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new HideTipRunnable(this), 2000);
        }

    }//end showState


    /**
     * 顶部预留位置添加头部的处理
     *
     * @param list
     */
    void addHeaders(List<NewsEntity> list, List<VideoChannel> videochannels, boolean pullDownReflash) {
        // Pull-down calls only drop the old banner and manage the click-to-refresh header; other
        // calls rebuild the banner from list and add the video channel bar.
        if (listView == null) return;

        if (pullDownReflash) {
            //移除头条头部
            if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 1 && headerView != null) {
                ((ListView) listView.getRefreshableView()).removeHeaderView(headerView);
                headerView = null;
            }

            //添加点击刷新头部
            if (focusNews) {
                // The click-to-refresh header is inflated once and then reused; its clicks reach
                // onClick, which removes it and reloads.
                if (flushHeader == null) {
                    flushHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_click_flush, null);
                    flushHeader.setOnClickListener(this);
                }
                //下面这两个标记控制点击刷新头部只被添加一次
                if (flushHeader.getTag(R.id.tag_first) != null && (boolean) flushHeader.getTag(R.id.tag_first)) {
                    // Trace: after onClick sets tag false and tag_first true, the next pull-down
                    // only resets tag_first to false. The pull-down after that finds tag false,
                    // re-adds the header and sets tag true, so later pull-downs skip adding it.
                    flushHeader.setTag(R.id.tag_first, false);
                } else if (flushHeader.getTag() == null || !(boolean) flushHeader.getTag()) {
                    //尚未添加则添加为头部
                    flushHeader.setTag(true);
                    ((ListView) listView.getRefreshableView()).addHeaderView(flushHeader);
                }
            }
        }//end if(pullDownReflash){

        //添加头条头部
        else {
            // A null or empty list leaves any existing banner in place.
            if (list != null && list.size() != 0) {
                if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 1 && headerView != null) {
                    ((ListView) listView.getRefreshableView()).removeHeaderView(headerView);
                }

                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_newslist_head, null);

                ArrayList<ImageView> headerDataList = new ArrayList<ImageView>();
                TextView indexTextView = (TextView) headerView.findViewById(android.R.id.text1);

                ViewGroup group = (ViewGroup) headerView.findViewById(android.R.id.widget_frame);
                //添加头条头部页
                PairViewPager mViewPager = (PairViewPager) headerView.findViewById(R.id.head_vp);
                // A limit of size+2 keeps every page alive in the pager, wrap copies included.
                mViewPager.setOffscreenPageLimit(list.size() + 2);
                // Pages are built with wrap-around copies: for items A, B and C with thumbnails
                // the pager gets C, A, B, C, A and the dot group gets three dots. An item without
                // a thumbnail gets neither a page nor a dot, and a single item gets no copies.
                for (int j = 0; j < list.size(); j++) {
                    NewsEntity datas = list.get(j);
                    if (null != datas) {
                        //第一页之前加入最后一条，用于循环轮播
                        if (j == 0) {
                            NewsEntity last_datas = list.get(list.size() - 1);
                            if (last_datas != null && (list.size() > 1)) {
                                if (last_datas.getArticleThumb() != null && last_datas.getArticleThumb().length > 0) {
                                    CustomImageView last_image_head = new CustomImageView(activity);
                                    RelativeLayout.LayoutParams last_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    last_image_head.setLayoutParams(last_layoutParams);
                                    last_image_head.setTag(list.get(list.size() - 1));
                                    ImageLoader.getInstance().displayImage(last_image_head, last_datas.getArticleThumb()[0]);
                                    headerDataList.add(last_image_head);
                                }

                            }
                        }
                        if (datas.getArticleThumb() != null && datas.getArticleThumb().length > 0) {

                            CustomImageView image_head = new CustomImageView(activity);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            image_head.setLayoutParams(layoutParams);
                            image_head.setTag(datas);
                            ImageLoader.getInstance().displayImage(image_head, datas.getArticleThumb()[0]);
                            headerDataList.add(image_head);

                            ImageView imageview = new ImageView(activity);
                            imageview.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(activity, 7), ScreenUtil.dp2px(activity, 5)));
                            imageview.setImageResource(R.drawable.news_list_head_yuandian_selector);
                            group.addView(imageview);


                        }

                        //最后一页之后加入第一条，用于循环轮播
                        if (j == list.size() - 1) {
                            NewsEntity first_datas = list.get(0);
                            if (first_datas != null && (list.size() > 1)) {
                                if (first_datas.getArticleThumb() != null && first_datas.getArticleThumb().length > 0) {
                                    CustomImageView last_image_head = new CustomImageView(activity);
                                    RelativeLayout.LayoutParams last_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    last_image_head.setLayoutParams(last_layoutParams);
                                    last_image_head.setTag(list.get(0));
                                    ImageLoader.getInstance().displayImage(last_image_head, first_datas.getArticleThumb()[0]);
                                    headerDataList.add(last_image_head);
                                }

                            }
                        }

                    }
                }

                // With one dot or none the dot row is hidden; the same child count decides below
                // whether the banner auto-slides.
                if (group.getChildCount() <= 1)
                    group.setVisibility(View.GONE);
                NewsBannerAdapter adapter1 = new NewsBannerAdapter(headerDataList, group, list, indexTextView, activity, mViewPager);
                mViewPager.setAdapter(adapter1);
                // Item 1 is the first real page, because with more than one item, item 0 is the
                // wrap copy of the last one.
                mViewPager.setCurrentItem(1);
                mViewPager.setOnPageChangeListener(adapter1);

                if (list.get(0) != null) {
                    indexTextView.setText(list.get(0).getArticleTitle());
                }
                //默认选择第一项
                if (group.getChildAt(0) != null) {
                    // The selected dot is drawn at 8x6 dp instead of the 7x5 dp used for the
                    // others.
                    group.getChildAt(0).setSelected(true);
                    group.getChildAt(0).setLayoutParams((new LinearLayout.LayoutParams(ScreenUtil.dp2px(activity, 8), ScreenUtil.dp2px(activity, 6))));
                }
                ScreenUtil.setHeightRatio(mViewPager, 0.49f);
                /**如果图片小于等于1张则不轮播，否则添加轮播*/
                if (group.getChildCount() > 1) {
                    // The handler is rebuilt for this pager and adapter; the new timer ticks every
                    // 5000 ms after a first delay of 5000 ms.
                    slideHandler = new SlidePageHandler(this, mViewPager, adapter1);
                    if (slideTimer != null) {
                        slideTimer.cancel();
                        slideTimer = null;
                    }
                    slideTimer = new Timer();
                    slideTimer.schedule(new AutoSlideTask(this), 5000, 5000);
                }
                ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
            }



            /*
             * 加载视频新闻列表顶部频道导航
             */
            if (videochannels != null && videochannels.size() > 0  && channelHeader == null) {
                // The channel bar is built only while channelHeader is null, and nothing in this
                // class resets it, so it is added at most once per fragment.
                channelHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_videochannel, null);
                ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) channelHeader.findViewById(R.id.mColumnHorizontalScrollView);
                mColumnHorizontalScrollView.visibleCount = 3;//每页显示多少份
                LinearLayout mRadioGroup_content = (LinearLayout) channelHeader.findViewById(R.id.mRadioGroup_content);
                ImageView shade_left = (ImageView) channelHeader.findViewById(R.id.shade_left);
                ImageView shade_right = (ImageView) channelHeader.findViewById(R.id.shade_right);
                RelativeLayout rl_column = (RelativeLayout) channelHeader.findViewById(R.id.rl_column);
                //初始化HorizontalScrollView
                mColumnHorizontalScrollView.initColumns(activity, ScreenUtil.getScreenWidth(), videochannels.size(), mRadioGroup_content, shade_left, shade_right, rl_column);
                int count = videochannels.size();
                // Each tab gets the item width that initColumns computed from the screen width and
                // the channel count; null channels get no tab.
                int itemwidth =mColumnHorizontalScrollView.getItemWidth();
                // One listener instance is shared by all tabs.
                VideoChannelClickListener videoClickListener = new VideoChannelClickListener(this);
                for (int j = 0; j < count; j++) {
                    if (videochannels.get(j) != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        VideoChannelView tab = new VideoChannelView(activity);
                        tab.bindChannel(videochannels.get(j));
                        tab.setOnClickListener(videoClickListener);
                        mRadioGroup_content.addView(tab, j, params);
                    }
                }
                ((ListView) listView.getRefreshableView()).addHeaderView(channelHeader);
            }
        }//end else

    }//end addHeaders


    /**
     * 删除无法显示的文章和重复的文章，在显示列表前处理
     */
    void filterInvalidNews(List<NewsEntity> newsList, boolean pullDownReflash) {
        // Null and empty lists are left unchanged. Each removal is followed by j--, so the element
        // that shifts into slot j is checked next. Null entries are kept.
        if (newsList == null || newsList.size() == 0) return;
        //删除无效文章
        for (int j = 0; j < newsList.size() && j < newsList.size(); j++) {
            NewsEntity temp = newsList.get(j);
            if (temp != null) {
                //视频文章：状态不可用或没有播放地址则删除
                if (TextUtils.equals(temp.getArticleType(), "3")
                        || TextUtils.equals(temp.getArticleType(), "12")) {
                    // Entries of type "3" or "12" survive only when the URL status is "1", "2" or
                    // "3" and at least one of the two video URLs is non-empty.
                    if (!TextUtils.equals(temp.getUrlStatus(), "1")
                            && !TextUtils.equals(temp.getUrlStatus(), "2")
                            && !TextUtils.equals(temp.getUrlStatus(), "3")) {
                        newsList.remove(j);
                        j--;
                        continue;
                    }
                    if (TextUtils.isEmpty(temp.getVideoUrl()) && TextUtils.isEmpty(temp.getVideoCurl())) {
                        newsList.remove(j);
                        j--;
                        continue;
                    }
                }
                //不支持的文章类型则删除
                if (TextUtils.isEmpty(ArticleRouter.articleTypeLabel(temp.getArticleType()))) {
                    // Any type for which ArticleRouter.articleTypeLabel returns an empty label is
                    // removed.
                    newsList.remove(j);
                    j--;
                } else {
                    //记录置顶文章的位置
                    if (pullDownReflash && "1".equals(temp.getArticleAttr()) && !"10".equals(temp.getArticleType())) {
                        // When several entries are pinned, the last one wins. Only later entries
                        // can still be removed after this, so j is its final index in the filtered
                        // list.
                        topNewsIndex = j;
                    }
                    //过滤ID重复的条目
                    if (articleIds.get(temp.getArticleId()) == null) {
                        // The first occurrence of an ID is kept and recorded; later copies in this
                        // list or in any later list are removed.
                        articleIds.put(temp.getArticleId(), temp.getArticleId());
                    } else {
                        newsList.remove(j);
                        j--;
                    }
                }

            }

        }//end filter
    }//end filterInvalidNews

    void insertFixedAds(List<NewsEntity> newsList) {
        // Does nothing when no fixed ads are loaded; otherwise it passes the number of rows
        // already shown as the offset, together with adInterval and extraAd.
        if (ads == null || ads.size() == 0) {
            return;
        }
        int offset = items == null ? 0 : items.size();
        AdUtils.insertAds(newsList, ads, offset, adInterval, extraAd);
    }

    void insertNativeAds(List<NewsEntity> newsList, List<NativeAd> nativeAds) {
        AdUtils.insertAdsWithKeys(newsList, nativeAds, adType);
    }


    /**
     * Places ads by their 1-based row in the whole list. With 10 rows already shown, datas[0] is
     * row 11, so an ad whose getAdPosition() is 11 is inserted at datas index 0.
     */
    final void insertAdsByPosition(List<NewsEntity> ads, List<NewsEntity> datas) {
        if (ads == null || ads.size() == 0 || datas == null || datas.size() == 0) return;
        int offset = items == null ? 0 : items.size();
        int addedAdCount = datas.size();
        // addedAdCount grows with each insert, so the loop also reaches the shifted tail. Row
        // numbers above the last ad's position end the loop, so that ad is taken as the highest
        // position.
        for (int j = 0; j < addedAdCount; j++) {
            int dataIndex = offset + j + 1;
            if (dataIndex > ads.get(ads.size() - 1).getAdPosition()) {
                break;
            }
            for (int i = 0; i < ads.size(); i++) {
                if (dataIndex == ads.get(i).getAdPosition()) {
                    datas.add(j, ads.get(i));
                    addedAdCount++;
                    break;
                }


            }
        }
    }


    //下拉刷新
    @Override
    public void onPullDownRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageMark is set before the base call so that any load it starts sees the pull-down
        // value; a statistics event named after the channel is then logged.
        pageMark = 1;
        super.onPullDownToRefresh(refreshView);
        StatService.onEvent(activity, "013", channelName + "列表下拉", 1);
    }

    //上拉加载更多
    @Override
    public void onPullUpRefresh(PullToRefreshBase<ListView> refreshView) {
        pageMark = 0;
        super.onPullUpToRefresh(refreshView);
        StatService.onEvent(activity, "014", channelName + "列表上拉", 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows, so the header count is subtracted. The result is clamped
        // to the item range, so a tap on a header opens item 0.
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            position -= ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        if (items.size() == 0) {
            return;
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        NewsEntity entity = items.get(position);
        // When ArticleRouter cannot open the entry, a type "100" row resets the list and returns
        // before being marked as read.
        if (!ArticleRouter.openArticle(entity, activity, "1")) {
            if (entity == null) return;
            if (TextUtils.equals(entity.getArticleType(), "100")) {
                resetList();
                StatService.onEvent(activity, "032", channelName, 1);
                return;
            }
        }
        // Rows that reach this point get their title disabled at once, and their ID is recorded as
        // seen through NewsListAdapter2.
        TextView view1 = (TextView) view.findViewById(R.id.item_public_title);
        if (view1 != null) view1.setEnabled(false);
        NewsListAdapter2.addNewsSee(entity.getArticleId());
    }

    @Override
    public void startActivity(Intent intent) {
        // Uses the host activity when one is attached; otherwise it falls back to the fragment's
        // own startActivity.
        if (activity != null) activity.startActivity(intent);
        else super.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        super.onClick(v);
        if (v.getId() == R.id.search) {
            startActivity(new Intent(activity, SearchActivity.class));
        }
        else if (v.getId() == R.id.news_click_flush) {
            // The tags mark the header as removed and make the next pull-down skip re-adding it
            // (see addHeaders). The reload reuses whatever pageMark the last pull set.
            if (listView != null && flushHeader != null) {
                flushHeader.setTag(false);//标记为未添加
                flushHeader.setTag(R.id.tag_first, true);//下次刷新时跳过添加
                ((ListView) listView.getRefreshableView()).removeHeaderView(flushHeader);
            }
            loadData(true);
        }


    }//end onClick


    /**
     * public 提供一些数据给外部
     */
    public List getNewsList() {
        // Returns the fragment's own items list, not a copy.
        return items;
    }

    @Override
    public void onSearchClick(View view) {
        startActivity(new Intent(activity, SearchActivity.class));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onLoadStart();

        void onLoadFinish();
    }

}
