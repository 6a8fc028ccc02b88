/*
 * Draws a game's level label and a horizontal score bar whose width animates up to a fraction of
 * the bar's laid-out width. The level and progress must be set through the four-argument
 * constructor or the setters before the first layout pass. onGlobalLayout reads them once and then
 * unregisters itself. That pass sizes the bar, hides it below 0.1%, and calls reload on the view
 * itself, which runs a 1000 ms ValueAnimator. While the animation runs,
 * ScoreAnimatorUpdateListener and ScoreAnimatorListener read the package-private fields
 * loadingView, percentView, loadingWidth, progress and percentFormat.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 自定义View实现游戏等级图
 */

public class GameScoreView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener, Refreshable {
    private  TextView levelView;
    TextView percentView;
    View loadingView;
    private Context context;
    private  Refreshable listener;
    private  boolean initialized;
    private  String levelText;
     /**
      * Fraction of the full bar width, so 0.5 shows as 50.0%; values under 0.001 hide the bar and
      * skip the animation.
      */
     float progress;
    private final int maxProgress=1000;
    /**
     * Full bar width captured in onGlobalLayout before the bar is shrunk; the update listener
     * divides each frame's width by it to get the shown percentage.
     */
    int loadingWidth;
    DecimalFormat percentFormat;
    public GameScoreView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public GameScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public GameScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }

    /**
     * Stores level and percent before init so that the first layout pass already sees them.
     */
    public GameScoreView(Context context, String level, float percent) {
        super(context);
        this.context=context;
        this.levelText=level;
        this.progress=percent;
        init();
    }

     void setListener(Refreshable listener) {
        this.listener = listener;
    }

    private void init(){
        inflate(context, R.layout.view_game_score_view,this);
        this.levelView=(TextView)findViewById(R.id.level);
        percentView=(TextView)findViewById(R.id.percent);
        loadingView=findViewById(R.id.loading);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The view is its own Refreshable, so the first layout pass always ends by calling reload
        // on this view.
        setListener(this);
        //百分比转换变量
        percentFormat = (DecimalFormat) NumberFormat.getPercentInstance();
        // The pattern "0.0%" multiplies by 100 and keeps one decimal, so 0.125 formats as "12.5%".
        String percentPattern = "0.0%";
        percentFormat.applyPattern(percentPattern);
    }
    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }



    @Override
    public void onGlobalLayout() {
        // Reads the bar's current width as the 100% reference before overwriting it; for example,
        // width 400 and progress 0.25 give a target width of 100.
        loadingWidth = loadingView.getWidth();
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        if (progress<0.001f){
            layoutParams.width = 1;
        }else {
            layoutParams.width = (int) (loadingWidth * progress);
        }
        loadingView.setLayoutParams(layoutParams);
        loadingView.invalidate();
        percentView.setText("0.00%");
        if (progress<0.001f){
            loadingView.setVisibility(GONE);
        }else{
            loadingView.setVisibility(VISIBLE);
        }
        levelView.setText(levelText);
        // Removing the listener makes this method run once, so later setLevelText or setProgress
        // calls neither resize nor relabel the view.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (listener!=null) {
            listener.reload();
        }
    }

    @Override
    public  void reload() {
        if (loadingView==null||percentView==null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        // endWidth is the target width set in onGlobalLayout; the animation grows the bar from 0
        // up to it.
        int endWidth = layoutParams.width;
        if (loadingView.getVisibility()== VISIBLE){
            ValueAnimator va=ValueAnimator.ofInt(new int[]{0, endWidth});
            va.addListener(new ScoreAnimatorListener(this));
            va.addUpdateListener(new ScoreAnimatorUpdateListener(this, layoutParams));
            va.setDuration(1000);
            va.start();
        }

    }

}
