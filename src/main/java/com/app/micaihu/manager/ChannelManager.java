/*
 * Supplies the list of selected news channels and rewrites the saved selection through
 * DatabaseManager, keyed by the current user key. Reads return the stored rows when any match.
 * Otherwise they return five built-in channels held in a static list, and that list itself is
 * returned.
 */
package com.app.micaihu.manager;

import com.app.micaihu.bean.config.ChannelItem;
import com.app.micaihu.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 频道信息管理类
 */
public class ChannelManager {
    private static ChannelManager instance;
    
    private static List<ChannelItem> defaultChannels;
    
    /**
     * The key is read at construction and read again by the save methods before use, as getChannels
     * reads the key afresh on each call.
     */
    private String userKey;

	private ChannelManager(){
    	userKey = DatabaseManager.getInstance().getUserKey();
    }

    public static ChannelManager getInstance(){
        if(instance==null){
            instance = new ChannelManager();
        }
        return instance;
    }
    
    static{
    	// Built-in channels, returned when the query finds no selected row.
    	defaultChannels = new ArrayList<ChannelItem>();
        ChannelItem recomend = new ChannelItem("1", "推荐", 6, 1, "1");
        ChannelItem hot = new ChannelItem("7", "热点", 5, 1, "1");
        ChannelItem military = new ChannelItem("2", "军情", 4, 1, "1");
        ChannelItem history = new ChannelItem("3", "军史", 3, 1, "1");
        ChannelItem original = new ChannelItem("9", "原创", 2, 1, "3");
        defaultChannels.add(recomend);
        defaultChannels.add(hot);
        defaultChannels.add(military);
        defaultChannels.add(history);
        defaultChannels.add(original);
	}
    
    /**
     * 获取已选频道
     * @return
     */
    public List<ChannelItem> getChannels(){
    	List<Map<String, String>> tempResult = 
    			DatabaseManager.getInstance().query("selected= ?", new String[]{"1"}, "orderid", DatabaseManager.getInstance().getUserKey(), null);
    	List<ChannelItem> resultList = null;
    	if(tempResult != null && !tempResult.isEmpty()){
    		int size = tempResult.size();
    		resultList = new ArrayList<ChannelItem>();
        	// Iterates from the last row to the first, so the list comes back in reverse of the
        	// query's order; a non-numeric orderid or selected value throws NumberFormatException.
        	for (int i = size - 1; i >= 0; i--) {
    			ChannelItem item = new ChannelItem();
    			item.setId(tempResult.get(i).get("id"));
    			item.setName(tempResult.get(i).get("name"));
    			item.setOrderId(Integer.valueOf(tempResult.get(i).get("orderid")));
    			item.setSelected(Integer.valueOf(tempResult.get(i).get("selected")));
    			item.setTypeid(tempResult.get(i).get("type"));
    			resultList.add(item);
    		}
        	if(!resultList.isEmpty()){
        		return resultList;
        	}
    	}
    	return defaultChannels;
    }
    
    /**
     * 保存频道
     */
    public void saveSelection(){
    	// Only deletes the channels saved under the current user key; nothing is written.
    	userKey = DatabaseManager.getInstance().getUserKey();
    	DatabaseManager.getInstance().clearChannels(userKey);
    }
    
    /**
     * 添加保存频道
     * @return
     */
    public boolean saveChannels(List<ChannelItem> channels){
    	boolean result = false;
    	userKey = DatabaseManager.getInstance().getUserKey();
    	// Each save overwrites result, so the return value is that of the last channel; an empty
    	// list returns false.
    	for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			result = DatabaseManager.getInstance().saveChannel(item, userKey);
		}
    	return result;
    }

    /**
     * 重置频道
     * @return
     */
    public boolean resetChannels(List<ChannelItem> channels){
		// Clears the user's stored channels, then saves the given list under the same user key.
		saveSelection();
		return saveChannels(channels);
    }
    
    
}
