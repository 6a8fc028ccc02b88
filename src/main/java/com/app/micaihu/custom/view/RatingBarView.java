/*
 * Builds a row of star images from styled attributes and repaints them from a numeric rating. The
 * constructor adds prefixCount non-clickable stars, then starCount rateable ones. setRating and
 * setRatingAnimated walk child indices and pick the empty, half or full drawable for each. The
 * drawable and size fields feed createStar, so changes to them only affect stars created
 * afterwards.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.micaihu.R;

import java.math.BigDecimal;

/**
 * A horizontal row of star ImageViews built in the constructor. The setters below only change
 * fields (setStarCount also adds missing stars); stars that already exist are not rebuilt or resized.
 */
public class RatingBarView extends LinearLayout{

	private Drawable halfStar, fullStar, emptyStar;
	
	private float totalWidth, starWidth, starHeight, starSpacing;
	
	private int starCount, prefixCount;
	private boolean clickEnabled;
	
	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Attributes are read by position in this styleable: drawables at 6–8, sizes at 0–3,
		// counts at 4–5 and flags at 9–10, each with the default shown.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ac);
		halfStar = typedArray.getDrawable(8);
		fullStar = typedArray.getDrawable(6);
		emptyStar = typedArray.getDrawable(7);
		totalWidth = typedArray.getDimension(0, 120);
		starWidth = typedArray.getDimension(1, 35);
		starHeight = typedArray.getDimension(2, 35);
		starSpacing = typedArray.getDimension(3, 5);
		starCount = typedArray.getInteger(4, 5);
		prefixCount = typedArray.getInteger(5, 0);
		clickEnabled = typedArray.getBoolean(9, true);
		halfEnabled = typedArray.getBoolean(10, false);
		
