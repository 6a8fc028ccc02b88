/*
 * Shows one news column as a pull-to-refresh list, with an optional image carousel header and a
 * two-video header. loadData builds the request from the column id, page and requestMode, which
 * pull-down sets to 1 and pull-up to 0, and picks GET or POST and the video or news endpoint. The
 * helpers act on each batch: filterArticles drops unusable or already seen articles and records
 * the top item index, while insertAds, insertNativeAds and insertAdsByPosition splice ads into the
 * batch. showHeaderViews rebuilds the headers, and showStatus maps state codes to the load view,
 * ends the refresh after a delay and flashes a message. A Timer drives the carousel and is
 * cancelled whenever headers are rebuilt or the view is torn down.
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
import com.app.micaihu.base.BaseListFragment2;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.bean.news.VideoEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.PairViewPager;
import com.app.micaihu.manager.PushManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.set.SearchActivity;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.base.listener.OnRefreshListener;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class NewsListFragment3 extends BaseListFragment2<NewsEntity> implements OnRefreshListener {
    /**
     * circleAd and circleAdNum are handed to AdUtils.insertAds together with nativeAds.
     */
    NativeAd circleAd;
    int circleAdNum;
    /**
     * Schedules carousel auto-scroll; it is cancelled and cleared whenever headers are rebuilt or
     * the view is destroyed.
     */
    private Timer carouselTimer;
    List<NewsEntity> adArticles;
    private String columnId;
    private String columnName;
    String columnType;
    Handler delayHandler;
    private boolean firstVisit;
    private View headerView;
    /**
     * Offset passed to AdUtils.insertAdsWithKeys when native ads are placed.
     */
    int newsCount;
    NewsEntity pendingEntity;
    MainActivity.ListStateListener loadingListener;
    List<NativeAd> nativeAds;
    boolean dataLoaded;
    /**
     * Holds 0 after view creation and pull-up and 1 after pull-down; it is sent as the mark
     * parameter, and any value of 1 or more makes loadData use GET.
     */
    int requestMode;
    private boolean statSent;
    /**
     * Last seen StoragePaths.cacheModeE; onResume compares against it to decide whether rows need
     * redrawing.
     */
    private int lastThemeVersion;
    private View videoHeaderView;
    int pendingIndex = -1;
    int insertPosition;
    /**
     * Index of the last pinned article found by filterArticles during a refresh; it starts at -1
     * and keeps its last value until another refresh overwrites it.
     */
    int topIndex = -1;
    /**
     * Used as a set of every accepted article id. It is never cleared in this class, so an id seen
     * on any earlier page is dropped from all later batches.
     */
    private HashMap<String, String> seenArticleIds = new HashMap<>();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation resets requestMode to 0, so the first load after it uses POST.
        this.requestMode = 0;
        return super.onCreateView(inflater, container, savedInstanceState);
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
        // Missing arguments fall back to column id "0", name "null" and a null type.
        this.columnId = bundle != null ? bundle.getString("id", "0") : "0";
        this.columnName = bundle != null ? bundle.getString("name", "null") : "null";
        this.columnType = bundle != null ? bundle.getString("type", null) : null;
        this.firstVisit = true;
    }

    @Override
    protected void initViews() {
        ((ListView) this.listView.getRefreshableView()).setOnScrollListener(new VideoScrollListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // When StoragePaths.cacheModeE has changed since the last resume, rows are redrawn once
        // and the new value is stored.
        if (this.lastThemeVersion != StoragePaths.cacheModeE) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            this.lastThemeVersion = StoragePaths.cacheModeE;
        }
        onPageShown();
        try {
            // The push check needs the flag on, firstVisit set, the fragment visible and
            // MainActivity on tab 0; any exception is printed and ignored so resume continues.
            if (StoragePaths.cacheFlagG && this.firstVisit && getUserVisibleHint() && (this.activity instanceof MainActivity) && ((MainActivity) this.activity).getCurrentTab() == 0) {
                PushManager.getInstance().handlePush(getActivity(), null, "6");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageShown();
        }
        try {
            // Same check as in onResume, so becoming visible can trigger it too; the instanceof
            // test also covers a null activity before attach.
            if (StoragePaths.cacheFlagG && this.firstVisit && getUserVisibleHint() && (this.activity instanceof MainActivity) && ((MainActivity) this.activity).getCurrentTab() == 0) {
                PushManager.getInstance().handlePush(getActivity(), null, "6");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageShown() {
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Every value is sent as a string, and "mark" carries requestMode.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + this.columnId);
        map.put("page", "" + this.page);
        map.put("mark", "" + this.requestMode);
        // One handler serves all four requests; the type tokens only supply the
        // response type.
        NewsListCallback handler = new NewsListCallback(this, isRefresh);
        // Mode 1 or above uses GET and mode 0 uses POST; column "9" selects the video column
        // endpoint and its type token, and every other column uses the news list endpoint.
        if (this.requestMode >= 1) {
            if (TextUtils.equals(this.columnId, "9")) {
                getData("https://api.newsfeed.example/video/videoColumn", new FeedVideoColumnGetTypeToken(this).getType(), map, handler);
            } else {
                getData("https://api.newsfeed.example/news/newsList", new FeedNewsListGetTypeToken(this).getType(), map, handler);
            }
        } else if (TextUtils.equals(this.columnId, "9")) {
            postData("https://api.newsfeed.example/video/videoColumn", new FeedVideoColumnPostTypeToken(this).getType(), map, handler);
        } else {
            postData("https://api.newsfeed.example/news/newsList", new FeedNewsListPostTypeToken(this).getType(), map, handler);
        }
    }

    /**
     * Returns a placeholder entry of article type "28" when the page has a non-empty rank list,
     * and null otherwise.
     */
    NewsEntity buildRankEntry(DataBean<NewsList> response) {
        NewsEntity entry = null;
        List<GameCenterEntity> rankList = response.getData().getRankList();
        if (rankList != null && rankList.size() > 0) {
            entry = new NewsEntity();
            entry.setArticleType("28");
        }
        return entry;
    }

    @Override
    protected void showStatus(int errorType, CharSequence msg) {
        // Codes 0 and 1 show the error view, and code 2 the loading view, only while the list is
        // empty. Code 3 dismisses the load view when items exist and shows the empty view
        // otherwise. Codes 0, 1 and 3 end the refresh 800 ms later.
        switch (errorType) {
            case 0:
                if (this.items == null || this.items.size() == 0) {
                    this.loadView.showError(msg);
                }
                if (this.listView != null) {
                    this.listView.postDelayed(new StopRefreshRunnableA(this), 800L);
                    break;
                }
                break;
            case 1:
                if (this.items == null || this.items.size() == 0) {
                    this.loadView.showError(msg);
                }
                if (this.listView != null) {
                    this.listView.postDelayed(new StopRefreshRunnableB(this), 800L);
                    break;
                }
                break;
            case 2:
                if (this.items == null || this.items.size() == 0) {
                    this.loadView.showLoading(msg);
                }
                break;
            case 3:
                if (this.items != null && this.items.size() > 0) {
                    this.loadView.dismiss();
                } else {
                    this.loadView.showEmpty(0, "");
                }
                if (this.listView != null) {
                    this.listView.postDelayed(new StopRefreshRunnableC(this), 800L);
                    break;
                }
                break;
        }
        // Any non-empty message, whatever the code, appears in notifyView and is hidden again
        // after 2000 ms.
        if (msg != null && !"".equals(msg)) {
            this.notifyView.setText(msg);
            this.notifyView.setVisibility(0);
            new Handler().postDelayed(new HideViewRunnable(this), 2000L);
        }
    }

    void showHeaderViews(List<NewsEntity> carouselNews, List<VideoEntity> videoList, boolean isRefresh) {
        if (this.listView != null) {
            // A refresh call only removes existing headers, and only when more than one header
            // view is attached, then stops the carousel; new headers are built only on a
            // non-refresh call.
            if (isRefresh) {
                if (((ListView) this.listView.getRefreshableView()).getHeaderViewsCount() > 1) {
                    if (this.headerView != null) {
                        ((ListView) this.listView.getRefreshableView()).removeHeaderView(this.headerView);
                    }
                    if (this.videoHeaderView != null) {
                        ((ListView) this.listView.getRefreshableView()).removeHeaderView(this.videoHeaderView);
                    }
                    this.videoHeaderView = null;
                    this.headerView = null;
                    if (this.carouselTimer != null) {
                        this.carouselTimer.cancel();
                        this.carouselTimer = null;
                    }
                }
            } else {
                // A new carousel replaces the old header view before a fresh one is inflated.
                if (carouselNews != null && carouselNews.size() != 0) {
                    if (((ListView) this.listView.getRefreshableView()).getHeaderViewsCount() > 1 && this.headerView != null) {
                        ((ListView) this.listView.getRefreshableView()).removeHeaderView(this.headerView);
                    }
                    this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_newslist_head1, null);
                    ArrayList<ImageView> imgs = new ArrayList<>();
                    TextView viewHeadTitle = (TextView) this.headerView.findViewById(android.R.id.text1);
                    ViewGroup yuandianContainer = (ViewGroup) this.headerView.findViewById(android.R.id.widget_frame);
                    PairViewPager viewPager = (PairViewPager) this.headerView.findViewById(R.id.head_vp);
                    // The offscreen limit covers every item plus the two wrap copies.
                    viewPager.setOffscreenPageLimit(carouselNews.size() + 2);
                    // Pages are wrapped with a copy of the last item in front and the first item behind
                    for (int i = 0; i < carouselNews.size(); i++) {
                        NewsEntity carouselArticle = carouselNews.get(i);
                        if (carouselArticle != null) {
                            // With items A, B and C the pages become C, A, B, C, A; the copies are
                            // added only when there are at least two items and the copied item has
                            // a thumbnail.
                            if (i == 0) {
                                NewsEntity lastEntity = carouselNews.get(carouselNews.size() - 1);
                                if (lastEntity != null && carouselNews.size() > 1 && lastEntity.getArticleThumb() != null && lastEntity.getArticleThumb().length > 0) {
                                    CustomImageView lastIv = new CustomImageView(this.activity);
                                    lastIv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                                    lastIv.setTag(carouselNews.get(carouselNews.size() - 1));
                                    ImageLoader.getInstance().displayBannerImage(lastIv, lastEntity.getArticleThumb()[0]);
                                    imgs.add(lastIv);
                                }
                            }
                            if (carouselArticle.getArticleThumb() != null && carouselArticle.getArticleThumb().length > 0) {
                                CustomImageView iv = new CustomImageView(this.activity);
                                iv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                                iv.setTag(carouselArticle);
                                ImageLoader.getInstance().displayBannerImage(iv, carouselArticle.getArticleThumb()[0]);
                                imgs.add(iv);
                                // One indicator dot is added for each item with a thumbnail; items
                                // without one get neither a page nor a dot.
                                ImageView yuandian = new ImageView(this.activity);
                                yuandian.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dip2px(this.activity, 7.0f), ScreenUtil.dip2px(this.activity, 5.0f)));
                                yuandian.setImageResource(R.drawable.news_list_head_yuandian_selector);
                                yuandianContainer.addView(yuandian);
                            }
                            if (i == carouselNews.size() - 1) {
                                NewsEntity firstEntity = carouselNews.get(0);
                                if (firstEntity != null && carouselNews.size() > 1 && carouselNews.get(0).getArticleThumb() != null && carouselNews.get(0).getArticleThumb().length > 0) {
                                    CustomImageView firstIv = new CustomImageView(this.activity);
                                    firstIv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                                    firstIv.setTag(carouselNews.get(0));
                                    ImageLoader.getInstance().displayBannerImage(firstIv, carouselNews.get(0).getArticleThumb()[0]);
                                    imgs.add(firstIv);
                                }
                            }
                        }
                    }
                    // With one dot or none the indicator is hidden.
                    if (yuandianContainer.getChildCount() <= 1) {
                        yuandianContainer.setVisibility(8);
                    }
                    NewsBannerAdapter mNewsBannerAdapter = new NewsBannerAdapter(imgs, yuandianContainer, carouselNews, viewHeadTitle, this.activity, viewPager);
                    viewPager.setAdapter(mNewsBannerAdapter);
                    // Page 1 is the first real item when the copy of the last item sits at page 0.
                    viewPager.setCurrentItem(1);
                    viewPager.setOnPageChangeListener(mNewsBannerAdapter);
                    if (carouselNews.get(0) != null) {
                        viewHeadTitle.setText(carouselNews.get(0).getArticleTitle());
                    }
                    if (yuandianContainer.getChildAt(0) != null) {
                        yuandianContainer.getChildAt(0).setSelected(true);
                    }

                    ScreenUtil.setHeightRatio(viewPager, 0.4f);
                    // Auto-scroll runs only with two or more dots, and any earlier timer is
                    // cancelled first so a single timer ticks.
                    if (yuandianContainer.getChildCount() > 1) {
                        this.delayHandler = new AutoScrollHandler(this, viewPager, mNewsBannerAdapter);
                        if (this.carouselTimer != null) {
                            this.carouselTimer.cancel();
                            this.carouselTimer = null;
                        }
                        this.carouselTimer = new Timer();
                        // The task first runs after 5000 ms and then every 5000 ms.
                        this.carouselTimer.schedule(new ScrollTimerTask(this), 5000L, 5000L);
                    }
                    ((ListView) this.listView.getRefreshableView()).addHeaderView(this.headerView);
                }
                // The video header is built only while none exists and at least two videos
                // arrived; only the first two are shown, and a refresh call clears it so the next
                // build can replace it.
                if (videoList != null && videoList.size() >= 2 && this.videoHeaderView == null) {
                    this.videoHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_video, null);
                    CustomImageView firstVideoImage = (CustomImageView) this.videoHeaderView.findViewById(R.id.first_image);
                    TextView firstVideoTitle = (TextView) this.videoHeaderView.findViewById(R.id.first_title);
                    TextView firstVideochannel = (TextView) this.videoHeaderView.findViewById(R.id.fist_channel);
                    TextView firstVideoQishu = (TextView) this.videoHeaderView.findViewById(R.id.fist_qishu);
                    VideoEntity videoEntity1 = videoList.get(0);
                    if (videoEntity1.getArticleThumb() != null && videoEntity1.getArticleThumb().length > 0) {
                        ImageLoader.getInstance().displayImage(firstVideoImage, videoEntity1.getArticleThumb()[0]);
                    }
                    firstVideoTitle.setText(videoEntity1.getArticleTitle());
                    firstVideochannel.setText(videoEntity1.getClickNum());
                    firstVideoQishu.setText(videoEntity1.getCommentNum());
                    this.videoHeaderView.findViewById(R.id.first_layout).setOnClickListener(new TopVideoClickListener(this, videoEntity1));
                    CustomImageView secondVideoImage = (CustomImageView) this.videoHeaderView.findViewById(R.id.second_image);
                    TextView secondVideoTitle = (TextView) this.videoHeaderView.findViewById(R.id.second_title);
                    TextView secondVideochannel = (TextView) this.videoHeaderView.findViewById(R.id.second_channel);
                    TextView secondVideoQishu = (TextView) this.videoHeaderView.findViewById(R.id.second_qishu);
                    VideoEntity videoEntity2 = videoList.get(1);
                    if (videoEntity2.getArticleThumb() != null && videoEntity2.getArticleThumb().length > 0) {
                        ImageLoader.getInstance().displayImage(secondVideoImage, videoEntity2.getArticleThumb()[0]);
                    }
                    secondVideoTitle.setText(videoEntity2.getArticleTitle());
                    secondVideochannel.setText(videoEntity2.getClickNum());
                    secondVideoQishu.setText(videoEntity2.getCommentNum());
                    this.videoHeaderView.findViewById(R.id.second_layout).setOnClickListener(new RecommendVideoClickListener(this, videoEntity2));
                    ((ListView) this.listView.getRefreshableView()).addHeaderView(this.videoHeaderView);
                }
            }
        }
    }

    void filterArticles(List<NewsEntity> nextNewsList, boolean isRefresh) {
        if (nextNewsList != null && nextNewsList.size() != 0) {
            // Entries are removed in place, and i steps back after each removal so the element
            // that slides into slot i is not skipped; null entries are kept.
            for (int i = 0; i < nextNewsList.size() && i < nextNewsList.size(); i++) {
                NewsEntity article = nextNewsList.get(i);
                if (article != null) {
                    // Video articles need a valid url status and at least one playable url
                    if (TextUtils.equals(article.getArticleType(), "3") || TextUtils.equals(article.getArticleType(), "12")) {
                        // Only url statuses "1", "2" and "3" pass, and either url field being
                        // non-empty is enough.
                        if (!TextUtils.equals(article.getUrlStatus(), "1") && !TextUtils.equals(article.getUrlStatus(), "2") && !TextUtils.equals(article.getUrlStatus(), "3")) {
                            nextNewsList.remove(i);
                            i--;
                            continue;
                        }
                        if (TextUtils.isEmpty(article.getVideoUrl()) && TextUtils.isEmpty(article.getVideoCurl())) {
                            nextNewsList.remove(i);
                            i--;
                            continue;
                        }
                    }
                    // Articles whose type has an empty label in ArticleRouter are dropped.
                    if (TextUtils.isEmpty(ArticleRouter.articleTypeLabel(article.getArticleType()))) {
                        nextNewsList.remove(i);
                        i--;
                    } else {
                        // During a refresh the index of the last article with attr "1" and a type
                        // other than "10" becomes topIndex.
                        if (isRefresh && "1".equals(article.getArticleAttr()) && !"10".equals(article.getArticleType())) {
                            this.topIndex = i;
                        }
                        // The first time an id appears it is recorded; any later entry with the
                        // same id, in this batch or a later one, is removed.
                        if (this.seenArticleIds.get(article.getArticleId()) == null) {
                            this.seenArticleIds.put(article.getArticleId(), article.getArticleId());
                        } else {
                            nextNewsList.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    void insertAds(List<NewsEntity> list) {
        // Ads are placed using the count of items already shown as the offset, so positions
        // continue across pages; nothing happens without native ads.
        if (this.nativeAds != null && this.nativeAds.size() != 0) {
            int totalItems = this.items == null ? 0 : this.items.size();
            AdUtils.insertAds(list, this.nativeAds, totalItems, this.circleAdNum, this.circleAd);
        }
    }

    void insertNativeAds(List<NewsEntity> newsList, List<NativeAd> adConfigs) {
        AdUtils.insertAdsWithKeys(newsList, adConfigs, this.newsCount);
    }

    // Inserts each pending entry at its absolute list position, counted after the items already shown
    final void insertAdsByPosition(List<NewsEntity> pendingAds, List<NewsEntity> resultList) {
        // Example: with 10 items shown, pending positions 12 and 14 and a batch of 5, i=0 is
        // number 11. At i=1, number 12 takes the first ad and the batch grows to 6. At i=3, number
        // 14 takes the second ad. At i=4, number 15 passes 14 and the method returns. The early
        // return treats the last pending entry as the largest position, so pendingAds must be
        // sorted ascending.
        if (pendingAds != null && pendingAds.size() != 0 && resultList != null && resultList.size() != 0) {
            int totalItems = this.items == null ? 0 : this.items.size();
            int listSize = resultList.size();
            for (int i = 0; i < listSize; i++) {
                int number = i + totalItems + 1;
                if (number > pendingAds.get(pendingAds.size() - 1).getAdPosition()) {
                    return;
                }
                for (int j = 0; j < pendingAds.size(); j++) {
                    if (number == pendingAds.get(j).getAdPosition()) {
                        resultList.add(i, pendingAds.get(j));
                        // listSize grows with each insert so the loop still reaches the originals
                        // shifted to the right.
                        listSize++;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // requestMode is set to 1 before delegating to the base class.
        this.requestMode = 1;
        super.onPullDownToRefresh(refreshView);
        StatService.onEvent(this.activity, "066", "推荐列表下拉", 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // requestMode is set back to 0 before delegating, so the next load uses POST.
        this.requestMode = 0;
        super.onPullUpToRefresh(refreshView);
        StatService.onEvent(this.activity, "066", "推荐列表上拉", 1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions count header views; subtracting them maps onto items, for example
        // position 5 with 2 headers gives item 3. The result is then clamped to 0 through size -
        // 1.
        if (((ListView) this.listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            position -= ((ListView) this.listView.getRefreshableView()).getHeaderViewsCount();
        }
        if (this.items.size() == 0) {
            return;
        }
        if (position >= this.items.size()) {
            position = this.items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        NewsEntity item = this.items.get(position);
        // When ArticleRouter does not open the item, a null item stops here and a type "100" entry
        // reloads the list instead of being marked as read.
        if (!ArticleRouter.openArticle(item, this.activity, "1")) {
            if (item == null) {
                return;
            }
            // Type "100" is the "load more" entry
            if (TextUtils.equals(item.getArticleType(), "100")) {
                refreshList();
                StatService.onEvent(this.activity, "032", this.columnName, 1);
                return;
            }
        }
        // Any other item reaching this point gets its title disabled and its id recorded as seen
        // through NewsListAdapter2.
        TextView viewTitle = (TextView) view.findViewById(R.id.item_public_title);
        if (viewTitle != null) {
            viewTitle.setEnabled(false);
        }
        NewsListAdapter2.addNewsSee(item.getArticleId());
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts through the host activity when one is attached, and otherwise falls back to the
        // fragment's own method.
        if (this.activity != null) {
            this.activity.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            super.onClick(v);
            if (v.getId() == R.id.search) {
                startActivity(new Intent(this.activity, SearchActivity.class));
            }
        }
    }

    public List getNewsList() {
        return this.items;
    }

    @Override
    public void onSearchClick(View v) {
        startActivity(new Intent(this.activity, SearchActivity.class));
    }

    @Override
    public void onDestroyView() {
        // The carousel timer is cancelled before the view is destroyed so it stops firing for
        // headers that are gone.
        if (this.carouselTimer != null) {
            this.carouselTimer.cancel();
            this.carouselTimer = null;
        }
        super.onDestroyView();
    }

    public void setLoadingListener(MainActivity.ListStateListener loadingListener) {
        this.loadingListener = loadingListener;
    }
}
