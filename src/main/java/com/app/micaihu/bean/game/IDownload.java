/*
 * Lets download code read any game record through one set of accessors. GameDownloadEntity is one
 * implementation and maps each method onto its own fields.
 */
package com.app.micaihu.bean.game;

/**
 * 可下载的游戏：下载管理与下载记录读取的字段
 */
public interface IDownload {

    /**
     * 下载地址
     */
    public String getIUrl();

    /**
     * 保存的文件名
     */
    public String getIPath();

    public String getITitle();

    public String getIPackageName();

    /**
     * 下载任务的标识
     */
    public String getITag();

    public String getIGameId();

    public String getIAppIcon();

    public String getIGameSummary();

    public String getISize();
}
