/*
 * Game entry for the game-center lists that also serves as a download item through IDownload. Its
 * own fields hold the article and app data, while packageName comes from InstallBean. The
 * IDownload getters map onto these fields: the URL from downloadUrl, the title from articleTitle,
 * the game id from articleId, the summary from slogan and the size from appSize. The download tag
 * is the tag field when it is set; otherwise it is computed from the download URL on every call.
 */
package com.app.micaihu.bean.game;

import android.text.TextUtils;

import com.app.micaihu.bean.InstallBean;
import com.app.utils.util.NumberUtils;

import java.util.List;

public class GameCenterEntity extends InstallBean implements IDownload {

	/*
	 * "articleId": "sdfsdf", "articleTitle": "dfsdf-bg.png", "articleSummary":
	 * "sdfsdfsdfsdfwerr23", "articleType": "sdfsdf", "commentNum": "sdfsdf",
	 * "sourceType" : "sdf", "sourceIcon": "sdf", "gradeScore": "sdfs",
	 * "downloadUrl": "sdfs", "isRankList": "dfsd", "appIcon": "sdfs",
	 * "thumbList": [ "sdfsdf", "qweqwe" ]
	 */
	private String articleId;
	private String articleTitle;
	private String articleSummary;
	private String articleType;
	private String commentNum;
	private String sourceType;
	private String sourceIcon;
	private String gradeScore;
	private String downloadUrl;
	/**
	 * Optional explicit download tag; when it is null or empty, getITag derives one from
	 * downloadUrl instead.
	 */
	private String tag;
	// 0:不是，1：是
	private String isRankList;
	private String appIcon;
	private List<String> thumbList;
	private String appSize;
	private String slogan;// 游戏标语
	private String gameType;// 游戏分类 九宫格 策略.
		
	
	
	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	/**
	 * These overrides only read and write the inherited packageName field, which getIPath and
	 * getIPackageName both use.
	 */
	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleSummary() {
		return articleSummary;
	}

	public void setArticleSummary(String articleSummary) {
		this.articleSummary = articleSummary;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public List<String> getThumbList() {
		return thumbList;
	}

	public void setThumbList(List<String> thumbList) {
		this.thumbList = thumbList;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getSourceIcon() {
		return sourceIcon;
	}

	public void setSourceIcon(String sourceIcon) {
		this.sourceIcon = sourceIcon;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getGradeScore() {
		return gradeScore;
	}

	public void setGradeScore(String gradeScore) {
		this.gradeScore = gradeScore;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIsRankList() {
		return isRankList;
	}

	public void setIsRankList(String isRankList) {
		this.isRankList = isRankList;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	@Override
	public String getIUrl() {
		return getDownloadUrl();
	}

	@Override
	public String getIPath() {
		// Builds the download path key by prefixing the package name. For example, package
		// com.example.game gives micaihu_com.example.game, and a null package gives micaihu_null.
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
		// The derived tag is not stored, so NumberUtils.toTag runs again on every call while tag
		// is empty and always follows the current downloadUrl. GameContent instead keeps the first
		// result.
		return TextUtils.isEmpty(tag) ? NumberUtils.toTag(getDownloadUrl()) : tag;
	}

	@Override
	public String getIGameId() {
		// The game id reported for downloads is the article id.
		return getArticleId();
	}

	@Override
	public String getIAppIcon() {
		return getAppIcon();
	}

	@Override
	public String getIGameSummary() {
		// The slogan doubles as the summary text for the download item.
		return getSlogan();
	}

	@Override
	public String getISize() {
		return getAppSize();
	}

}
