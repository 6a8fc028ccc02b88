/*
 * Renders a ranked list of VideoRankEntity rows with title, period, first thumbnail and play
 * count. The rank badge depends only on the row position: the first three rows show an image and
 * hide the number, and later rows show the number text instead. Both badge views are set on every
 * bind, so a recycled row never keeps the previous row's badge.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.VideoRankEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

public class VideoRankAdapter2 extends DataAdapter<VideoRankEntity> {

	public VideoRankAdapter2(List<VideoRankEntity> data, Context context) {
		super(data, context);
	}

	@Override
	public View createItemView(int position, View view, ViewGroup parent) {
		VideoRankHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_video_rank, null);
			holder = new VideoRankHolder(view);
			view.setTag(holder);
		} else {
			holder = (VideoRankHolder) view.getTag();
		}
		
		VideoRankEntity entity = data.get(position);
		if(entity!=null){
			holder.titleView.setText(entity.getArticleTitle());
			holder.timeView.setText(entity.getPeriod());
			// Only the first thumbnail is loaded; with a null or empty array no load is started,
			// so a recycled row keeps its old image.
			if(entity.getArticleThumb()!=null&&entity.getArticleThumb().length>0){
				ImageLoader.getInstance().displayImage(holder.logoView, entity.getArticleThumb()[0]);
			}
			// Appends the literal suffix 播放 to the click count, e.g. 1200 becomes 1200播放.
			holder.countView.setText(entity.getClickNum()+"播放");
			holder.rankNumView.setVisibility(View.INVISIBLE);
			holder.rankImageView.setVisibility(View.VISIBLE);
			if(position==0){
				holder.rankImageView.setImageResource(R.drawable.game_ranking_a);
			}else if(position==1){
				holder.rankImageView.setImageResource(R.drawable.game_ranking_b);
			}else if(position==2){
				holder.rankImageView.setImageResource(R.drawable.game_ranking_c);
			}else{
				holder.rankNumView.setVisibility(View.VISIBLE);
				holder.rankImageView.setVisibility(View.INVISIBLE);
				// Positions are zero-based, so position 3 shows 4; the addition runs first and the
				// empty string then turns the sum into text.
				holder.rankNumView.setText(position+1+"");
			}
		}
		return view;
	}
	
	class VideoRankHolder{
		private CustomImageView logoView;//视频图片
		private TextView titleView;//视频标题
		private TextView timeView;//视频时间
		private TextView countView;//视频播放次数
		private TextView rankNumView;//排行
		private ImageView rankImageView;
		
		public VideoRankHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.video_title);
			timeView = (TextView) view.findViewById(R.id.video_time);
			countView = (TextView) view.findViewById(R.id.video_count);
			rankNumView = (TextView) view.findViewById(R.id.tv_rank_num);
			rankImageView = (ImageView) view.findViewById(R.id.iv_rank_num);
			logoView = (CustomImageView) view.findViewById(R.id.video_logo);
		}
	}

}
