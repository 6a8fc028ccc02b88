/*
 * Inflates the end-page layout into itself and routes the reload button, the next button and every
 * grid cell to one click handler. setData replaces the grid items and shows the reload button only
 * when there are none. Any click that is not one of the two buttons reaches the listener as a
 * recommendation click.
 */
package com.app.micaihu.view.newsdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.RecommendGalleryEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Last page of a gallery: recommended galleries, a reload of them and the next gallery.
 */
public class EndPageView extends LinearLayout implements View.OnClickListener {

    /**
     * This view itself only calls reloadPage, loadNext and onRecommendClick.
     */
    public interface Listener {
        void openTaobao();

        void showSaveDialog();

        void reloadPage();

        void loadNext();

        void onRecommendClick(View v);
    }

    /**
     * Backing list of the grid; the adapter reads it directly, so every change must be followed by
     * a notify.
     */
    private final List<RecommendGalleryEntity> items = new ArrayList<RecommendGalleryEntity>();
    private final GridAdapter gridAdapter = new GridAdapter();
    private Listener listener;

    public EndPageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_end_page, this, true);
        ((GridView) findViewById(R.id.aboutImageGridView)).setAdapter(gridAdapter);
        findViewById(R.id.tv_end_reload).setOnClickListener(this);
        findViewById(R.id.tv_end_next).setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<RecommendGalleryEntity> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A null or empty list clears the grid and shows reload; a non-empty list hides it.
        findViewById(R.id.tv_end_reload).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_end_reload) {
            listener.reloadPage();
        } else if (v.getId() == R.id.tv_end_next) {
            listener.loadNext();
        } else {
            // A grid cell carries its gallery as the tag under key aboutImageGridView, so the
            // listener can read it from the view.
            listener.onRecommendClick(v);
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_end_page_grid, parent, false);
                // The click listener is attached only when the cell is created; the tag below is
                // reset on every reuse, so the cell always carries its current gallery.
                view.setOnClickListener(EndPageView.this);
            }
            RecommendGalleryEntity entity = items.get(position);
            // The key is a resource id, as setTag(int, Object) requires.
            view.setTag(R.id.aboutImageGridView, entity);
            ((TextView) view.findViewById(R.id.tv_title)).setText(entity.getArticleTitle());
            ImageLoader.getInstance().display((CustomImageView) view.findViewById(R.id.civ_image), entity.getArticleThumb());
            return view;
        }
    }
}
