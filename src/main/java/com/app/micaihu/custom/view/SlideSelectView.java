/*
 * Draws a slider track with count evenly spaced stops, a tick at each stop, the selected stop's
 * label and a round knob, and lets the user drag the knob. onSizeChanged computes the stop
 * positions that onDraw, setSelectedIndex and touch handling all rely on, and labels must be set
 * through setLabels before the first draw. A drag updates knobX and selectedIndex continuously.
 * Release starts a short ValueAnimator handled by SlideSelectAnimatorListener and reports the
 * index to the OnSelectListener.
 */
package com.app.micaihu.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.app.micaihu.R;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.utils.util.ScreenUtil;
import com.nineoldandroids.animation.ValueAnimator;

public class SlideSelectView extends View {

	private Context context;

	/**
	 * Knob x at release, saved just before the animator starts.
	 */
	float animStartX;// 动画起始的x坐标
	private float viewWidth, viewHeight;
	// 左右空白的边距
	private static float edgeMargin = 33;
	// 滑块半径
	private static float knobRadius = 22f;
	// 滑块外的圈圈半径
	private static float ringRadius = knobRadius + 1;
	// 选取的位置
	private int selectedIndex;// 当前滑块选中位置
	private TextPaint textPaint; // 画笔
	private Paint linePaint;
	/**
	 * Distance between neighbouring stops, set in onSizeChanged; width 1080, edgeMargin 48 and
	 * count 5 give 246.
	 */
	private float stepWidth; // 步长
	/**
	 * Width of labels[0] only; every label is shifted left by half of it.
	 */
	private float labelWidth; // 标签宽度
	private static float labelOffset = 15f;
	private static float lineWidth = 2f;
	private int count; // 点的个数
	private float textSize; // 文本尺寸
	private String[] labels; // 各位置的标签
	private boolean dragging;// 拖动状态
	private float[] stopPositions; // 点的位置

	private float touchDownX;// 手指按下界面时的x坐标
	float knobX;// 滑块的x坐标
	private OnSelectListener listener;
	private ValueAnimator animator;

