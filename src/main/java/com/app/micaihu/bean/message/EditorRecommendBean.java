/*
 * Carries one editor-recommendation payload: the list of recommended entries together with a raw
 * JSON string and two time strings, all stored and returned as set, with no defaults or parsing.
 */
package com.app.micaihu.bean.message;

import java.util.List;

public class EditorRecommendBean {

    private String dataJson;
    private String exactTime;
    private String time;
    /**
     * Null until set; the getter does not substitute an empty list.
     */
    private List<EditorRecommendEntity> newsList;
   

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getExactTime() {
        return exactTime;
    }

    public void setExactTime(String exactTime) {
        this.exactTime = exactTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<EditorRecommendEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<EditorRecommendEntity> newsList) {
        this.newsList = newsList;
    }

   
}
