/*
 * Describes one item in a news feed, which may also stand for an ad or a downloadable game. An
 * attached NativeAd can be copied into the article fields with nativeToNews. The IDownload methods
 * map the download contract onto the jump URL, package name, title, icon, slogan and size. Several
 * getters rewrite or cache state on first read: a play time of "0" becomes "", the install check
 * may be cached, and the download tag is computed once from the jump URL.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.config.StoragePaths;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtils;

/**
 * 资讯item实体类
 */
public class NewsEntity extends ShareBean implements IDownload {

    /**
     * nativeToNews checks for an empty title before copying the ad's fields in.
     */
    private String articleTitle;
    private String picNum;
    private String articleTime;
    private String articleType;
    private String showType;
    private String commentNum;
    private String praiseNum;
    private String jumpUrl;
    private String videoUrl;
    private String videoCurl;
    private String labelIcon;
    private String attrIcon;
    /**
     * Plain int, so an unset position reads as 0.
     */
    private int adPosition;
    private String clickNum;
    private String categoryId;
    private String period;
    private String packageName;
    private String appSize;
    private String appName;
    private String gameId;
    private String showPlayBtn;
    private String isPraise;
    private String playTime;
    private String urlStatus;
    /**
     * Ad attached to this feed item; nativeToNews copies its display fields into the article
     * fields.
     */
    private NativeAd nativeAd;
    private String[] articleThumb;
    private String articleAttr;
    private String articleMark;
    private String articleSummary;
    private String uiType;
    private String authorRankName;
    private String authorRankIcon;
    private String serialId;
    /**
     * Download tag, computed lazily in getITag.
     */
    private String iTag;
    /**
     * Cached install result used by isinstall: "0" means installed, "1" means not installed, and
     * empty means not yet checked.
     */
    private String isInstall;
    private String slogan;//游戏宣传语句
    private String appIcon;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getArticleAttr() {
        return articleAttr;
    }

    public void setArticleAttr(String articleAttr) {
        this.articleAttr = articleAttr;
    }

    public String getArticleMark() {
        return articleMark;
    }

    public void setArticleMark(String articleMark) {
        this.articleMark = articleMark;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public void setArticleThumb(String[] articleThumb) {
        this.articleThumb = articleThumb;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleType() {
        // Null reads as an empty string, so callers can compare it without a null check; the field
        // itself stays null.
        return articleType == null ? "" : articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Any value other than "0" counts as praised, so a null flag reads as true; getIsPraise
     * returns the raw text instead.
     */
    public boolean IsPraise() {
        return !TextUtils.equals("0", isPraise);
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public void setUrlStatus(String urlStatus) {
        this.urlStatus = urlStatus;
    }

    public String getAuthorRankName() {
        return authorRankName;
    }

    public void setAuthorRankName(String authorRankName) {
        this.authorRankName = authorRankName;
    }

    public String getAuthorRankIcon() {
        return authorRankIcon;
    }

    public void setAuthorRankIcon(String authorRankIcon) {
        this.authorRankIcon = authorRankIcon;
    }
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public void setVideoCurl(String videoCurl) {
        this.videoCurl = videoCurl;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public String getAttrIcon() {
        return attrIcon;
    }

    public void setAttrIcon(String attrIcon) {
        this.attrIcon = attrIcon;
    }

    public String getClickNum() {
        // Appends the play-count suffix to the raw count; for example "120" becomes "120播放".
        return clickNum + "播放";
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPlayTime() {
        // A "0" play time is overwritten with "" in the field itself, so later reads, and anything
        // that serializes this object, see "" too; null is returned as null.
        if (TextUtils.equals(playTime, "0")) {
            playTime = "";
        }
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getShowPlayBtn() {
        return showPlayBtn;
    }

    public void setShowPlayBtn(String showPlayBtn) {
        this.showPlayBtn = showPlayBtn;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    /**
     * 是否已安装；缓存模式为0时缓存检查结果（"0" 表示已安装）
     */
    public boolean isinstall() {
        // With a nonzero cache mode every call asks the device again, so the result follows
        // installs and uninstalls.
        if (StoragePaths.cacheModeE != 0) {
            return DeviceUtil.isAppInstalled(AppApplication.getInstance(), packageName);
        } else {
            // Otherwise the device is asked only while the cached text is empty, which is normally
            // just the first call. After that the stored "0" or "1" is returned, even if the app
            // has since been installed or removed.
            if (TextUtils.isEmpty(isInstall)) {
                if (DeviceUtil.isAppInstalled(AppApplication.getInstance(), packageName)) {
                    isInstall = "0";
                } else {
                    isInstall = "1";
                }
            }
            return TextUtils.equals(isInstall, "0");
        }

    }

    /**
     * 将广告数据转换为资讯字段
     **/
    public void nativeToNews() {

        // Copies only when an ad is attached and no title is set yet, so an existing title and the
        // fields set with it are left as they are. Once a non-empty ad title has been copied in,
        // later calls do nothing.
        if (nativeAd != null && TextUtils.isEmpty(articleTitle)) {
            articleTitle = nativeAd.getTitle();
            articleMark = nativeAd.getMark();
            articleThumb = nativeAd.getThumbList();
            articleSummary = nativeAd.getSummary();
            // Writes the inherited protected article id directly, so getArticleId and getIGameId
            // then return the ad's id.
            articleId = nativeAd.getAdId();
            articleTime = nativeAd.getPublishTime();
            serialId = nativeAd.getSerialId();
        }

    }

    @Override
    public String getIUrl() {
        // The download URL is the item's jump URL; getITag derives its tag from the same value.
        return getJumpUrl();
    }

    @Override
    public String getIPath() {
        // Prefixes the package name with "micaihu_"; for example package "com.x.game" gives
        // "micaihu_com.x.game".
        return "micaihu_" + getPackageName();
    }

    @Override
    public String getITitle() {
        return getArticleTitle();
    }

    @Override
    public String getIPackageName() {
        return getPackageName();
    }

    @Override
    public String getITag() {
        // Computed from the jump URL with NumberUtils.toTag on first use and then kept; a later
        // setJumpUrl does not change a tag that has already been computed.
        if (TextUtils.isEmpty(iTag)) {
            iTag = NumberUtils.toTag(getIUrl());
        }
        return iTag;
    }

    @Override
    public String getIGameId() {
        // Returns the inherited article id, not the gameId field.
        return getArticleId();
    }

    @Override
    public String getIAppIcon() {
        // Icon, summary and size come straight from appIcon, slogan and appSize with no fallback;
        // a null field is returned as null.
        return getAppIcon();
    }

    @Override
    public String getIGameSummary() {
        return getSlogan();
    }

    @Override
    public String getISize() {
        return getAppSize();
    }
}
