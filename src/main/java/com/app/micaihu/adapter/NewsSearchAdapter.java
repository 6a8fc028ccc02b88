/*
 * Chooses one of four row layouts for each search result and fills it through a view holder.
 * getItemViewType sorts each entry by article type and thumbnail count; createItemView inflates
 * the matching layout only when no view is passed in, then loads the entry with the current
 * keyword. The holder's constructor must set itself as the view's tag, because the result of new
 * is discarded and the holder is read back through getTag. getViewTypeCount must stay at 4 to
 * cover the type constants 0 to 3.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ViewNewsGameOneSmall;
import com.app.micaihu.bean.news.ViewNewsNoImg;
import com.app.micaihu.bean.news.ViewNewsSmallImg;
import com.app.micaihu.bean.news.ViewNewsThreeImg;

import java.util.List;

/**
 * Search results: games with icon and download button, articles without, with one or with three
 * images; the searched keyword is marked in each title.
 */
public class NewsSearchAdapter extends DataAdapter<NewsEntity> {

    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_SMALL_IMAGE = 1;
    private static final int TYPE_THREE_IMAGE = 2;
    private static final int TYPE_GAME = 3;

    /** Set by the search screen for each new search. */
    public String keyword;

    public NewsSearchAdapter(List<NewsEntity> data, Context context, String listType) {
        super(data, context);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        NewsEntity bean = data.get(position);
        // A recycled view comes back only for the same view type, so its tag holds the holder cast
        // in that case.
        switch (getItemViewType(position)) {
            case TYPE_GAME:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_search_game, null);
                    new ViewNewsGameOneSmall(view);
                }
                ((ViewNewsGameOneSmall) view.getTag()).loadData(bean, keyword);
                break;
            case TYPE_THREE_IMAGE:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_about_newslist_three, null);
                    new ViewNewsThreeImg(view);
                }
                ((ViewNewsThreeImg) view.getTag()).loadData(bean, keyword);
                break;
            case TYPE_SMALL_IMAGE:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_about_newslist_normal, null);
                    new ViewNewsSmallImg(view);
                }
                ((ViewNewsSmallImg) view.getTag()).loadData(bean, keyword);
                break;
            default:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_about_newslist_no_image, null);
                    new ViewNewsNoImg(view);
                }
                ((ViewNewsNoImg) view.getTag()).loadData(bean, keyword);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        NewsEntity bean = data.get(position);
        // Article type "18" is checked before thumbnails, so a game with three thumbnails still
        // uses the game layout.
        if ("18".equals(bean.getArticleType())) {
            return TYPE_GAME;
        }
        String[] thumbs = bean.getArticleThumb();
        // A null or empty thumbnail array gives the text-only row.
        if (thumbs == null || thumbs.length == 0) {
            return TYPE_NO_IMAGE;
        }
        // Three or more thumbnails give the three-image row, one or two the small-image row; e.g.
        // five thumbnails show as a three-image row.
        return thumbs.length >= 3 ? TYPE_THREE_IMAGE : TYPE_SMALL_IMAGE;
    }
}
