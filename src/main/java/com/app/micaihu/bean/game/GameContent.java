/*
 * Game detail bean. It extends ShareBean, which supplies getArticleId, and implements IDownload so
 * the same object can drive a download. Most fields are server strings returned as stored.
 * getDownloadNum substitutes "0" for an empty count, and getShowStrategyMore turns its flag into a
 * boolean. The IDownload getters read downloadUrl, articleTitle, packageName, slogan, appSize and
 * the inherited article id. getITag computes a tag from the download URL once and writes it back
 * into the tag field, so the first call fixes the value for all later calls.
 */
package com.app.micaihu.bean.game;

import android.text.TextUtils;

import com.app.micaihu.bean.news.ShareBean;
import com.app.utils.util.NumberUtils;

import java.util.List;

public class GameContent extends ShareBean implements IDownload {

	/*
	 * { "articleId": "", "articleTitle": " 游戏名称", "appName": "游戏APP名称", "appIcon":
	 * "dfsd-Banner.png", "downloadUrl": "sadfsdfsdfs", "packageName":
	 * "sdsddddfsssssmm", "downloadNum": "sdfsdf", "appSize": "sdfsdf",
	 * "gradeScore": "9.2", "sourceType" : "sdf", "perStartNum": "20",
	 * "updateTime": "2016-12-06 18:17:57", "latestStar": "sdf-bg.png",
	 * "editRecommend": "aaaa|bbbb|ccccccccccccccccc", "strategyList": [] }
	 */

	private String articleTitle;
	private String appName;// 游戏名称
	private String appIcon;
	private String sourceDesc;
	private String downloadUrl;
	private String packageName;
	private String downloadNum;
	private String appSize;
	private String gradeScore;// 游戏评分
	private String appType;
	/**
	 * Download tag; it has no setter here and is filled lazily by getITag when empty.
	 */
	private String tag;
	private String slogan;
	private String sourceType;// 类型
	private String perStartNum;
	private String updateTime;// 更新
	private String latestStar;// 最新星级
	private String editRecommend;// 编辑推荐语
	private String videoUrl;
	private String videoCurl;
	private String videoContent;
	private String articleType;
	private String articleTime;
	private String playTime;
	private String plotImg;
	private String showStrategyMore;// 是否显示攻略列表列表更多按钮(0 不显示1 显示)
	private List<GameRelated> relatedGame;// 相关游戏
	private List<GameRaidersEntity> strategyList;
	private String articleSummary;

	/**
	 * True only for exactly "1"; null, "0" or any other value hides the more button.
	 */
	public boolean getShowStrategyMore() {
		return TextUtils.equals(showStrategyMore, "1");
	}

	public void setShowStrategyMore(String showStrategyMore) {
		this.showStrategyMore = showStrategyMore;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getSourceDesc() {
		return sourceDesc;
	}

	public void setSourceDesc(String sourceDesc) {
		this.sourceDesc = sourceDesc;
	}

	public String getArticleSummary() {
		return articleSummary;
	}

	public void setArticleSummary(String articleSummary) {
		this.articleSummary = articleSummary;
	}

	public List<GameRelated> getRelatedGame() {
		return relatedGame;
	}

	public void setRelatedGame(List<GameRelated> relatedGame) {
		this.relatedGame = relatedGame;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getGradeScore() {
		return gradeScore;
	}

	public void setGradeScore(String gradeScore) {
		this.gradeScore = gradeScore;
	}

	public String getPerStartNum() {
		return perStartNum;
	}

	public void setPerStartNum(String perStartNum) {
		this.perStartNum = perStartNum;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getLatestStar() {
		return latestStar;
	}

	public void setLatestStar(String latestStar) {
		this.latestStar = latestStar;
	}

	public String getEditRecommend() {
		return editRecommend;
	}

	public void setEditRecommend(String editRecommend) {
		this.editRecommend = editRecommend;
	}

	public List<GameRaidersEntity> getStrategyList() {
		return strategyList;
	}

	public void setStrategyList(List<GameRaidersEntity> strategyList) {
		this.strategyList = strategyList;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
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
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getDownloadNum() {
		// A null or empty count reads as "0", so an absent count shows as zero; any other value,
		// such as "1200", passes through unchanged.
		return TextUtils.isEmpty(downloadNum) ? "0" : downloadNum;
	}

	public void setDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getVideoContent() {
		return videoContent;
	}

	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
	}

	public String getVideoCurl() {
		return videoCurl;
	}

	public void setVideoCurl(String videoCurl) {
		this.videoCurl = videoCurl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPlotImg() {
		return plotImg;
	}

	public void setPlotImg(String plotImg) {
		this.plotImg = plotImg;
	}

	@Override
	public String getIUrl() {
		return getDownloadUrl();
	}

	@Override
	public String getIPath() {
		// The path key is micaihu_ plus the package name, the same scheme GameCenterEntity uses,
		// so both beans give the same key for the same package.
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
		// The computed tag is stored in the field. After the first call, a later change to
		// downloadUrl no longer changes the tag, unlike GameCenterEntity, which recomputes the tag
		// each time.
		if(TextUtils.isEmpty(tag)){
			tag = NumberUtils.toTag(getDownloadUrl());
		}
		return tag;
	}

	@Override
	public String getIGameId() {
		// getArticleId comes from ShareBean; the article id serves as the game id for downloads.
		return getArticleId();
	}

	@Override
	public String getIAppIcon() {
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