	public SlideSelectView(Context context) {
		this(context, null);
		// The static sizes are shared by every instance, and each constructor overwrites them with
		// dp values converted using the top activity from ActivityStackManager. This constructor
		// delegates first, so the same values are written twice.
		int labelOffsets = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 8);
		int knobRadiuss = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 9.5f);
		int ringRadiuss = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 10);
		int edgeMargins = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 16);
		labelOffset = labelOffsets;
		knobRadius = knobRadiuss;
		ringRadius = ringRadiuss;
		edgeMargin = edgeMargins;
	}

	public SlideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Same static overwrite; the ringRadius initializer (knobRadius + 1) is superseded here by
		// a fixed 10dp.
		int labelOffsets = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 8);
		int knobRadiuss = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 9.5f);
		int ringRadiuss = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 10);
		int edgeMargins = ScreenUtil.dip2px(ActivityStackManager.getInstance().topActivity(), 16);
		labelOffset = labelOffsets;
		knobRadius = knobRadiuss;
		ringRadius = ringRadiuss;
		edgeMargin = edgeMargins;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.am);
		// count comes from attribute index 0 with default 5; it must be at least 2 for
		// onSizeChanged to get a finite step.
		count = ta.getInt(0, 5);
		textSize = ta.getInt(1,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		ta.recycle();

		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setAntiAlias(true);
		// textSize is reset to a fixed 10sp, so the value read from index 1 is not what the paint
		// uses.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(textSize);
		// 默认选中的是中间一个位置
		selectedIndex = count / 2;
	}


	/** 设置每个步长标签 **/
	public void setLabels(String[] labels) {
		this.labels = labels;
		// labels must be non-empty: the first label is measured before the length check, and the
		// check throws when the length differs from count.
		labelWidth = textPaint.measureText(labels[0]);
		if (count != labels.length) {
			throw new IllegalArgumentException(
					"the count of small circle must be equal to the text array length !");
		}
	}

	/** 获取选中的位置 **/
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** 设置选中的位置 **/
	public void setSelectedIndex(int selectedIndex) {
		// Before layout, knobX is derived from this in onSizeChanged. After layout, the knob is
		// moved here and a redraw is requested.
		this.selectedIndex = selectedIndex;
		if (stopPositions != null) {
			knobX = stopPositions[selectedIndex];
			invalidate();
		}
	}

	/** 设置监听**/
	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** 绘制界面 **/
	@Override
	protected void onDraw(Canvas canvas) {

		// The paint is reset for each shape; it ends each frame gray, the color the track needs at
		// the start of the next one.
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
		canvas.drawLine(edgeMargin, viewHeight / 2, viewWidth - edgeMargin, viewHeight / 2, linePaint);

		linePaint.setStyle(Style.FILL);
		linePaint.setStrokeWidth(lineWidth);

		// 绘制竖线
		for (int i = 0; i < count; i++) {
			// Ticks rise 12px from the track at each stop position.
			canvas.drawLine(stopPositions[i], viewHeight / 2,
					stopPositions[i], viewHeight / 2 - 12f, linePaint);

		}
		// Label x subtracts half of labelWidth from the stop to center the text; the baseline sits
		// knobRadius + labelOffset above the track.
		canvas.drawText(labels[selectedIndex],
				stopPositions[selectedIndex] - labelWidth / 2f, viewHeight
						/ 2 - knobRadius - labelOffset, textPaint);
		
		// 绘制滑块实心圆点
		linePaint.setStyle(Style.FILL);
		linePaint.setStrokeWidth(2f);
		linePaint.setColor(Color.WHITE);
		// Filled white knob, then a gray ring of radius ringRadius drawn over its edge.
		canvas.drawCircle(knobX, viewHeight / 2, knobRadius, linePaint);
		
		// 绘制滑块空心圆环
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(2f);
		linePaint.setColor(Color.GRAY);
		canvas.drawCircle(knobX, viewHeight / 2, ringRadius, linePaint);
	}

	/** 触屏事件 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x;
		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			// Only horizontal distance is checked, so a press anywhere within knobRadius of knobX,
			// at any height, starts a drag.
			if (Math.abs(touchDownX - knobX) <= knobRadius) {
				dragging = true;
			} else {
				dragging = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves past either margin are ignored, which keeps knobX on the track.
			if (dragging
					&& event.getX() >= edgeMargin
					&& event.getX() <= viewWidth - edgeMargin) {
				knobX = event.getX();
				// 计算选中的位置
			  selectedIndex = ((int) ((event.getX() - edgeMargin) / (stepWidth / 2.0f)) + 1) / 2;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:

			if (dragging) {
				x = event.getX();
				// Finger offset from the selected stop, negative when the finger is left of it.
				float delta = x - edgeMargin - selectedIndex * stepWidth;
				// At the first stop with the finger left of it, or at the last stop with the
				// finger right of it, no animation runs; the listener gets the index in both
				// cases.
				if (!((selectedIndex == 0 && delta < 0) || (selectedIndex == labels.length - 1 && delta > 0))) {
					animStartX = knobX;
					// 位移动画，滑块的位移
					animator = ValueAnimator.ofFloat(new float[]{delta});
					animator.setInterpolator(new AccelerateInterpolator());
					animator.addUpdateListener(new SlideSelectAnimatorListener(this));

					animator.setDuration(100L);
					animator.start();
					
					// 通知监听器
					if (listener != null) {

						listener.onSelect(selectedIndex);
					}
				} else if (listener != null) {
					listener.onSelect(selectedIndex);
				}
				
			}
		}
		// Returning true for every action keeps this view receiving the MOVE and UP events that
		// follow a DOWN.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
		viewWidth = w;
		// Reallocated on every size change; setSelectedIndex and onDraw index into it, so both
		// need a first layout.
		stopPositions = new float[count];
		// 计算步长
		stepWidth = (viewWidth - edgeMargin * 2) / (count - 1);
		for (int i = 0; i < count; i++) {
			stopPositions[i] = (float) (i * stepWidth) + edgeMargin;
		}
		// Snaps the knob to the current selection, so a setSelectedIndex call made before layout
		// takes effect here.
		knobX = stopPositions[selectedIndex];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int defaultWidth = 0;
		int defaultHeight = 0;
		// context is cast to Activity, so the view must be created with an Activity context; the
		// default width is the full screen width.
		int[] screenDim = getScreenSize((Activity) context);
		defaultWidth = screenDim[0];
		// knobRadius 30 gives a default height of 180.
		defaultHeight = (int) (knobRadius * 6);

		int actualWidth = defaultWidth;
		int actualHeight = defaultHeight;

		int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);

		// EXACTLY takes the given size, AT_MOST caps the default at it and any other mode uses the
		// default; the height follows the same rule.
		if (specWidthMode == MeasureSpec.EXACTLY) {
			actualWidth = specWidthSize;
		} else if (specWidthMode == MeasureSpec.AT_MOST) {
			actualWidth = Math.min(specWidthSize, defaultWidth);
		} else {
			actualWidth = defaultWidth;
		}
		int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (specHeightMode == MeasureSpec.EXACTLY) {
			actualHeight = specHeightSize;
		}
		else if (specHeightMode == MeasureSpec.AT_MOST) {
			actualHeight = Math.min(specHeightSize, defaultHeight);
		} else {
			actualHeight = defaultHeight;
		}
		setMeasuredDimension(actualWidth, actualHeight);

	}

	private static int[] getScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] dims = new int[]{dm.widthPixels, dm.heightPixels};
		return dims;
	}


	public interface OnSelectListener {

		void onSelect(int index);
	}

}
