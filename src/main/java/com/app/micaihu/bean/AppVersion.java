/*
 * Carries the update status, version number, log and download URL; there are no setters, so the
 * fields are filled from outside.
 */
package com.app.micaihu.bean;

/**
 * 版本更新信息
 */
public class AppVersion {

    private String status;// 0:无更新
    private String varsionNum;
    private String updateLog;
    private String url;

    public String getStatus() {
        return status;
    }

    public String getVarsionNum() {
        return varsionNum;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUrl() {
        return url;
    }
}
