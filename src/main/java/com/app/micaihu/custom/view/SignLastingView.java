/*
 * Draws a seven-day sign-in streak: seven evenly spaced circles joined by lines, a date under
 * each, a marker image at the day where the signed state changes, and a reward image above the
 * last day. onDraw first runs computeLayout, which derives the radius, the gap and the seven
 * centers from the view width. drawSigns then paints the states supplied through setSigns. When
 * there is no list, or it does not hold exactly seven entries, it draws a default row labelled
 * with dates built in init.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.infor.SignLasting;
import com.app.utils.util.DateUtil;
import com.app.utils.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

//连续签到View
public class SignLastingView extends RelativeLayout {
	
	private Context context;
	private float circleRadius;
	private float gap;//两个圆之间边界的间距
	private int horizontalPadding;
	private float viewLeft;
	private float viewTop;
	private float viewRight;
	private float viewBottom;
	private float centerY;
	private float textY;
	private float rewardY;
	private float firstDayX;
	private float secondDayX;
	private float thirdDayX;
	private float fourthDayX;
	private float fifthDayX;
	private float sixthDayX;
	private float seventhDayX;
	private float todayX;
	
	private Paint signedLinePaint;
	private Paint unsignedLinePaint;
	private Paint signedFillPaint;
	private Paint unsignedFillPaint;
	private Paint signedTextPaint;
	private Paint unsignedTextPaint;
	private int strokeWidth;
	private List<SignLasting> signs;
	/**
	 * Default labels for the no-data row, filled once in init with seven strings from
	 * DateUtil.formatDate, using the pattern "M.d" and the arguments 0 to 6.
	 */
	private List<String> dayLabels = new ArrayList<String>();
	/**
	 * Cached x centers of the seven days, rebuilt on every draw; drawSigns indexes it by day and
	 * also searches it for todayX.
	 */
	private List<Float> dayCenters;
	private int screenWidth;


	public SignLastingView(Context context) {
		this(context, null);
	}
	
	public SignLastingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SignLastingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		dayCenters=new ArrayList<>();
		// RelativeLayout does not call onDraw unless this flag is cleared.
		this.setWillNotDraw(false);
		
		screenWidth =ScreenUtil.getScreenWidth();
		
		strokeWidth=ScreenUtil.dip2px(this.context, 3);
		
		signedLinePaint=new Paint();
		signedLinePaint.setAntiAlias(true);
		signedLinePaint.setDither(true);
		signedLinePaint.setColor(this.context.getResources().getColor(R.color.usertask_signlasting));
		signedLinePaint.setStrokeWidth(strokeWidth);
		signedLinePaint.setStyle(Style.FILL_AND_STROKE);
		
		unsignedLinePaint=new Paint();
		unsignedLinePaint.setAntiAlias(true);
		unsignedLinePaint.setDither(true);
		unsignedLinePaint.setColor(this.context.getResources().getColor(R.color.usertask_unsignlasting));
		unsignedLinePaint.setStrokeWidth(strokeWidth);
		unsignedLinePaint.setStyle(Style.FILL_AND_STROKE);
		
		signedFillPaint=new Paint();
		signedFillPaint.setAntiAlias(true);
		signedFillPaint.setDither(true);
		signedFillPaint.setColor(this.context.getResources().getColor(R.color.usertask_signlasting));
		signedFillPaint.setStyle(Style.FILL);
		
		unsignedFillPaint=new Paint();
		unsignedFillPaint.setAntiAlias(true);
		unsignedFillPaint.setDither(true);
		unsignedFillPaint.setColor(this.context.getResources().getColor(R.color.usertask_unsignlasting));
		unsignedFillPaint.setStyle(Style.FILL);
		
		signedTextPaint=new Paint();
		signedTextPaint.setAntiAlias(true);
		signedTextPaint.setDither(true);
		signedTextPaint.setColor(this.context.getResources().getColor(R.color.usertask_signlasting));
		signedTextPaint.setTextAlign(Paint.Align.CENTER);
		signedTextPaint.setStyle(Paint.Style.STROKE);
		signedTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.common_font_size11));

		unsignedTextPaint=new Paint();
		unsignedTextPaint.setAntiAlias(true);
		unsignedTextPaint.setDither(true);
		unsignedTextPaint.setColor(this.context.getResources().getColor(R.color.usertask_unsignlasting));
		unsignedTextPaint.setTextAlign(Paint.Align.CENTER);
		unsignedTextPaint.setStyle(Paint.Style.STROKE);
		unsignedTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.common_font_size11));

		String dateLabel;
		for (int i=0; i<7 ; i++){
			dateLabel= DateUtil.formatDate("M.d",i);
			if(dayLabels==null){
				dayLabels=new ArrayList<>();
			}
			dayLabels.add(dateLabel);
		}
	}

	// 绘制连续签到的圈圈
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 计算尺寸
		computeLayout();
		
		// 绘制签到状态
		drawSigns(canvas);
	}
	
	private void computeLayout() {
		viewLeft=this.getLeft();
		viewTop=this.getTop();
		viewRight=this.getRight();
		viewBottom=this.getBottom();
		horizontalPadding=ScreenUtil.dip2px(AppApplication.getInstance(),18);

		float drawViewWidth=viewRight-viewLeft;
		// The width-based radius is replaced at once by a fixed 4dp, so the circle size does not
		// depend on the view width.
		circleRadius=drawViewWidth/86f;
		circleRadius=ScreenUtil.dip2px(AppApplication.getInstance(),4);

		// Space between neighbouring circle edges: the width minus seven diameters and both
		// paddings, split over six gaps. At 1080px wide and density 3 (padding 54, radius 12):
		// (1080 − 168 − 108) / 6 = 134.
		gap=(drawViewWidth-circleRadius*2f*7f-horizontalPadding*2)/6f;
		centerY=(viewBottom-viewTop)/2f;
		textY=centerY+circleRadius*5;
		rewardY=centerY-circleRadius*6f;
		// Each center is the previous one plus one gap and one diameter. With the numbers above
		// the centers run 66, 224, … 1014, and 1014 + 12 + 54 = 1080 ends the row at the right
		// padding.
		firstDayX=horizontalPadding+circleRadius;
		secondDayX=firstDayX+gap+circleRadius*2f;
		thirdDayX=secondDayX+gap+circleRadius*2f;
		fourthDayX=thirdDayX+gap+circleRadius*2f;
		fifthDayX=fourthDayX+gap+circleRadius*2f;
		sixthDayX=fifthDayX+gap+circleRadius*2f;
		seventhDayX=sixthDayX+gap+circleRadius*2f;

		// Cleared before refilling so the list stays at exactly seven entries, the size drawSigns
		// checks for.
		if(dayCenters!=null){
			dayCenters.clear();
			dayCenters.add(firstDayX);
			dayCenters.add(secondDayX);
			dayCenters.add(thirdDayX);
			dayCenters.add(fourthDayX);
			dayCenters.add(fifthDayX);
			dayCenters.add(sixthDayX);
			dayCenters.add(seventhDayX);
		}


	}
	
	private void drawSigns(Canvas canvas) {
		// Real states are drawn only for a list of exactly seven entries; any other size, or null,
		// falls through to the default row.
		if(signs!=null && signs.size()==7 && (dayCenters!=null && dayCenters.size()==7)){
			// −1 means no state change was found; it matches no center, so the today marker is not
			// drawn.
			todayX=-1f;
			for (int i=0; i<signs.size();i++){
				if(signs.get(i).getIsSign()){//已签到
					canvas.drawCircle(dayCenters.get(i),centerY,circleRadius,signedFillPaint);
					canvas.drawText(signs.get(i).getDate(),dayCenters.get(i),textY,signedTextPaint);
				}else{//未签到
					canvas.drawCircle(dayCenters.get(i),centerY,circleRadius,unsignedFillPaint);
					canvas.drawText(signs.get(i).getDate(),dayCenters.get(i),textY,unsignedTextPaint);
				}
				
				if(i<6){
					// A segment uses the signed color only when both days it joins are signed.
					if(signs.get(i).getIsSign() && signs.get(i+1).getIsSign()){//已签到
						// Runs from the right edge of circle i to center i + gap + 2r, which is
						// the next day's center; that circle is drawn on the following pass and
						// covers the line's last radius.
						canvas.drawLine(dayCenters.get(i)+circleRadius,centerY,dayCenters.get(i)+gap+circleRadius*2f,centerY,signedLinePaint);
					}else{//未签到
						canvas.drawLine(dayCenters.get(i)+circleRadius,centerY,dayCenters.get(i)+gap+circleRadius*2f,centerY,unsignedLinePaint);
					}
				}

				// Records day i whenever its state differs from day i+1, and with several changes
				// the last one wins. For example, signed, signed, then unsigned for the rest marks
				// index 1.
				if((i+1<signs.size())){
					if(signs.get(i).getIsSign()!=signs.get(i+1).getIsSign()){
						todayX=dayCenters.get(i);
					}
				}
			}

			BitmapFactory.Options option=new BitmapFactory.Options();
			// inJustDecodeBounds makes this call return only the image size, used to center the
			// marker; the image itself is decoded again for drawing.
			option.inJustDecodeBounds=true;
			BitmapFactory.decodeResource(context.getResources(),R.drawable.task_sign_today,option);
			int bitmapWidth=option.outWidth;
			float bitmapLeft;

			// contains compares boxed floats by value, so it matches only when todayX was copied
			// from this list.
			if(dayCenters.contains(todayX)){
				// bitmapWidth / 2 is integer division; the marker's top sits half a radius above
				// the circle's top edge.
				bitmapLeft=todayX-bitmapWidth/2-circleRadius/4f+2f;
				canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.task_sign_today),bitmapLeft,centerY-circleRadius-circleRadius/2f,null);
			}

			// bitmapWidth still holds the width measured for task_sign_today, and the reward image
			// is centered on the seventh day with it, drawn at rewardY, six radii above the
			// middle.
			bitmapWidth=option.outWidth;
			bitmapLeft=seventhDayX-bitmapWidth/2;
			canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.task_sign_reward),bitmapLeft,rewardY,null);
		}else{// 无签到数据时的默认样式
			// dayCenters has seven entries here, since init creates the list and computeLayout has
			// just filled it.
			for (int i=0 ; i<7 ; i++){
				// unsignedLinePaint fills and strokes, so default circles reach half the 3dp
				// stroke beyond circleRadius.
				canvas.drawCircle(dayCenters.get(i),centerY,circleRadius,unsignedLinePaint);
				if(dayLabels!=null && dayLabels.size()>0){
					canvas.drawText(dayLabels.get(i),dayCenters.get(i),textY,unsignedTextPaint);
				}
				if(i<6){
					canvas.drawLine(dayCenters.get(i)+circleRadius,centerY,dayCenters.get(i)+gap+circleRadius*2f,centerY,unsignedLinePaint);
				}
			}
		}
	}
	
	// 设置签到信息
	public void setSigns(List<SignLasting> signs) {
		// The list is stored as given, so later changes to it show on the next redraw.
		this.signs=signs;
		this.invalidate();
	}

}
