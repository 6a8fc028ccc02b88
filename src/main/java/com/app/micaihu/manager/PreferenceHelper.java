/*
 * Wraps one private SharedPreferences file, opened from the application context on first use and
 * kept in a static field. Every getter and setter opens the file itself if needed, so no call
 * order is required. Setters write with apply(), which updates memory at once and saves to disk in
 * the background. Getters fall back to the given default.
 */
package com.app.micaihu.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.micaihu.app.AppApplication;

/**
 * @Description: 偏好设置管理类
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    /**
     * Shared by all calls; null until the first access.
     */
    private static SharedPreferences preferences;
    /**
     * Name of the preferences file, fixed in the constructor.
     */
    private String fileName;

	private PreferenceHelper(){
    	fileName = "config_file";
    }

    public static PreferenceHelper getInstance(){
        if(instance==null){
            instance = new PreferenceHelper();
        }
        return instance;
    }
    
    /**
     * Returns the raw preferences for callers that need more than the typed helpers.
     */
    public SharedPreferences getPreferences(){
    	if (preferences == null) {
    		preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    	}
    	return preferences; 
	}
    
    /**
     * 存储String类型参数到配置文件
     * @param key
     * @param value
     */
	public void putString(String key, String value){
    	if(preferences==null){
    		preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    	if (preferences != null) {
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putString(key, value);
    		// apply() returns before the disk write finishes, but a read right after still sees
    		// the new value.
    		editor.apply();
		}
    }
	
	/**
     * 存储boolean类型参数到配置文件
     * @param key
     * @param value
     */
	public void putBoolean(String key, boolean value){
		if (preferences == null) {
			preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}
	
	/**
     * 存储int类型参数到配置文件
     * @param key
     * @param value
     */
	public void putInt(String key, int value){
		if(preferences==null){
    		preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    	if (preferences != null) {
    		SharedPreferences.Editor editor = preferences.edit();
    		// An int written here cannot be read back with getLong; that call catches the
    		// ClassCastException and returns its default.
    		editor.putInt(key, value);
    		editor.apply();
		}
	}
	
	/**
     * 取String类型参数值
     * @param key
     * @param defValue
     * @return
     */
	public String getString(String key, String defValue){
		if(preferences==null){
			preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    	if (preferences != null) {
    		// The platform throws ClassCastException when the key holds a different type; of these
    		// getters, only getLong catches it.
    		return preferences.getString(key, defValue);
		}
    	return defValue;
    }
	
	/**
     * 取值
     * @param key
     * @param defValue
     * @return
     */
	public boolean getBoolean(String key, boolean defValue){
		if (preferences == null) {
			preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			// Returns defValue when the key is absent, not when it holds another type.
			return preferences.getBoolean(key, defValue);
		}
		return defValue;
	}
	
	/**
     * 取值
     * @param key
     * @param defValue
     * @return
     */
	public int getInt(String key, int defValue){
		if (preferences == null) {
			preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			return preferences.getInt(key, defValue);
		}
		return defValue;
	}
	
	/**
     * 取值
     * @param key
     * @param defValue
     * @return
     */
	public long getLong(String key, long defValue){
		if (preferences == null) {
			preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			// A value of another type stored under this key, such as an int or a String, throws
			// ClassCastException; it is logged and the default is returned.
			try {
				return preferences.getLong(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}
	
	/**
     * 存储long类型参数到配置文件
     * @param key
     * @param value
     */
	public void putLong(String key, long value){
		if (preferences == null) {
			preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.apply();
		}
	}
	
	/**
     * 删除参数
     * @param key
     */
	public void remove(String key){
    	if(preferences==null){
    		preferences = AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    	if (preferences != null) {
    		SharedPreferences.Editor editor = preferences.edit();
    		// Removing a key that is not present changes nothing.
    		editor.remove(key);
    		editor.apply();
		}
    }
}
