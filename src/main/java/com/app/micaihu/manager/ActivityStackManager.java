/*
 * Keeps app-wide records of open activities in two static stacks: a main stack that activities are
 * pushed onto, and a separate one for NewsDetailActivity instances. The finishing methods call
 * finish() and drop the entries they finish, so the top of the main stack is the most recently
 * pushed activity still tracked. pushNewsDetail does not add to the main stack, and only
 * finishBottomNewsDetail removes an entry from both stacks.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.content.Context;

import com.app.micaihu.view.newsdetail.NewsDetailActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * @Description: 获取Activity栈，进行管理
 */
public class ActivityStackManager {

	private ActivityStackManager() {
    }

    private static ActivityStackManager instance;
    /**
     * Both stacks are created on the first push; until then every query treats them as empty.
     */
    private static Stack<Activity> activityStack;
    private static Stack<NewsDetailActivity> newsDetailStack;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 添加activity
     * @param activity：要添加的Acitivity
     * @return: void  
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 关闭栈顶的activity
     * @return: void  
     */
    public void finishTop() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        // Entries that are already finishing are dropped and the method recurses, so the first
        // live activity from the top is the one finished; a null top ends the call without
        // removing it.
        Activity activity = activityStack.lastElement();
        if (activity != null) {
        	if (!activity.isFinishing()) {
				finishActivity(activity);
			}else {
				activityStack.remove(activity);
				finishTop();
			}
        }
    }

    /**
     * 返回当前的activity
     * @return: Activity  
     */
    public Activity topActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束指定的Activity(重载)
     * @param activity：要结束关闭的Activity：
     * @return: void  
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            // Stack.remove(Object) drops only the first equal entry, so an activity pushed twice
            // leaves one copy behind.
            activityStack.remove(activity);
            activity.finish();
        }
    }
    
    /**
     * 
     * 结束某一个activity的所有实例(重载)<P>
     * @param cls
     * @return: void  
     */
    public synchronized void finishActivities(Class<?> cls) {
		if(activityStack != null && cls != null){
			// 遍历副本，避免结束时修改栈导致迭代异常
			for (Activity activity : new ArrayList<Activity>(activityStack)) {
				if(cls.equals(activity.getClass())){
					finishActivity(activity);
				}
			}
		}
	}

    /**
     * 查找是否存在目标Activity
     * @param cls:目标Activity的class
     * @return: boolean  
     */
    public boolean hasActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Matches by class name, so subclasses of cls do not count.
                if (activity.getClass().getName().equals(cls.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭栈中位于指定Activity之上的所有Activity
     * @param cls： 停止关闭处的activity的类
     * @return: void  
     */
    public void finishAbove(Class<?> cls) {
		if (activityStack != null && cls != null) {
			int size = activityStack.size();
			// Walks from the top down and stops at the first instance of cls or at a null entry,
			// both of which stay; e.g. stack [Main, List, Detail, Detail] with cls List finishes
			// both Detail entries and keeps Main and List.
			for (int i = size - 1; i >= 0; i--) {
				Activity activity = activityStack.get(i);
				if (activity == null || cls.equals(activity.getClass())) {
					break;
				}
				activityStack.get(i).finish();
				activityStack.remove(i);
			}
		}
	}

    /**
     * 关闭所有的activity
     * @return: void  
     */
    public void finishAll() {
        if (activityStack != null) {
            // Finishes every non-null entry, then empties the stack, so null entries are also
            // dropped.
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    /**
     * 清空栈
     * @param ctx
     * @return: void  
     */
	public void clearStack(Context ctx) {
		finishAll();
	}
    
    public void pushNewsDetail(NewsDetailActivity activity) {
        if (newsDetailStack == null) {
            newsDetailStack = new Stack<NewsDetailActivity>();
        }
        newsDetailStack.add(activity);
    }
    
    public void popNewsDetail(){
    	if (newsDetailStack == null ||newsDetailStack.size() == 0) {
			return;
		}
    	//获取最上面的一个
    	NewsDetailActivity activity = newsDetailStack.lastElement();
    	// Removes the newest detail entry without finishing it and without touching the main
    	// stack.
    	newsDetailStack.remove(activity);
    }
    
    public void finishBottomNewsDetail(){
    	if (newsDetailStack == null ||newsDetailStack.size() == 0) {
			return;
		}
    	//获取最下面的一个Activity
    	NewsDetailActivity activity = newsDetailStack.firstElement();
    	if (activity != null) {
        	if (!activity.isFinishing()) {
        		finishNewsDetail(activity);
        		
        		//如果在总栈中，也将其移除
        		if (activityStack != null && activityStack.size() > 0) {
        			// finishNewsDetail only touches the detail stack, so the same activity is
        			// removed from the main stack here.
        			activityStack.remove(activity);
				}
			}else {
				newsDetailStack.remove(activity);
				finishBottomNewsDetail();
			}
        }
    }
    
    /**
     * 将Activity从子栈中移除，并将其结束
     */
    public void finishNewsDetail(NewsDetailActivity activity) {
        if (activity != null && 
        		newsDetailStack != null && newsDetailStack.size() > 0) {
        	newsDetailStack.remove(activity);
        	activity.finish();
        }
    }
    
    public int newsDetailCount(){
    	if (newsDetailStack != null && newsDetailStack.size() != 0) {
    		return newsDetailStack.size();
		}
    	return 0;
    }

}
