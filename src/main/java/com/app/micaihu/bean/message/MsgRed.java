/*
 * Holds two timestamps as plain strings, one for the latest origin item and one for the latest
 * message; both getters return exactly what was set, null included.
 */
package com.app.micaihu.bean.message;

public class MsgRed {

    private String latestOriginTime;
    private String latestMsgTime;

    public String getLatestOriginTime() {
        return latestOriginTime;
    }

    public void setLatestOriginTime(String latestOriginTime) {
        this.latestOriginTime = latestOriginTime;
    }

    public String getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(String latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

}
