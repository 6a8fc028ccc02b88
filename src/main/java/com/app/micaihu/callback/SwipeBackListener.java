/*
 * Gesture listener that closes the activity on a rightward swipe. onDown starts tracking, and
 * onScroll calls onBackPressed once the finger has moved right past a fifth of the screen width
 * while drifting less than 60 vertically. A long press or a fling stops tracking.
 */
package com.app.micaihu.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.micaihu.base.BaseActivity;
import com.app.utils.util.ScreenUtil;

/**
 * @Description: 滑动关闭事件监听
 */
public class SwipeBackListener implements GestureDetector.OnGestureListener {
	
	BaseActivity baseActivity;
	boolean tracking;
	int swipeThreshold;

	public SwipeBackListener(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}
	
	@Override 
	public boolean onDown(MotionEvent e) {
		tracking = true;
		return false;
	}

	@Override 
	public void onShowPress(MotionEvent e) {
		
	}

	@Override 
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean consumed = false;
		if(this.tracking){
			// The threshold is computed once, on the first tracked scroll; a screen width of 1080
			// gives 216, so a rightward move of 250 with 30 of vertical drift triggers back.
			if(swipeThreshold==0){
	    		swipeThreshold = ScreenUtil.getScreenWidth()/5;
	    	}
	        if (e2.getX() - e1.getX() > swipeThreshold && Math.abs(e1.getY() - e2.getY()) < 60){
	        	baseActivity.onBackPressed();
	        	tracking = false;
	            consumed = true;
	        }
		}
        return consumed; 
	}

	@Override 
	public void onLongPress(MotionEvent e) {
		this.tracking = false;
	}

	@Override 
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.tracking = false;
		return false;
	}
}
