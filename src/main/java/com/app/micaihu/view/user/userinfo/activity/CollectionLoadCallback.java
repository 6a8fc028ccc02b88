/*
 * Handles one page of the user's collected news for MyHomePageCollectionActicity, and the refresh
 * flag says whether the page replaces the list or is appended to it. A network error falls back to
 * activity.loadLocal, while a response goes to handleCollectionList. That method merges the page
 * into the activity's items and adapter and updates the footer or status. When a load-more request
 * gets an error or an empty page, activity.page is stepped back by one.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表加载的网络回调。
 */
class CollectionLoadCallback extends ResponseHandler {

    final MyHomePageCollectionActicity activity;
    final boolean refresh;

    CollectionLoadCallback(MyHomePageCollectionActicity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object o) {
        handleCollectionList((DataBean<ArrayList<NewsEntity>>) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showStatus(2, null);
    }

    @Override
    public void onError(com.android.volley.VolleyError state) {
        // On a network error the locally stored collection is loaded instead, with the same
        // refresh flag.
        activity.loadLocal(refresh);
    }

    public void handleCollectionList(DataBean<ArrayList<NewsEntity>> result) {
        // A server error shows status 1 with the net-error text; for a load-more the page counter
        // is stepped back by one, so the next attempt uses the same page number.
        if (!result.noError()) {
            activity.showStatus(1, activity.getResources().getString(R.string.neterror)); // net error
            if (!refresh) {
                activity.page--;
            }
        } else {
            List<NewsEntity> list = result.getData();
            if (list != null && list.size() != 0) {
                if (activity.items == null) {
                    activity.items = new ArrayList<>();
                }
                // On refresh the old items are cleared first, so the list holds only the new page;
                // on load-more the page is appended.
                if (refresh) {
                    // refresh news
                    activity.items.clear();
                }

                // removeInvalid is given the incoming page before it is added, and that same list
                // object is what gets appended.
                activity.removeInvalid(list);

                activity.items.addAll(list);

                // The adapter is created from activity.items on the first non-empty page; later
                // pages only notify it.
                if (activity.adapter == null) {
                    activity.adapter = new NewsListAdapter2(activity.items, activity.activity, null);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateFooter(false, null);
            } else {
                // An empty page while items are already shown gives status 3 with the no-more
                // text. With nothing shown yet, it gives the empty-collection state with its icon
                // and two texts.
                if (activity.items != null && activity.items.size() > 0) {
                    activity.showStatus(3, activity.getResources().getString(
                            R.string.nomore_collection)); // empty data
                } else {
                    // 无新闻数据时的页面显示
                    activity.showErrorState(activity.STATE_ERROR, R.drawable.empty_icon_collect, new String[]{
                            activity.getString(R.string.empty_collection2),
                            activity.getString(R.string.empty_collection)});
                }
                if (!refresh) {
                    activity.page--;
                }
            }
        }
    }
}
