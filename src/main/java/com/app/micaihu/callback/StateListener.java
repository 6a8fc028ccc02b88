package com.app.micaihu.callback;

import java.util.ArrayList;

/**
 * Generic lifecycle callbacks. The caller, not this interface, decides what goes in each extras
 * list and in what order.
 */
public interface StateListener {
	/**
	 * Description: 开始事件
	 * @param extras： 其他参数 
	 * @return: void  
	 */
	public void handleStart(ArrayList<Object> extras);
	
	/**
	 * Description: 成功时事件
	 * @param extras
	 * @return: void  
	 */
	public void handleSuccess(ArrayList<Object> extras);
	
	/**
	 * Description: 失败事件
	 * @param extras
	 * @return: void  
	 */
	public void handleFail(ArrayList<Object> extras);

	/**
	 * Description: 改变UI状态
	 * @param extras
	 * @return: void  
	 */
	public void changeView(ArrayList<Object> extras);
}
