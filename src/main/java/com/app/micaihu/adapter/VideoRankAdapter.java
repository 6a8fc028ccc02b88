/*
 * Binds news entries into video rank rows through a holder cached on each row's tag. Each bound
 * row shows the title, time, first thumbnail and comment count. It also sets the rank widgets to
 * the same fixed state on every bind, so rows show the rank image rather than a rank number.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

public class VideoRankAdapter extends DataAdapter<NewsEntity> {

    public VideoRankAdapter(List<NewsEntity> data, Context context) {
        super(data, context);
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup) {
        VideoRankAdapter.VideoRankHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_video_rank, null);
            holder = new VideoRankAdapter.VideoRankHolder(view);
            view.setTag(holder);
        } else {
            holder = (VideoRankAdapter.VideoRankHolder) view.getTag();
        }

        NewsEntity bean = data.get(i);
        // A null entry leaves the row showing whatever a recycled row last displayed.
        if (bean != null) {
            holder.titleView.setText(bean.getArticleTitle());
            holder.timeView.setText(bean.getArticleTime());
            // Only the first thumbnail is loaded; with no thumbnails the image view is left
            // unchanged, which on a recycled row means the earlier image.
            if (bean.getArticleThumb() != null && bean.getArticleThumb().length > 0) {
                ImageLoader.getInstance().loadImage(holder.logoView, bean.getArticleThumb()[0]);
            }
            holder.countView.setText(bean.getCommentNum() + "评论");
            // The number is made INVISIBLE and the rank container GONE, while the rank image and
            // spacer are shown; setting these on every bind keeps recycled rows consistent.
            holder.rankNumView.setVisibility(View.INVISIBLE);
            holder.rankImageView.setVisibility(View.VISIBLE);
            holder.rankContainerView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    class VideoRankHolder {
        private TextView titleView;
        private TextView countView;
        private TextView timeView;
        private TextView rankNumView;
        private ImageView rankImageView;
        private CustomImageView logoView;
        private FrameLayout rankContainerView;
        private Space spaceView;

        /**
         * View ids are looked up once per inflated row.
         */
        public VideoRankHolder(View view) {
            titleView = view.findViewById(R.id.video_title);
            timeView = view.findViewById(R.id.video_time);
            countView = view.findViewById(R.id.video_count);
            rankNumView = view.findViewById(R.id.tv_rank_num);
            rankImageView = view.findViewById(R.id.iv_rank_num);
            logoView = view.findViewById(R.id.video_logo);
            rankContainerView = view.findViewById(R.id.rank_num);
            spaceView = view.findViewById(R.id.space);
        }

    }
}
