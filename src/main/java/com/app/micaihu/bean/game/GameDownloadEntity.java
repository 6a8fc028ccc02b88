/*
 * Stores one game download record and exposes it through IDownload, so download code can read any
 * downloadable game the same way. Each IDownload getter maps onto a field: url to app_url, saved
 * file name to path, title to name, game id to id, icon to logo, summary to describe and size to
 * appSize. The package name comes from the inherited InstallBean. The task tag is derived from
 * app_url.
 */
package com.app.micaihu.bean.game;

import com.app.micaihu.bean.InstallBean;
import com.app.utils.util.NumberUtils;

/**
 * 下载记录
 */
public class GameDownloadEntity extends InstallBean implements IDownload {

    private String id;
    private String name;
    private String app_url;
    private String describe;
    private String logo;
    private String path;
    private String appSize;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    @Override
    public String getIUrl() {
        return app_url;
    }

    @Override
    public String getIPath() {
        return path;
    }

    @Override
    public String getITitle() {
        return name;
    }

    @Override
    public String getIPackageName() {
        return getPackageName();
    }

    @Override
    public String getITag() {
        // Computed from app_url on every call rather than stored, so the tag follows any later
        // setApp_url.
        return NumberUtils.toTag(app_url);
    }

    @Override
    public String getIGameId() {
        return id;
    }

    @Override
    public String getIAppIcon() {
        return logo;
    }

    @Override
    public String getIGameSummary() {
        return describe;
    }

    @Override
    public String getISize() {
        return appSize;
    }
}
