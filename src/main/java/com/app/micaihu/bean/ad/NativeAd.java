/*
 * Describes one ad slot from the server or an ad platform: its ids, row position, style, texts,
 * images, link, package and the serial id sent with ad logs. Most fields have a getter and setter;
 * packageName, publishTime and mark only have getters, so they are set from outside this class.
 * isinstall asks the device whether the ad's package is present.
 */
package com.app.micaihu.bean.ad;

import com.app.micaihu.app.AppApplication;
import com.app.utils.util.DeviceUtil;

/**
 * 广告：服务器配置的广告位，或由广告平台填充
 */
public class NativeAd {

    private String adId;
    private int adKey;
    private int adPosition;// 在列表中的位置
    private String adType;
    private String style;
    private String title;
    private String summary;
    private String[] thumbList;
    private String appIcon;
    private String jumpUrl;
    private String packageName;
    private String publishTime;
    private String serialId;// 广告日志的编号
    private String mark;
    private String typeDesc;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdKey() {
        return adKey;
    }

    public void setAdKey(int adKey) {
        this.adKey = adKey;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored array itself, so a caller changing it changes this ad.
     */
    public String[] getThumbList() {
        return thumbList;
    }

    public void setThumbList(String[] thumbList) {
        this.thumbList = thumbList;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * No setter exists, so isinstall checks whatever package name was set from outside.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getMark() {
        return mark;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    /**
     * Checks with the application context at call time, so it needs no screen and reflects
     * installs made since the ad was built.
     */
    public boolean isinstall() {
        return DeviceUtil.isAppInstalled(AppApplication.getInstance(), packageName);
    }
}
