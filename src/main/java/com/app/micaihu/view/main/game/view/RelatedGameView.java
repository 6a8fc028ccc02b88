/*
 * Builds one related-game row from a GameRelated item. It inflates view_relatedgame, shows a top
 * placeholder only for position 0, and fills in the logo, score, title and type. A null item hides
 * the whole view. The XML constructors leave relatedGame null and position 0, so views made that
 * way show the placeholder and hide themselves.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.game.GameRelated;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;

public class RelatedGameView extends LinearLayout {
    private Context context;
    private GameRelated relatedGame;
    private int position;

    public RelatedGameView(Context context,GameRelated relatedGame,int position) {
        super(context);
        this.context=context;
        this.relatedGame=relatedGame;
        this.position=position;
        bindViews();
    }

    public RelatedGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        bindViews();
    }

    public RelatedGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        bindViews();
    }

    private void bindViews(){
        inflate(context, R.layout.view_relatedgame,this);
        CustomImageView gamePic=(CustomImageView)findViewById(R.id.civ_gamepic);
        TextView gameTitle=(TextView)findViewById(R.id.tv_game_title);
        TextView type=(TextView)findViewById(R.id.tv_gametype);
        TextView score=(TextView)findViewById(R.id.tv_game_scroe);
        // The placeholder is shown only for the first row, at position 0.
        View view=findViewById(R.id.view_placehold);
        if(position==0){
            view.setVisibility(VISIBLE);
        }else{
            view.setVisibility(GONE);
        }
        if(relatedGame==null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(gamePic,relatedGame.getAppLogo());
            // In night mode an overlay drawable is laid over the logo in addition to the corner
            // rounding.
            if (NightModeHelper.isNightMode) {
                Drawable overlayDrawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.overlayimg_corner);
                gamePic.getHierarchy().setOverlayImage(overlayDrawable);
            }
            RoundingParams roundingParams = new RoundingParams();
            // Rounds the logo corners with a radius of 40 through the image's drawee hierarchy.
            roundingParams.setCornersRadius(40);
            gamePic.getHierarchy().setRoundingParams(roundingParams);
            score.setText(relatedGame.getGradeScore());
            gameTitle.setText(relatedGame.getArticleTitle());
            type.setText(relatedGame.getAppType());
            // The article id is stored as the view's tag, and every filled row gets the same view
            // id, R.id.relatedview.
            setTag(relatedGame.getArticleId());
            setId(R.id.relatedview);
        }

    }

}
