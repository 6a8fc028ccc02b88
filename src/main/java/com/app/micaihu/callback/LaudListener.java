/*
 * Callbacks that receive the ILaud item after a like or an unlike succeeds.
 */
package com.app.micaihu.callback;

import com.app.micaihu.bean.speak.ILaud;

public interface LaudListener {
	/**
	 * @Description: 点赞成功后通知界面刷新数字
	 */
	public void onLaud(ILaud iLaud);
	
	/**
	 * @Description: 取消点赞成功后通知界面刷新数字
	 */
	public void onCancelLaud(ILaud iLaud) ;
}
