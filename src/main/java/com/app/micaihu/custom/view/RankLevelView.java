/*
 * Draws a horizontal level bar: a filled circle at the left end and a translucent circle at the
 * right end. A line runs between them, split at a progress point marked by a small knob, and
 * optional labels sit under each end circle. Every onDraw first recomputes all positions in
 * computeLayout from the screen width and the view height, then drawContent paints them in a fixed
 * order. setProgress and setLabels only store values and call invalidate, so their effect appears
 * on the next draw.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.utils.util.AppContextManager;
import com.app.utils.util.ScreenUtil;

public class RankLevelView extends RelativeLayout {

	private Context context;
	/**
	 * Fraction of the line from lineStart to rightCircleX that is filled; the default 1 puts the
	 * knob at the right end.
	 */
	private float progress=1;
	private Paint activePaint;
	private Paint knobPaint;
	private Paint progressPaint;
	private Paint fillPaint;
	private Paint borderPaint;
	private Paint textPaint;
	private int padding;
	private String leftText="";
	private String rightText="";
	private float radius;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float leftCircleX;
	private float rightCircleX;
	private float lineStart;
	private float rightEdge;
	private float centerY;
	private float textY;
	private float extraOffset;
	private float progressX;
	/**
	 * Gate checked in onDraw; it starts true and no method in this class changes it.
	 */
	private boolean drawEnabled = true;

	/**
	 * Shared by all instances and refreshed by loadScreenSize each time one is constructed; every
	 * horizontal size derives from the width.
	 */
	private static int screenWidth;
	private static int screenHeight;
	
	public RankLevelView(Context context) {
		this(context, null);
	}

	public RankLevelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RankLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// RelativeLayout is a ViewGroup, which skips onDraw by default; clearing this flag makes
		// onDraw run.
		this.setWillNotDraw(false);

		RankLevelView.loadScreenSize();

		int strokeWidth = ScreenUtil.dip2px(AppApplication.getInstance(), 5);
		int strokeWidth1 = ScreenUtil.dip2px(AppApplication.getInstance(), 1);

		activePaint = new Paint();
		activePaint.setAntiAlias(true);
		activePaint.setDither(true);
		activePaint.setColor(Color.WHITE);
		activePaint.setStrokeWidth(strokeWidth);
		activePaint.setStyle(Style.FILL_AND_STROKE);


		progressPaint = new Paint();
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAntiAlias(true);
		progressPaint.setDither(true);
		progressPaint.setStyle(Style.FILL_AND_STROKE);
		progressPaint.setColor(this.context.getResources().getColor(R.color.trans_white_0));
		

		knobPaint = new Paint();
		knobPaint.setAntiAlias(true);
		knobPaint.setDither(true);
		knobPaint.setColor(Color.WHITE);	
		knobPaint.setStyle(Style.FILL_AND_STROKE);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(this.context.getResources().getColor(R.color.trans_white_8));

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setDither(true);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(strokeWidth1);
		borderPaint.setColor(this.context.getResources().getColor(R.color.common_bg_color_1));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(this.context.getResources().getColor(R.color.common_font_color_11));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(this.context.getResources().getDimension(R.dimen.common_font_size13));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 计算尺寸
		computeLayout();

		if (drawEnabled) {
			drawContent(canvas);
		}
	}

	private void computeLayout() {
		left = getLeft();
		top = getTop();
		right = getRight();
		bottom = getBottom();
		// screenWidth / 24 is integer division before widening to float, so 1080 gives radius 45
		// and 1000 gives 41, not 41.67.
		radius = RankLevelView.screenWidth / 24;
		float circleSpacing = RankLevelView.screenWidth / 12;
		// Only the height is used, so centerY is in the view's own coordinates even though left,
		// top, right and bottom are relative to the parent.
		centerY = (bottom-top)/2f;
		textY = centerY + radius*2 + 3f;

		// Positions are multiples of radius, so the bar spans 22 radii whatever the view's own
		// width. With radius 45 the left circle's center is 135, the line runs from 180 to 900 and
		// the right circle's center is 945.
		leftCircleX = radius*2f;
		lineStart = radius*4f;
		rightCircleX = radius*20f;
		rightEdge = radius*22f;

		// Linear map from progress to x: with radius 45 and progress 0.5, (900 − 180) × 0.5 + 180
		// = 540. The value is used as given, so 0 lands on lineStart and 1 on rightCircleX.
		progressX = (rightCircleX - lineStart) * progress + lineStart;
	}

	/** 绘制内容：两端的圆、进度线、进度点和文字 **/
	private void drawContent(Canvas canvas) {
		// Circles are centered at leftCircleX+radius and rightCircleX+radius, so the line from
		// lineStart to rightCircleX meets each circle's edge exactly.
		canvas.drawCircle(leftCircleX+radius, centerY, radius, knobPaint);
		canvas.drawLine(lineStart, centerY, progressX, centerY, activePaint);
		canvas.drawLine(progressX, centerY, rightCircleX, centerY, progressPaint);
		canvas.drawCircle(rightCircleX+radius, centerY, radius, fillPaint);
		// The borders are drawn after both fills so they stay visible over them; radius+1 puts the
		// 1dp outline just outside the filled area.
		canvas.drawCircle(leftCircleX+radius, centerY, radius+1f, borderPaint);
		canvas.drawCircle(rightCircleX+radius, centerY, radius + 1, borderPaint);
		// The knob is drawn after the lines so it sits on top where the two colors meet; its
		// radius is a quarter of the end circles'.
		canvas.drawCircle(progressX, centerY, radius/4, knobPaint);
		canvas.drawCircle(progressX, centerY, radius/4, borderPaint);
		// Null or empty labels are skipped; textPaint is center-aligned, so each label is centered
		// under its circle at textY, two radii plus 3px below the middle.
		if(!TextUtils.isEmpty(leftText)) {
			canvas.drawText(leftText, leftCircleX+radius, textY, textPaint);
		}
		if(!TextUtils.isEmpty(rightText)) {
			canvas.drawText(rightText, rightCircleX+radius, textY, textPaint);
		}
	}
	
	/**
	 * Reads the display size through the context from AppContextManager rather than the view's own
	 * context, and writes the static fields shared by every instance.
	 */
	private static void loadScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) AppContextManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE); 
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setLabels(String left, String right) {
		this.leftText = left;
		this.rightText = right;
		invalidate();
	}
}
