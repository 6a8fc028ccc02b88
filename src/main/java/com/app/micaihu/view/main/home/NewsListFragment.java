/*
 * Lazy-loading news list page. It posts type, page and mark parameters and hands the reply to
 * NewsListCallback2. Tapping an item routes it through ArticleRouter, dims its title and records
 * its article id.
 */
package com.app.micaihu.view.main.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;

import java.util.HashMap;

public class NewsListFragment extends LazyBaseListFragment<NewsEntity> {

    /**
     * Sent as the "type" parameter, and fixed at "7" in this class.
     */
    private String newsType = "7";


    @Override
    protected void loadData(boolean refresh) {
        HashMap<String, String> params = new HashMap();
        params.put("type", "" + newsType);
        // page comes from LazyBaseListFragment, and the refresh flag travels to the callback.
        params.put("page", "" + page);
        params.put("mark", " 0");
        NewsListCallback2 callback = new NewsListCallback2(this, refresh);
        // The TypeToken subclass supplies the generic type DataBean<NewsList> used to parse the
        // reply.
        postData("http://api.example/news/newsList", new NewsListTypeToken(this).getType(), params, callback);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions count header rows, so the header count is subtracted and the result
        // clamped into the items range. With 1 header, position 1 maps to index 0, and a position
        // past the end maps to the last row.
        int positionRe = position;
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            positionRe = positionRe - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        if (items.isEmpty()) {
            return;
        }
        if (positionRe >= items.size()) {
            positionRe = items.size() - 1;
        } else if (positionRe < 0) {
            positionRe = 0;
        }
        NewsEntity item = items.get(positionRe);

        if (ArticleRouter.openArticle(item, activity, "1") || item != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.item_public_title);
            if (tvTitle != null) {
                tvTitle.setEnabled(false);
            }
            // The clicked article's id is recorded through NewsListAdapter2.addNewsSee.
            NewsListAdapter2.addNewsSee(item.getArticleId());
        }

    }
}
