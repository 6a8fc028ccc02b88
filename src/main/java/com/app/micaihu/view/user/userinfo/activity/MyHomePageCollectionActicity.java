/*
 * Lists the user's collected articles, with a swipe menu for deleting entries. loadData fetches
 * pages from the server when UserInfoManager reports hasTask; otherwise loadLocal reads them from
 * CollectManager in batches of 20. deleteItem removes the row from items, refreshes the adapter,
 * shows the empty state when nothing is left, and then removes the collection through
 * CollectManager. Taps open the article through ArticleRouter, and onSwipeEnabled turns the
 * swipe-back flag off while the list reports scrolling.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.base.BaseSwipeMenuListActivity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.SwipeBackListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CollectManager;
import com.app.utils.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomePageCollectionActicity extends BaseSwipeMenuListActivity<NewsEntity>
        implements  SwipeMenuListView.OnMenuStateListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收藏");
        swipeEnabled = true;
        // The swipe-back gesture detector is created only if none exists yet.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getApplicationContext(), new SwipeBackListener(this));
        }
        if (null != listView) {
            listView.setOnMenuStateListener(this);
        }
    }

    @Override
    protected void initAdapter() {
        CollectionSwipeMenuCreator creator = new CollectionSwipeMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new CollectionSwipeItemListener(this));
    }

    final void deleteItem(final int position) {
        NewsEntity entity = null;
        // An out-of-range position removes nothing and skips the CollectManager call, but the
        // adapter is still notified.
        if (null != items && items.size() > position) {
            entity = items.get(position);
            items.remove(position);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (null != items && items.isEmpty()) {
            showErrorState(STATE_ERROR, R.drawable.empty_icon_collect,
                    new String[]{getString(R.string.empty_collection2),getString(R.string.empty_collection)});
        }

        if (null != entity) {
            CollectManager.getInstance().removeCollection(entity.getArticleId());
        }
    }

    /************************************************************************
     * Load newsList
     ************************************************************************/

    @Override
    protected void loadData(final boolean refresh) {
        if (UserInfoManager.getInstance().hasTask()) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.put("page", page +"");
            requestGet("http://api.demo.example/my/collectionList",
                    new CollectionTypeToken(this).getType(), params, new CollectionLoadCallback(this, refresh));
        } else {
            loadLocal(refresh);
        }
    }
    /**
     * Drops entries whose article type gets an empty label from ArticleRouter. The i-- keeps the
     * index on the element that slides into the removed slot: for [A, B, C] with B unlabeled, B is
     * removed at i = 1, i drops to 0, and the loop then checks C at index 1.
     */
    void removeInvalid(@android.support.annotation.NonNull List<NewsEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            NewsEntity item = entities.get(i);
            String label = ArticleRouter.articleTypeLabel(item.getArticleType());
            if (TextUtils.isEmpty(label)) {
                entities.remove(i--);
            }
        }
    }

    void loadLocal(final boolean refresh) {
        if (null == items) {
            items = new ArrayList<>();
        }

        // A refresh reads from offset 0, and a load-more reads from the current item count. For
        // example, with 20 items shown, the next batch starts at offset 20.
        List<NewsEntity> list = CollectManager.getInstance().getCollections(refresh ? 0 : items.size(), 20);
        // The list is kept when either the new batch or the items already shown are non-empty; the
        // empty state appears only when both are empty.
        if (null != list && list.size() != 0 || null != items && items.size() != 0) {
            if (refresh) {
                items.clear();
            }
            if (null != list && list.size() > 0) {
                items.addAll(list);
                if (null == adapter) {
                    adapter = new NewsListAdapter2(items, activity,null);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty batch with rows already shown sets the footer to the no-more-collections
            // text.
            if (null != list && list.size() != 0) {
                updateFooter(false, null);
            } else {
                updateFooter(false, getResources().getString(R.string.nomore_collection));
            }
        } else {
            showErrorState(STATE_ERROR, R.drawable.empty_icon_collect,
                    new String[]{getString(R.string.empty_collection2),getString(R.string.empty_collection)});
            if (!refresh) {
                // A load-more that finds nothing steps page back by one.
                page --;
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView parent, View view , int position, long id) {
        if (null != items && !items.isEmpty()) {
            // The position is clamped into 0..size-1, with no header adjustment, before the
            // article is opened.
            if (position >= items.size()) {
                position = items.size() - 1;
            } else if (position < 0) {
                position = 0;
            }
            NewsEntity item = items.get(position);
            if (null != item) {
                ArticleRouter.openArticle(item, this, "1");
            }
        }
    }

    @Override
    public void onMenuOpen(int position) {
    }

    @Override
    public void onMenuClose(int position) {
    }

    @Override
    public void onSwipeEnabled(boolean isScrolling) {
        // swipeEnabled is false while the list is scrolling and is set back to true once scrolling
        // stops.
        if (isScrolling) {
            swipeEnabled = false;
        } else {
            swipeEnabled = true;
        }
    }

}
