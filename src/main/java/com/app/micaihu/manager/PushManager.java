/*
 * Starts and stops push delivery, picking one of two push SDKs by device manufacturer, and posts
 * article notifications. It also shows a one-time dialog for a pushed article: handlePush stores
 * the activity, type and article in fields and shows the dialog, and onConfirm later opens
 * whatever was stored last. The article comes either from the caller or from a string saved in
 * preferences, which expires after a configurable number of seconds. The saved push preference
 * decides whether autoRegister registers at all.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.receiver.UmengCustomMessageHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.view.main.DispatchActivity;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtils;
import com.baidu.mobstat.StatService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 推送的处理 
 */
public class PushManager implements DialogManager.ConfirmCallback{
	
	/**
	 * Besides the singleton, this class keeps the activity, entity and type behind the pending
	 * dialog; onConfirm uses whatever handlePush stored last.
	 */
	private static PushManager instance;
	
	/**
	 * Set by handlePush once its flag check passes, and read by onConfirm.
	 */
	private Activity pendingActivity;
	
	private NewsEntity pendingEntity;
	
	private String pendingType;

	private PushManager(){
		
	}

	public static PushManager getInstance(){
		if(instance == null){
			instance = new PushManager();
		}
		return instance;
	}
	
	
	/**
	 * 注册小米推送
	 */
	public void registerXiaomi(){
        com.xiaomi.mipush.sdk.d_2.a(AppApplication.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        com.xiaomi.mipush.sdk.d_2.f(AppApplication.getInstance(), DeviceUtil.getDeviceId(), null);
	}
	
	/**
	 * 注册友盟推送
	 */
	public void registerUmeng(){
		// The tag setter runs on its own thread with the device id, so it may finish before or
		// after the enable call below.
		UmengCustomMessageHandler messageHandler = new UmengCustomMessageHandler();
		PushAgent mPushAgent = PushAgent.getInstance(AppApplication.getInstance());
		final String deviceTag = DeviceUtil.getDeviceId();
		new Thread(new PushTagSetter(this, mPushAgent, deviceTag)).start();
		mPushAgent.setDebugMode(false);
		mPushAgent.setMessageHandler(messageHandler);
		mPushAgent.enable(registerCallback);
	}
	
	/**
	 * 根据开关的状态注册推送，区分小米和友盟
	 */
	public void autoRegister(){
		// Registration runs when pullKey is true or was never stored.
		if (PreferenceHelper.getInstance().getBoolean(PrefKeys.pullKey, true)) {
			String manufacturer = Build.MANUFACTURER;
			// Only an exact, case-sensitive manufacturer match picks the first SDK; all other
			// devices, including those with an empty manufacturer, use the Umeng agent.
			if (!TextUtils.isEmpty(manufacturer) && 
					TextUtils.equals(manufacturer, "Xiaomi")) {
				registerXiaomi();
			}else {
				registerUmeng();
			}
		}
	}
	
	/**
	 * 取消推送服务
	 */
	public void unregister(){
		String manufacturer = Build.MANUFACTURER;
		if (!TextUtils.isEmpty(manufacturer) && 
				TextUtils.equals(manufacturer, "Xiaomi")) {
			com.xiaomi.mipush.sdk.d_2.h(AppApplication.getInstance());
		}else {
			PushAgent mPushAgent = PushAgent.getInstance(AppApplication.getInstance());
	    	mPushAgent.disable(unregisterCallback);
		}
		// This time is reset to 0 on every unregister, whichever SDK was used.
		PreferenceHelper.getInstance().putLong(PrefKeys.pushDialogShowTimeKey, 0);
	}
	
	public void register(){
		String manufacturer = Build.MANUFACTURER;
		if (!TextUtils.isEmpty(manufacturer) && 
				TextUtils.equals(manufacturer, "Xiaomi")) {
			//注册小米推送
			com.xiaomi.mipush.sdk.d_2.a(AppApplication.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}else {
			PushAgent mPushAgent = PushAgent.getInstance(AppApplication.getInstance());
			mPushAgent.enable(registerCallback);
		}
		// Marks push as enabled so that later autoRegister calls register again.
		PreferenceHelper.getInstance().putBoolean(PrefKeys.pullKey, true);
	}
	
	/**
	 * Both callbacks are built once with the manager and reused by every enable and disable call.
	 */
	public IUmengUnregisterCallback unregisterCallback = new PushUnregisterCallback(this);
	
	public IUmengRegisterCallback registerCallback = new PushTokenCallback(this);
	
	
	/**
	 * 判断当前应用程序处于前台还是后台
	 * @param context
	 * @return
	 */
	public boolean isAppInBackground(Context context) {
	    // Starts as background and flips only on a match.
	    boolean inBackground = true;  
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	    // On API 21 and above, the app counts as foreground if any foreground process lists this
	    // package; older versions check the package of the top activity in the most recent task.
	    if (Build.VERSION.SDK_INT > 20) {  
	        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {  
	            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
	                String[] activeProcesses = process.pkgList;  
	                for (String activeProcess : activeProcesses) {  
	                    if (activeProcess.equals(context.getPackageName())) {  
	                        inBackground = false;  
	                    }  
	                }  
	            }  
	        }  
	    }else{
	        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	        ComponentName componentInfo = taskInfo.get(0).topActivity;
	        if (componentInfo.getPackageName().equals(context.getPackageName())) {
	            inBackground = false;
	        }
	    }  
	    return inBackground;
	}
	
	/**
	 * 显示消息推送
	 */
	public void showNotification(Context context, NewsEntity pushEntity, String pushType) {
		// A null entity posts nothing.
		if (pushEntity != null) {
			NotificationCompat.Builder  mBuilder = new NotificationCompat.Builder (context);
			String type = pushEntity.getArticleType();
			String newsId = pushEntity.getArticleId();
			String newsTitle = pushEntity.getArticleTitle();
			String newsSummery = pushEntity.getArticleSummary();
			
			//设置通知栏的标题内容
			mBuilder.setContentTitle(newsTitle);
			//设置通知栏显示内容
			mBuilder.setContentText(newsSummery);
			//设置通知栏图标
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	            mBuilder.setSmallIcon(R.mipmap.icon);
	        } else {
	        	mBuilder.setSmallIcon(R.mipmap.icon);
	        }
			Bitmap bitmapIcon = BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.icon);
			mBuilder.setLargeIcon(bitmapIcon);
			// DEFAULT_ALL turns on the default sound, vibration and lights.
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			//设置通知栏点击后取消
			mBuilder.setAutoCancel(true);
			
			//设置通知栏的点击事件
            Intent mIntent = new Intent();
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("parameter1", newsId);
            mIntent.putExtra("parameter2", type);
            mIntent.putExtra("push_type", pushType);
            // Optional extras are added only when non-empty, so DispatchActivity sees them as
            // absent rather than empty.
            if (!TextUtils.isEmpty(pushEntity.getJumpUrl())) {
            	mIntent.putExtra("url", pushEntity.getJumpUrl());
            }
            if (!TextUtils.isEmpty(pushEntity.getSerialId())) {
            	mIntent.putExtra("serialId", pushEntity.getSerialId());
            }
            mIntent.putExtra("push_or_wakeup", true);
            mIntent.setClass(context, DispatchActivity.class);
            // The request code is the notification id, so each notification shown keeps its own
            // PendingIntent and extras.
			int notificationId = Long.valueOf(NumberUtils.parseLong(newsId, 0L)).intValue();
            // With FLAG_UPDATE_CURRENT, a later notification for the same id replaces the extras
            // of the earlier intent.
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, 
                    mIntent, 
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pi);
            //在状态栏显示通知
			Notification notification = mBuilder.build();
            NotificationManager notif=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notif.notify(notificationId, notification);
		}
	}

	public void setChannel(String channel) {
		// A null or empty channel is ignored.
		if(!TextUtils.isEmpty(channel)){
			PushAgent mPushAgent = PushAgent.getInstance(AppApplication.getInstance());
			mPushAgent.setMessageChannel(channel);
		}
	}
	
	/**
	 * 判断进程是当前应用的主进程
	 * @return
	 */
	private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) AppApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = AppApplication.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * 处理通过消息推送、第三方调起应用时，显示推送对话框
	 */
	public void handlePush(Activity activity, NewsEntity pushEntity, String pushType) {
		// One-shot gate: the flag is cleared right away, so a second call does nothing until other
		// code sets it again.
		if (!StoragePaths.cacheFlagG) {
			return;
		}
		// Stored before the entity is known, so onConfirm can use them.
		pendingActivity = activity;
		pendingType = pushType;
		StoragePaths.cacheFlagG = false;
		if(pushEntity != null){
			pendingEntity = pushEntity;
			showPushDialog(activity);
		}else {
        	String pushNewsStr = PreferenceHelper.getInstance().getString(PrefKeys.pushFocusNewsKey, "");
        	if (!TextUtils.isEmpty(pushNewsStr)) {
        		// The saved string needs at least three parts split on }_: the article JSON, the
        		// save time in milliseconds, and the push type.
        		String[] strs = pushNewsStr.split("\\}_");
        		if(strs.length >= 3){
            		String newsStr = strs[0];
            		String timeStr = strs[1];
            		pendingType = strs[2];
            		// A non-numeric time part throws NumberFormatException here, and this method
            		// does not catch it.
            		Long timeDetail = Long.valueOf(timeStr);
            		long currentTime = System.currentTimeMillis();
            		// The expiry is read as seconds, 7200 by default, and compared in
            		// milliseconds: a string saved 3 hours ago gives 10,800,000 > 7,200,000, so it
            		// is cleared and nothing is shown.
            		long validTime = NumberUtils.parseLong(PreferenceHelper.getInstance().getString(PrefKeys.pushExpireTimeKey, "7200"), 7200L);
            		if (currentTime - timeDetail > validTime * 1000) {
            			PreferenceHelper.getInstance().putString(PrefKeys.pushFocusNewsKey, "");
					}else {
						com.google.gson.Gson jsonParser = new com.google.gson.Gson();
						try {
							// On a parse failure, pendingEntity is cleared and no dialog is shown.
							pendingEntity = jsonParser.fromJson(newsStr, NewsEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
							pendingEntity = null;
						}
						if (pendingEntity != null) {
							showPushDialog(activity);
						}
					}
            		
            	}
        	}
		}
	}
	
	/**
	 * 显示推送对话框
	 * @param activity
	 */
	private void showPushDialog(Activity activity){
		HashMap<String, String> map = new HashMap<String, String>();
    	// Requires pendingEntity to be set; both callers check it first.
    	map.put("title", activity.getString(R.string.push_dialog_title));
    	map.put("desc", pendingEntity.getArticleTitle());
    	map.put("btnPosi", activity.getString(R.string.push_go));
    	map.put("btnNega", activity.getString(R.string.push_ignore));
    	// Sets this manager as the dialog callback before showing, so the dialog's buttons reach
    	// onConfirm and onCancel.
    	DialogManager.getInstance().setCallback(this);
        DialogManager.getInstance().show(activity, map);
    	//清除保存的推送新闻
    	PreferenceHelper.getInstance().putString(PrefKeys.pushFocusNewsKey, "");
	}
	
	/**
	 * 推送对话框确定
	 */
	@Override
	public void onConfirm() {
		DialogManager.getInstance().dismiss();
		//统计
		StatService.onEvent(AppApplication.getInstance(), "028", "要闻推送点击", 1);
		// Opens the article and the activity stored by the most recent handlePush.
		ArticleRouter.openArticle(pendingEntity, pendingActivity, "4");
	}

	
	/**
	 * 推送对话框取消
	 */
	@Override
	public void onCancel() {
		// Cancel only dismisses the dialog; the saved article string was already cleared when the
		// dialog was shown.
		DialogManager.getInstance().dismiss();
	}
}
