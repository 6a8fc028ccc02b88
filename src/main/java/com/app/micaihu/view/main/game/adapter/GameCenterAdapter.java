/*
 * Feeds a game list with three row kinds, chosen per position by getItemViewType: an empty
 * placeholder, a game row bound through GameItemHolder, and a ranking block bound through
 * RankListHolder from a separate rank list. When no recycled view is given, createItemView
 * inflates the row and its holder and stores the holder in the view's tag; otherwise it reuses the
 * holder from the tag. The adapter is also the click listener for the ranking buttons and each
 * rank entry, opening either the ranking screen or a game detail screen. setRankList swaps the
 * list that later type checks and binds read.
 */
package com.app.micaihu.view.main.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameRankingActivity;
import com.app.micaihu.view.main.game.view.GameRankItemView;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.util.List;

/**
 * 游戏中心列表Adapter
 */
public class GameCenterAdapter extends DataAdapter<GameCenterEntity> implements
		OnClickListener {
	/**
	 * Games shown inside the ranking block. A null or empty list turns ranking rows into empty
	 * placeholders (type 0).
	 */
	private List<GameCenterEntity> rankList;
	
	public GameCenterAdapter(List<GameCenterEntity> list, Context context,List<GameCenterEntity> rankList) {
		super(list, context);
		this.rankList = rankList;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		GameItemHolder itemHolder = null;
		RankListHolder listHolder = null;
		GameCenterEntity gameCenter= data.get(position);
		// A null entry is replaced so that later code never dereferences null, but getItemViewType
		// still returns 0 for it, so only the empty layout is used.
		if(gameCenter==null){//不显示
			gameCenter=new GameCenterEntity();
			gameCenter.setIsRankList("0");
		}
		// The type picks both the layout to inflate and the holder class cast from the tag, so a
		// recycled view must come from the same type; getViewTypeCount of 3 lets the list recycle
		// per type.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				// Empty rows keep no holder and get no tag.
				convertView = inflater.inflate(R.layout.item_layout_gone, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.item_game_center, null);
				convertView.setBackgroundResource(R.drawable.item_newslist_bg_selector);
				itemHolder = new GameItemHolder(convertView);
				itemHolder.bind(gameCenter);
				convertView.setTag(itemHolder);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.layout_game_center_ranklist, null);
				listHolder = new RankListHolder(convertView);
				// The ranking block binds the whole rank list, not the entry at this position.
				listHolder.bind(rankList);
				convertView.setTag(listHolder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.item_layout_gone, null);
				break;
			case 1:
				convertView.setBackgroundResource(R.drawable.item_newslist_bg_selector);
				itemHolder = (GameItemHolder) convertView.getTag();
				itemHolder.bind(gameCenter);
				break;
			case 2:
				listHolder =(RankListHolder) convertView.getTag();
				listHolder.bind(rankList);
				break;
			}
		}
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	/**
	 * A null entry gives 0. A non-empty isRankList of "0" gives 2 when at least one rank game
	 * exists, and 0 when none does. Any other non-empty isRankList gives 0, and an empty or null
	 * one marks a plain game row, 1.
	 */
	@Override
	public int getItemViewType(int position) {
		GameCenterEntity gameCenter= data.get(position);
		if(gameCenter==null){
			return 0;
		}
		if(!TextUtils.isEmpty(gameCenter.getIsRankList())){
			if(TextUtils.equals(gameCenter.getIsRankList(), "0")&&rankList!=null&&rankList.size()>0){
				return 2;
			}
			return 0;
		}
		return 1;
	}

	@Override
	public void onClick(View v) {
		if (v == null || context == null) {
			return;
		}
		// Both ranking buttons open the ranking screen and log statistics event 061.
		if(v.getId()==R.id.rank_more||v.getId()==R.id.rank_list){
			Intent intent = new Intent();
			intent.setClass(context, GameRankingActivity.class);
			context.startActivity(intent);
			StatService.onEvent(AppApplication.getInstance(), "061", "点击更多跳转排行榜", 1);
			return;
		}
		// Rank entries carry their article id as the tag, set in RankListHolder.bind, and it is
		// passed as parameter1 to the detail screen; views without a tag do nothing.
		if (v.getTag() != null) {
			Intent intent = new Intent();
			intent.putExtra("parameter1", v.getTag().toString());
			intent.setClass(context, GameDetailActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 游戏Item
	 */
	private class GameItemHolder {
		/**
		 * Views of one game row, looked up once per inflated layout and kept in the row's tag.
		 */
		CustomImageView logo, icon;
		TextView title, source, commentCount, score, desc;
		RatingBarView ratingBar;

		public GameItemHolder(View convertView) {
			logo = (CustomImageView) convertView.findViewById(R.id.game_logo);
			source = (TextView) convertView.findViewById(R.id.game_source);
			icon = (CustomImageView) convertView.findViewById(R.id.game_icon);
			commentCount = (TextView) convertView.findViewById(R.id.game_comment);
			title = (TextView) convertView.findViewById(R.id.game_title);
			desc = (TextView) convertView.findViewById(R.id.game_desc);
			score = (TextView) convertView.findViewById(R.id.game_score);
			ratingBar = (RatingBarView) convertView.findViewById(R.id.rb_score);

		}

		/**
		 * The icon is set only when the thumb list has an entry; otherwise it keeps whatever the
		 * recycled row showed. An empty slogan hides the description, and a later game with a
		 * slogan shows it again.
		 */
		public void bind(GameCenterEntity entity) {
			ImageLoader.getInstance().displayImage(logo, entity.getSourceIcon());
			if(entity.getThumbList()!=null&&entity.getThumbList().size()>0){
				ImageLoader.getInstance().displayThumb(icon, entity.getThumbList().get(0));
			}
			title.setText(entity.getArticleTitle());
			source.setText(entity.getSourceType());
			if (TextUtils.isEmpty(entity.getSlogan())) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setText(entity.getSlogan());
				if (desc.getVisibility() == View.GONE) {
					desc.setVisibility(View.VISIBLE);
				}
			}
			// The grade is read as out of ten and shown on a five-star bar: "8.6" gives 4.3 stars.
			// A grade that does not parse falls back to the 0 passed here, while the score text
			// still shows the raw string.
			final float gradeScore = NumberUtils.parseFloat(entity.getGradeScore(), 0);
			ratingBar.setRating(gradeScore / 2);
			score.setText(entity.getGradeScore());
			commentCount.setText(entity.getCommentNum()+"评论");
		}

	}

	/**
	 * 排行榜Item
	 */
	private class RankListHolder  {
		/**
		 * Holds one GameRankItemView per ranked game, added by bind.
		 */
		LinearLayout container;
		public RankListHolder(View convertView) {
			container = (LinearLayout) convertView.findViewById(R.id.ll_gamelayout);
			// Both ranking buttons route to the adapter's onClick.
			convertView.findViewById(R.id.rank_more).setOnClickListener(GameCenterAdapter.this);
			convertView.findViewById(R.id.rank_list).setOnClickListener(GameCenterAdapter.this);
		}

		/**
		 * Rows are added only while the container is GONE, and adding them makes it VISIBLE, so
		 * later binds with a non-empty list leave the existing rows as they are. An empty or null
		 * list hides the container. Each row gets its index, plus its article id as the tag that
		 * onClick reads.
		 */
		public void bind( List<GameCenterEntity> entitys) {
			if(entitys!=null&&entitys.size()>0){
				if(container.getVisibility()==View.GONE){
					container.setVisibility(View.VISIBLE);
					for(int i=0;i<entitys.size();i++){
						GameCenterEntity entity = entitys.get(i);
						GameRankItemView gameRankItem = new  GameRankItemView(context,entity,i);
						gameRankItem.setTag(entity.getArticleId());
						gameRankItem.setOnClickListener(GameCenterAdapter.this);
						container.addView(gameRankItem);
					}
				}
			}else{
				if(container.getVisibility()==View.VISIBLE){
					container.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Only stores the list; rows pick it up the next time they are typed and bound.
	 */
	public void setRankList(List<GameCenterEntity> rankList){
		this.rankList=rankList;
	}
}
