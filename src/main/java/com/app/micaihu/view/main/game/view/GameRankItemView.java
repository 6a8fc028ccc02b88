/*
 * One entry in a game ranking row. It inflates view_rankgame, shows the app icon with 28-pixel
 * rounded corners and the article title, and marks itself with the article id as its tag. The
 * constructor binds everything at once, so entity and rank must be valid when it is built.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;

public class GameRankItemView extends LinearLayout {

    private Context context;
    /**
     * Zero-based position in the ranking, so 0 is the first entry.
     */
    private int rank;

    private GameCenterEntity entity;

    public GameRankItemView(Context paramContext, GameCenterEntity entity, int rank) {
        super(paramContext);
        this.context = paramContext;
        this.entity = entity;
        this.rank = rank;
        bindViews();
    }

    private void bindViews() {
        inflate(this.context, R.layout.view_rankgame, this);

        CustomImageView iconView = (CustomImageView) findViewById(R.id.civ_gamepic);
        TextView nameView = (TextView) findViewById(R.id.tv_game_name);

        ImageView iv_rank_num = (ImageView) findViewById(R.id.iv_rank_num);

        // Only ranks 0, 1 and 2 get a badge image and are made visible. Rank 3 and above leave the
        // badge as the layout defines it.
        if (rank == 0) {
            iv_rank_num.setImageResource(R.drawable.game_listic_one);
            iv_rank_num.setVisibility(VISIBLE);
        } else if (rank == 1) {
            iv_rank_num.setImageResource(R.drawable.game_listic_two);
            iv_rank_num.setVisibility(VISIBLE);
        } else if (rank == 2) {
            iv_rank_num.setImageResource(R.drawable.game_listic_three);
            iv_rank_num.setVisibility(VISIBLE);
        }

        ImageLoader.getInstance().displayImage(iconView, this.entity.getAppIcon());

        // In night mode an overlay drawable is laid over the icon. It is read from the static flag
        // at build time, so a later mode change does not update existing items.
        if (NightModeHelper.isNightMode) {
            iconView.getHierarchy().setOverlayImage(AppApplication.getInstance().getResources().getDrawable(R.drawable.overlayimg_corner28));
        }

        iconView.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(28.0F));
        nameView.setText(this.entity.getArticleTitle());

        // Click handlers can read the article id back from the tag.
        setTag(this.entity.getArticleId());
    }

}