		// Prefix stars use emptyStar and get no click listener, and they occupy the first child
		// positions, ahead of the rateable stars.
		for(int i = 0; i < prefixCount; i++) {
			ImageView iv = createStar(context, false);
			this.addView(iv);
		}
		// Rateable stars start full because the selected field is already true; field initializers
		// run before this constructor body. Each gets its own RatingBarClickListener bound to this
		// view, but only when clickEnabled is true at construction.
		for(int i = 0; i < starCount; i++) {
			ImageView iv = createStar(context, selected);
			if(clickEnabled) {
				iv.setOnClickListener(new RatingBarClickListener(this));
			}
			this.addView(iv);
		}
	}
	
	/**
	 * 设置半星的样子
	 * @param halfStar
	 */
	public void setHalfStar(Drawable halfStar) {
		this.halfStar = halfStar;
	}

	/**
	 * 设置OnRatingListener以便于在打分过程中做相应的操作
	 * @param listener
	 */
	OnRatingListener listener;
	public void setOnRatingListener(OnRatingListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置是否可以打分
	 * @param clickEnabled
	 */
	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}
	
	boolean halfEnabled;
	
	/**
	 * 设置是否可以打半星
	 * @param halfEnabled
	 */
	public void setHalfEnabled(boolean halfEnabled) {
		this.halfEnabled = halfEnabled;
	}
	
	/**
	 * 设置为空时的star的样子
	 * @param emptyStar
	 */
	public void setEmptyStar(Drawable emptyStar) {
		this.emptyStar = emptyStar;
	}

	/**
	 * 设置为满星时的star的样子
	 * @param fullStar
	 */
	public void setFullStar(Drawable fullStar) {
		this.fullStar = fullStar;
	}

	/**
	 * 设置ratingBar的宽度
	 * @param totalWidth
	 */
	public void setTotalWidth(float totalWidth) {
		this.totalWidth = totalWidth;
	}

	/**
	 * 设置star的宽度
	 * @param starWidth
	 */
	public void setStarWidth(float starWidth) {
		this.starWidth = starWidth;
	}

	/**
	 * 设置star的高度
	 * @param starHeight
	 */
	public void setStarHeight(float starHeight) {
		this.starHeight = starHeight;
	}

	/**
	 * 设置star的个数
	 * @param starCount
	 */
	public void setStarCount(int starCount) {
		this.starCount = starCount;
		// Missing stars are added as the constructor adds them; extra ones for a smaller count stay.
		while(getChildCount() < prefixCount + starCount) {
			ImageView iv = createStar(getContext(), selected);
			if(clickEnabled) iv.setOnClickListener(new RatingBarClickListener(this));
			this.addView(iv);
		}
	}

	/**
	 * 设置star间的空格
	 * @param starSpacing
	 */
	public void setStarSpacing(float starSpacing) {
		this.starSpacing = starSpacing;
	}

	int step = 1;
	
	private boolean selected = true;
	
	
	/**
	 * 创建一个星星ImageView
	 * @return
	 */
	private ImageView createStar(Context context, boolean selected) {
		ImageView iv = new ImageView(context);
		// Star sizes are rounded from the float dimensions, and starSpacing becomes right padding,
		// so the gap sits inside each star's width rather than between views.
		iv.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starWidth), Math.round(starHeight)));
		iv.setPadding(0, 0, Math.round(starSpacing), 0);
		if(selected) {
			iv.setImageDrawable(fullStar);
		}else{
			iv.setImageDrawable(emptyStar);
		}
		return iv;
	}
	
	/**
	 * 设置打分，注意打半星的问题
	 * @param rating
	 */
	public void setRating(float rating) {
		// Ratings above starCount are capped; for example, 7 with five stars becomes 5.
		if(rating > starCount) rating = starCount;
		int irating = (int) rating;
		// Going through Float.toString and BigDecimal takes the fraction from the decimal text, so
		// 3.7f gives exactly 0.7 instead of the binary residue of 3.7f − 3.
		BigDecimal decimal0 = new BigDecimal(Float.toString(rating));  
		BigDecimal decimal1 = new BigDecimal(Integer.toString(irating));  
		float frating = decimal0.subtract(decimal1).floatValue();
		// realIrating is clamped to 0..starCount. A rating of −2 yields 0, and −0.5 truncates to 0
		// with a fraction of −0.5, so the else branch runs and every star is set full.
		float realIrating = irating > starCount ? starCount : irating;
		realIrating = realIrating < 0 ? 0 : realIrating;
		
		// Indexes count from the first child, prefix stars included. With five stars, no prefix
		// and rating 3.5, children 0–2 get emptyStar, child 3 gets halfStar and child 4 gets
		// fullStar; rating 3 gives 0–2 emptyStar and 3–4 fullStar.
		for(int i = 0; i < realIrating; i++) {
			((ImageView)this.getChildAt(i)).setImageDrawable(emptyStar);
		}
		// halfStar is placed at index irating whenever a positive fraction remains; halfEnabled is
		// not consulted here.
		if(frating > 0) {
			((ImageView)this.getChildAt(irating)).setImageDrawable(halfStar);
			
			for(int i = starCount - 1; i >= realIrating + 1; i--) {
				((ImageView)this.getChildAt(i)).setImageDrawable(fullStar);
			}
		}else{
			// When rating equals starCount this loop starts below realIrating and runs zero times,
			// so every star keeps the emptyStar set by the first loop.
			for(int i = starCount - 1; i >= realIrating; i--) {
				((ImageView)this.getChildAt(i)).setImageDrawable(fullStar);
			}
		}
	}
	
	/**
	 * 设置打分，并对星星执行缩放动画
	 * @param rating
	 */
	public void setRatingAnimated(float rating) {
		// Uses the same mapping as setRating. A ScaleAnimation is started on each star set to
		// emptyStar and on each star set full in the half-star branch; stars set full when there
		// is no fraction are not animated.
		if(rating > starCount) rating = starCount;
		int irating = (int) rating;
		BigDecimal decimal0 = new BigDecimal(Float.toString(rating));  
		BigDecimal decimal1 = new BigDecimal(Integer.toString(irating));  
		float frating = decimal0.subtract(decimal1).floatValue();
		float realIrating = irating > starCount ? starCount : irating;
		realIrating = realIrating < 0 ? 0 : realIrating;
		
		for(int i = 0; i < realIrating; i++) {
			((ImageView)this.getChildAt(i)).setImageDrawable(emptyStar);
			// Scales X from 0 to 0 and Y from 1 to 1, with no duration set here.
			ScaleAnimation sa = new ScaleAnimation(0, 0, 1, 1);
			
			this.getChildAt(i).startAnimation(sa);
		}
		if(frating > 0) {
			((ImageView)this.getChildAt(irating)).setImageDrawable(halfStar);
			
			for(int i = starCount - 1; i >= realIrating + 1; i--) {
				((ImageView)this.getChildAt(i)).setImageDrawable(fullStar);
				ScaleAnimation sa = new ScaleAnimation(0, 0, 1, 1);

				this.getChildAt(i).startAnimation(sa);
			}
		}else{
			for(int i = starCount - 1; i >= realIrating; i--) {
				((ImageView)this.getChildAt(i)).setImageDrawable(fullStar);
			}
		}
	}
	
	public interface OnRatingListener{
		void onRatingChanged(float rating);
	}
}
