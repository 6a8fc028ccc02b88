/*
 * Binds ranked games to list rows showing logo, title, slogan, star rating, score, game type and
 * rank. Rows are recycled through a holder kept on the view tag. The holder constructor sets up
 * the logo's rounding and night overlay once per inflated row. Each bind then refreshes text,
 * visibility and the rank marker from the entity at the position, and keeps the entity on the
 * download view's tag.
 */
package com.app.micaihu.view.main.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.image.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

public class GameRankAdapter extends DataAdapter<GameCenterEntity> {


    public GameRankAdapter(List<GameCenterEntity> data, Context context) {
        super(data, context);
    }

    @Override
    public View createItemView(int pos, View convertView, ViewGroup parent) {

        RankViewHolder gameViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_rank, null);
            gameViewHolder = new RankViewHolder(convertView);
            convertView.setTag(gameViewHolder);
        } else {
            gameViewHolder = (RankViewHolder) convertView.getTag();
        }

        GameCenterEntity item = data.get(pos);

        if (null != item) {
            ImageLoader.getInstance().displayImage(gameViewHolder.logo, item.getAppIcon());
            gameViewHolder.title.setText(item.getArticleTitle());
            gameViewHolder.desc.setText(item.getSlogan());
            // The score string is parsed with 0 as the fallback and halved for the rating bar, so
            // "8.6" shows 4.3 and an unparsable score shows 0.
            gameViewHolder.ratingBar.setRating(NumberUtils.parseFloat(item.getGradeScore(), 0.0f) / 2);

            gameViewHolder.score.setText(item.getGradeScore());
            gameViewHolder.gameType.setText(item.getGameType());

            // The separator is hidden when there is no game type and shown otherwise, because a
            // recycled row may still carry a hidden one.
            if (TextUtils.isEmpty(item.getGameType())) {
                gameViewHolder.verticalLine.setVisibility(View.GONE);
            } else {
                gameViewHolder.verticalLine.setVisibility(View.VISIBLE);
            }

            // Both rank views get their visibility set on every bind, since a recycled row may
            // come from either branch below.
            gameViewHolder.rankNum.setVisibility(View.INVISIBLE);
            gameViewHolder.rankIcon.setVisibility(View.VISIBLE);

            // Positions 0 to 2 each get one of three rank icon drawables. Any later position hides
            // the icon and shows its 1-based number instead, so position 3 reads "4".
            if (pos == 0) {
                gameViewHolder.rankIcon.setImageResource(R.drawable.game_ranking_a);
            } else if (pos == 1) {
                gameViewHolder.rankIcon.setImageResource(R.drawable.game_ranking_b);
            } else if (pos == 2) {
                gameViewHolder.rankIcon.setImageResource(R.drawable.game_ranking_c);
            } else {
                gameViewHolder.rankNum.setVisibility(View.VISIBLE);
                gameViewHolder.rankIcon.setVisibility(View.INVISIBLE);
                gameViewHolder.rankNum.setText((pos + 1) + "");
            }

            gameViewHolder.download.setTag(item);
        }

        return convertView;
    }

    private class RankViewHolder {

        CustomImageView logo;
        TextView title;
        TextView desc;
        TextView rankNum;
        TextView score;
        TextView gameType;
        ImageView rankIcon;
        RatingBarView ratingBar;
        View verticalLine;
        LoadingView download;

        /**
         * Finds the child views once per inflated row. The night overlay and the radius-28
         * rounding are applied here, so they follow the night mode in force when the row was
         * inflated, not at each bind.
         */
        public RankViewHolder(View view) {
            logo = (CustomImageView) view.findViewById(R.id.game_logo);
            title = (TextView) view.findViewById(R.id.game_title);
            desc = (TextView) view.findViewById(R.id.game_desc);
            download = (LoadingView) view.findViewById(R.id.game_download);
            rankNum = (TextView) view.findViewById(R.id.tv_rank_num);
            score = (TextView) view.findViewById(R.id.game_score);
            gameType = (TextView) view.findViewById(R.id.game_type);
            rankIcon = (ImageView) view.findViewById(R.id.iv_rank_num);
            ratingBar = (RatingBarView) view.findViewById(R.id.rb_score);
            verticalLine = view.findViewById(R.id.vertical_line);
            if (NightModeHelper.isNightMode) {
                logo.getHierarchy().setOverlayImage(AppApplication.getInstance().getResources().getDrawable(R.drawable.overlayimg_corner28));
            }
            logo.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(28f));
        }
    }
}
