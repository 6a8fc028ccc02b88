/*
 * Shows NewsEntity items as video list rows: each row is inflated once and given a ViewVideo as
 * its tag, and on reuse that same ViewVideo is fetched back and filled with the entity at the
 * row's position.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ViewVideo;

import java.util.List;

public class VideoListAdapter extends DataAdapter<NewsEntity> {

    public VideoListAdapter(List<NewsEntity> data, Context context) {
        super(data, context);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        ViewVideo viewVideo = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_videolist, null);
            viewVideo = new ViewVideo(view);
            view.setTag(viewVideo);
        } else {
            viewVideo = (ViewVideo) view.getTag();
        }
        NewsEntity entity = data.get(position);
        // A null entry skips loading, so a recycled row keeps whatever it showed before.
        if (entity != null) {
            viewVideo.loadData(entity);
        }
        return view;
    }

}
