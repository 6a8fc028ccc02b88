/*
 * List adapter for video rows. It reuses row views and fills in the title, play time, click count
 * and first thumbnail. The row whose article id equals currentId is marked as selected.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

/**
 * Rows of related or same-set videos under a video; the one playing is shown selected.
 */
public class RelatedVideoAdapter extends DataAdapter<NewsEntity> {
    private String currentId;

    public RelatedVideoAdapter(List<NewsEntity> data, Context context, String currentId) {
        super(data, context);
        this.currentId = currentId;
    }

    /**
     * Changing the id does not redraw any rows; the adapter has to be notified before the
     * selection moves.
     */
    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_about_newslist_video_normal, parent, false);
        }
        NewsEntity entity = data.get(position);
        // A null entry returns the view untouched, so a recycled row keeps whatever it showed
        // before.
        if (entity == null) {
            return view;
        }
        TextView titleView = (TextView) view.findViewById(R.id.item_public_title);
        titleView.setText(entity.getArticleTitle());
        // TextUtils.equals treats two nulls as equal, so with a null currentId any row whose
        // article id is null shows as selected.
        titleView.setSelected(TextUtils.equals(currentId, entity.getArticleId()));
        ((TextView) view.findViewById(R.id.item_public_time)).setText(entity.getPlayTime());
        ((TextView) view.findViewById(R.id.item_public_comment_count)).setText(entity.getClickNum());
        String[] thumbs = entity.getArticleThumb();
        // Only the first thumbnail is shown; a null or empty array skips image loading for this
        // row.
        if (thumbs != null && thumbs.length > 0) {
            ImageLoader.getInstance().display((CustomImageView) view.findViewById(R.id.item_small_image), thumbs[0]);
        }
        return view;
    }
}
