/*
 * Binds VideoTranslate items to VideoTranslateView rows that are built in code rather than
 * inflated from a layout, creating one view per new row and rebinding it on reuse.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.custom.view.dataview.VideoTranslateView;

import java.util.List;

public class VideoTranslateAdapter extends DataAdapter<VideoTranslate> {

    public VideoTranslateAdapter(List<VideoTranslate> data, Context context) {
        super(data, context);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        VideoTranslateView videoTranslateView = null;
        if (view == null) {
            videoTranslateView = new VideoTranslateView(context);
            // The view stores itself as its tag, so on reuse getTag returns the same
            // VideoTranslateView that the view argument already is.
            videoTranslateView.setTag(videoTranslateView);
            view = videoTranslateView;
        } else {
            videoTranslateView = (VideoTranslateView) view.getTag();
        }
        VideoTranslate videoTranslate = data.get(position);
        // Null items are skipped, leaving a reused view showing its previous content.
        if (null != videoTranslate) {
            videoTranslateView.bindTranslate(videoTranslate);
        }
        return view;
    }
}
