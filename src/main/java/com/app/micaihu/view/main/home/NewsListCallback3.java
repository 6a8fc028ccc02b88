/*
 * Handles one news page response for the list controller and writes every result into the
 * controller's fields. onStart posts state 2 and may signal load start. onError signals load
 * finish and posts state 0 with the network error text. onSuccess casts the payload and hands it
 * to handleNewsList. That method stores ad settings and pending ad entries, filters the new items,
 * and merges them into the controller's shared items list in one of three ways chosen by the
 * refresh flag and pageMark. It then creates or refreshes the adapter and posts state 3 with a
 * message, or state 1 on a server error.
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
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.utils.NightModeHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class NewsListCallback3 extends ResponseHandler {
    final NewsListFragment2 controller;
    /**
     * True for a refresh request; together with the controller's pageMark it picks the merge path,
     * and only a refresh can send the load start signal or the new-count message.
     */
    final boolean refresh;

    NewsListCallback3(NewsListFragment2 newListFrag, boolean isRefresh) {
        this.controller = newListFrag;
        this.refresh = isRefresh;
    }

    @Override
    public void onSuccess(Object data) {
        // The payload is assumed to be a DataBean holding a NewsList; the generic type is not
        // checked at runtime.
        handleNewsList((DataBean) data);
    }

    @Override
    public void onStart() {
        this.controller.showState(2, null);
        // The start signal fires only for a refresh request while pageMark is 1.
        if (this.refresh && this.controller.pageMark == 1 && this.controller.callback != null) {
            this.controller.callback.onLoadStart();
        }
    }

    @Override
    public void onError(VolleyError e) {
        // Failure still reports load finish to the callback, then posts state 0 with the network
        // error string.
        if (this.controller.callback != null) {
            this.controller.callback.onLoadFinish();
        }
        this.controller.showState(0, AppApplication.getInstance().getString(R.string.neterror));
    }

    public void handleNewsList(DataBean<NewsList> response) {
        if (response.noError()) {
            NewsList newsPage = response.getData();
            if (newsPage != null) {
                // Ad settings are replaced only when this page carries a non-empty ad config;
                // otherwise the previous ads, interval and extra ad stay in force for later pages.
                if (newsPage.getAdConfig() != null && newsPage.getAdConfig().size() > 0) {
                    this.controller.ads = newsPage.getAdConfig();
                    this.controller.adInterval = newsPage.getCircleNum();
                    this.controller.extraAd = newsPage.getCircleAdConfig();
                }
                // pendingNews likewise keeps its earlier list when this page has none, so
                // positioned ads from an earlier page can still be placed.
                if (newsPage.getAdArcList() != null && newsPage.getAdArcList().size() > 0) {
                    this.controller.pendingNews = newsPage.getAdArcList();
                }
                List<NewsEntity> data = newsPage.getNewsList();
                if (data != null && data.size() > 0) {
                    // items is created on first use so the first successful page has a list to
                    // merge into.
                    if (this.controller.items == null) {
                        this.controller.items = new ArrayList();
                    }
                    // The second argument is true only for a refresh with pageMark 0, the same
                    // case that builds the headers below.
                    this.controller.filterInvalidNews(data, this.refresh && this.controller.pageMark == 0);
                    // Refresh with pageMark 0 appends the batch with headers and ads; refresh with
                    // any other pageMark inserts the batch near the top with a closing marker; a
                    // non-refresh load appends the batch with ads.
                    if (this.refresh) {
                        if (this.controller.pageMark == 0) {
                            this.controller.addHeaders(newsPage.getCarouselList(), newsPage.getColumnCateList(), false);
                            this.controller.insertFixedAds(data);
                            this.controller.insertAdsByPosition(this.controller.pendingNews, data);
                            this.controller.items.addAll(data);
                            // hasLoaded limits this block to one pass per controller, even when
                            // the stored flag was already cleared.
                            if (this.controller.focusNews && !this.controller.hasLoaded) {
                                // Only posted once, while the stored flag is still set
                                if (PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowSearchKey, true)) {
                                    ArrayList<String> stringList = new ArrayList<>();
                                    stringList.add("2");
                                    // The event is a one-element string list holding "2", so
                                    // subscribers pick it up by the list type.
                                    EventBus.getDefault().post(stringList);
                                    PreferenceHelper.getInstance().putBoolean(PrefKeys.firstShowSearchKey, false);
                                }
                                this.controller.hasLoaded = true;
                            }
                        } else {
                            // The marker from the previous batch sits at lastPosition and is
                            // removed first, so only one marker stays in the list; the bounds
                            // check skips removal when lastPosition is out of range.
                            if (this.controller.lastPosition >= 0 && this.controller.lastPosition < this.controller.items.size()) {
                                this.controller.items.remove(this.controller.lastPosition);
                            }
                            this.controller.addHeaders(newsPage.getCarouselList(), newsPage.getColumnCateList(), true);
                            this.controller.insertNativeAds(data, newsPage.getRandAdConfig());
                            // adType grows by the batch size after native ads are inserted and
                            // before the marker is added.
                            this.controller.adType += data.size();
                            // An entry of article type "100" is appended as the marker that closes
                            // the new batch.
                            NewsEntity item = new NewsEntity();
                            item.setArticleType("100");
                            data.add(item);
                            // A size above 1 means the batch has at least one real entry besides
                            // the marker.
                            if (data.size() > 1) {
                                // lastPosition then points at the marker: with topNewsIndex 2 and
                                // 5 news plus the marker, the batch goes in at index 3 and the
                                // marker lands at 2 + 6 = 8, as long as the insert index was not
                                // clamped.
                                this.controller.lastPosition = this.controller.topNewsIndex + data.size();
                                try {
                                    // The insert index is just after topNewsIndex, clamped to the
                                    // list end; a topNewsIndex of -1 gives index 0, the head of
                                    // the list.
                                    int k = this.controller.topNewsIndex + 1 > this.controller.items.size() ? this.controller.items.size() : this.controller.topNewsIndex + 1;
                                    this.controller.items.addAll(k, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // With no real entries only the marker goes back, at the old
                                    // lastPosition clamped to the list size; lastPosition itself
                                    // is left unchanged.
                                    int k2 = this.controller.lastPosition > this.controller.items.size() ? this.controller.items.size() : this.controller.lastPosition;
                                    this.controller.items.add(k2, item);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A non-refresh load appends after ads are placed, using the current items
                        // size as the offset for positioned ads.
                        this.controller.insertFixedAds(data);
                        this.controller.insertAdsByPosition(this.controller.pendingNews, data);
                        this.controller.items.addAll(data);
                    }
                    // The adapter is built once over the controller's items; later responses only
                    // notify it of changes.
                    if (this.controller.adapter == null) {
                        this.controller.adapter = new NewsListAdapter2(this.controller.items, this.controller.activity, this.controller.channelType);
                        this.controller.listView.setAdapter(this.controller.adapter);
                    } else {
                        this.controller.adapter.notifyDataSetChanged();
                    }
                    if (this.refresh) {
                        // data.size() - 1 leaves out the marker, so a batch of 6 entries reports 5
                        // new items.
                        if (data.size() > 1) {
                            if (this.controller.pageMark != 0) {
                                String content = "推荐引擎有";
                                // The count is wrapped in a font tag whose colour depends on night
                                // mode, and Html.fromHtml turns it into styled text.
                                if (NightModeHelper.isNightMode) {
                                    content = content + "<font color='#446923'>" + (data.size() - 1) + "</font>条新数据";
                                } else {
                                    content = content + "<font color='#5a9722'>" + (data.size() - 1) + "</font>条新数据";
                                }
                                this.controller.showState(3, Html.fromHtml(content));
                            } else {
                                this.controller.showState(3, "");
                            }
                        } else {
                            // A refresh that brings only the marker reports that no more data
                            // exists.
                            this.controller.showState(3, this.controller.getString(R.string.pullup_nomore_data));
                        }
                    } else {
                        this.controller.showState(3, "");
                    }
                } else {
                    // A missing or empty news list also reports no more data, as state 3.
                    this.controller.showState(3, this.controller.getString(R.string.pullup_nomore_data));
                }
            } else {
                // A null page falls back to DataBean's static error message, while a failed
                // response passes its own message; both post state 1.
                this.controller.showState(1, DataBean.getErrorMsg());
            }
        } else {
            this.controller.showState(1, response.getMsg());
        }
    }
}
