/*
 * Handles the outcome of one news-list request by writing straight into the owner fragment's
 * fields and list. onStart shows the loading status, onError stops any refresh spinner and shows a
 * network error, and onSuccess casts the payload and runs handleNewsList. That method checks the
 * response, keeps the ad settings, shapes the new items and merges them into owner.items, then
 * builds the adapter on the first page or notifies it later. The pendingIndex it leaves lets the
 * next refresh in a non-zero mode remove the old "100" marker.
 */
package com.app.micaihu.view.main.home;

import android.text.Html;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.NightModeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies one news-list response to a NewsListFragment3, as NewsListCallback3 does for
 * NewsListFragment2: a refresh in request mode 0 fills the first page (with the game rank entry at
 * its position), a refresh in any other mode inserts a new block after the pinned articles, and a
 * non-refresh call appends at the end.
 */
class NewsListCallback extends ResponseHandler {
    final NewsListFragment3 owner;
    final boolean refresh;

    NewsListCallback(NewsListFragment3 owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object data) {
        handleNewsList((DataBean<NewsList>) data);
    }

    @Override
    public void onStart() {
        // Every request shows status 2 first, but only a refresh in requestMode 1 starts the
        // listener's spinner, while onError stops it for any request.
        this.owner.showStatus(2, null);
        if (this.refresh && this.owner.requestMode == 1 && this.owner.loadingListener != null) {
            this.owner.loadingListener.onRefreshStart();
        }
    }

    @Override
    public void onError(VolleyError e) {
        if (this.owner.loadingListener != null) {
            this.owner.loadingListener.stopRefresh();
        }
        this.owner.showStatus(0, AppApplication.getInstance().getString(R.string.neterror));
    }

    void handleNewsList(DataBean<NewsList> response) {
        // A server-side error shows the server's message with status 1 and leaves the list
        // untouched.
        if (!response.noError()) {
            this.owner.showStatus(1, response.getMsg());
            return;
        }
        NewsList newsPage = response.getData();
        // A success without data is still treated as an error and shows DataBean's generic
        // message.
        if (newsPage == null) {
            this.owner.showStatus(1, DataBean.getErrorMsg());
            return;
        }
        // Ad settings are replaced only by a non-empty config.
        if (newsPage.getAdConfig() != null && newsPage.getAdConfig().size() > 0) {
            this.owner.nativeAds = newsPage.getAdConfig();
            this.owner.circleAdNum = newsPage.getCircleNum();
            this.owner.circleAd = newsPage.getCircleAdConfig();
        }
        // Ad articles are likewise kept unless a response brings a non-empty list, so later pages
        // reuse the last ones received.
        if (newsPage.getAdArcList() != null && newsPage.getAdArcList().size() > 0) {
            this.owner.adArticles = newsPage.getAdArcList();
        }
        List<NewsEntity> data = newsPage.getNewsList();
        // An empty page shows the no-more-data text and returns before items or the adapter are
        // touched, so any pending "100" marker stays where it is.
        if (data == null || data.size() == 0) {
            this.owner.showStatus(3, this.owner.getString(R.string.pullup_nomore_data));
            return;
        }
        // Created on the first page that has data.
        if (this.owner.items == null) {
            this.owner.items = new ArrayList<>();
        }
        // Filtering gets true only for a mode-0 refresh, and it runs on every path before any ads
        // or markers are inserted.
        this.owner.filterArticles(data, this.refresh && this.owner.requestMode == 0);
        if (this.refresh && this.owner.requestMode == 0) {
            this.owner.showHeaderViews(newsPage.getCarouselList(), newsPage.getVideoList(), false);
            this.owner.insertAds(data);
            this.owner.insertAdsByPosition(this.owner.adArticles, data);
            // The rank entry goes at the position the server names, clamped to the page.
            this.owner.pendingEntity = this.owner.buildRankEntry(response);
            if (this.owner.pendingEntity != null) {
                // Example: position 12 on a page of 10 entries becomes 10, so the entry goes last;
                // a negative position becomes 0.
                this.owner.insertPosition = Math.max(0, Math.min(newsPage.getRankListPosition(), data.size()));
                data.add(this.owner.insertPosition, this.owner.pendingEntity);
            }
            this.owner.items.addAll(data);
            // Only a mode-0 refresh sets dataLoaded; the other paths leave it as it was.
            this.owner.dataLoaded = true;
        } else if (this.refresh) {
            // Drops the previous "100" entry; a stale or -1 index is a no-op.
            if (this.owner.pendingIndex >= 0 && this.owner.pendingIndex < this.owner.items.size()) {
                this.owner.items.remove(this.owner.pendingIndex);
            }
            this.owner.showHeaderViews(newsPage.getCarouselList(), newsPage.getVideoList(), true);
            this.owner.insertNativeAds(data, newsPage.getRandAdConfig());
            // Counted after insertNativeAds but before the marker is added, so the marker is never
            // part of newsCount.
            this.owner.newsCount += data.size();
            NewsEntity more = new NewsEntity();
            // Type "100" marks the end of this refresh block; its index is kept in pendingIndex so
            // the next such refresh can remove it.
            more.setArticleType("100");
            data.add(more);
            // The block goes right after the pinned articles; its last slot holds the "100" entry.
            int k = Math.min(this.owner.topIndex + 1, this.owner.items.size());
            this.owner.items.addAll(k, data);
            // Example: with topIndex 2 and 8 entries plus the marker, the block starts at 3 and
            // the marker sits at 3 + 9 - 1 = 11.
            this.owner.pendingIndex = k + data.size() - 1;
        } else {
            this.owner.insertAds(data);
            this.owner.insertAdsByPosition(this.owner.adArticles, data);
            this.owner.items.addAll(data);
        }
        if (this.owner.adapter == null) {
            // The rank list and rank name are used only when the adapter is first built; rank
            // lists on later pages are ignored.
            if (newsPage.getRankList() != null && newsPage.getRankList().size() > 0) {
                this.owner.adapter = new NewsListAdapter2(this.owner.items, this.owner.activity, this.owner.columnType,
                        newsPage.getRankList(), newsPage.getRankName());
            } else {
                this.owner.adapter = new NewsListAdapter2(this.owner.items, this.owner.activity, this.owner.columnType);
            }
            this.owner.listView.setAdapter(this.owner.adapter);
        } else {
            // Later pages only notify the existing adapter that items changed.
            this.owner.adapter.notifyDataSetChanged();
        }
        // Example: 8 entries plus the marker give data.size() 9, so the message shows 8; night
        // mode only changes the number's colour.
        if (this.refresh && this.owner.requestMode != 0) {
            // The count excludes the appended "100" entry.
            String color = NightModeHelper.isNightMode ? "#446923" : "#5a9722";
            this.owner.showStatus(3, Html.fromHtml("推荐引擎有<font color='" + color + "'>" + (data.size() - 1) + "</font>条新数据"));
        } else {
            // Every other case ends with status 3 and an empty message.
            this.owner.showStatus(3, "");
        }
    }
}
