/*
 * Strategy-article detail bean. It extends ShareBean, which supplies articleId, and implements
 * ILaud so the like and dislike controls can read and update its counters. A single like flag
 * chooses the side. It must be set with setLike before calling the ILaud getters or setILaudNum,
 * because the operation type and the counter that is read or written both follow it. The
 * comment-related ILaud values are empty strings, and setIToUid stores nothing. isinstall checks
 * the device for packageName and caches the answer in isInstall when the storage cache mode is 0.
 */
package com.app.micaihu.bean.game;

import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.config.StoragePaths;
import com.app.utils.util.DeviceUtil;

import java.util.List;

/**
 * 
 * @描述: 游戏攻略内容实体类
 */
public class GameRaidersContent extends ShareBean implements ILaud {

	private String authorRankName;
	private String authorRankIcon;
	private String status;// 0显示1不显示
	/**
	 * Install-state cache written by isinstall: "0" means installed, "1" means not installed, and
	 * empty means not yet checked.
	 */
	private String isInstall;// 是否安装
	private String packageName;
	private String downloadNum;// 下载量
	private String appIcon;
	private String appSize;
	private String commentNum;// 评论数
	private String praiseNum;// 点赞数
	private String dislikeNum;// 踩数
	private String publishTime;// 发布时间
	private String isCollect;// 是否收藏0未收藏1收藏
	private String downloadUrl;
	private String videoCurl;
	private String videoUrl;
	private String articleContent;
	private String articleType;
	private String plotImg;// 剧情图
	private String articleTitle;
	private String appName;// 游戏名称
	private String shareNum;// 分享数
	/**
	 * true selects praiseNum and operation type "0"; false selects dislikeNum and type "2". It
	 * defaults to false, which is the dislike side.
	 */
	private boolean like;// 点赞（true）or踩（false）
	private String vip;// 是否vip0是，1不是
	private String informTitle;// 广告标题
	private String informContent;// 广告内容
	private String slogan;// 游戏标语
	private String gameId;// 游戏id
	/**
	 * Package-private, unlike the other fields, so code in the same package can reach it directly.
	 */
	List<GameRelated> relatedGame;// 相关游戏
	private List<GameRaidersEntity> aboutList;// 相关攻略列表
	
	
		
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public boolean getLikeOrDisLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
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

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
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

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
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

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getDislikeNum() {
		return dislikeNum;
	}

	public void setDislikeNum(String dislikeNum) {
		this.dislikeNum = dislikeNum;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * "1".equals is null-safe, so an unset isCollect reads as not collected.
	 */
	public boolean getIsCollect() {
		return "1".equals(isCollect);
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getAuthorRankIcon() {
		return authorRankIcon;
	}

	public void setAuthorRankIcon(String authorRankIcon) {
		this.authorRankIcon = authorRankIcon;
	}

	public String getAuthorRankName() {
		return authorRankName;
	}

	public void setAuthorRankName(String authorRankName) {
		this.authorRankName = authorRankName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getInformTitle() {
		return informTitle;
	}

	public void setInformTitle(String informTitle) {
		this.informTitle = informTitle;
	}

	public String getInformContent() {
		return informContent;
	}

	public void setInformContent(String informContent) {
		this.informContent = informContent;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public List<GameRaidersEntity> getAboutList() {
		return aboutList;
	}

	public void setAboutList(List<GameRaidersEntity> aboutList) {
		this.aboutList = aboutList;
	}

	public List<GameRelated> getRelatedGame() {
			return relatedGame;
	}

	public void setRelatedGame(List<GameRelated> relatedGame) {
		this.relatedGame = relatedGame;
	}

	@Override
	public String getNewsId() {
		// Reads the articleId field inherited from ShareBean; the article id doubles as the news
		// id for ILaud.
		return articleId;
	}

	/**
	 * This bean carries no comment ids, so the comment id, parent comment id and type are all
	 * empty strings.
	 */
	@Override
	public String getICommentId() {
		return "";
	}

	@Override
	public String getIParentCmtId() {
		return "";
	}

	@Override
	public String getIType() {
		return "";
	}

	@Override
	public String getILaudOperateType() {
		// Returns "0" when like is true and "2" when it is false. For example, after setLike(true)
		// the operation type is "0" and getILaudNum returns praiseNum.
		return getLikeOrDisLike() ? "0" : "2";
	}

	@Override
	public String getILaudNum() {
		return getLikeOrDisLike() ? getPraiseNum() : getDislikeNum();
	}

	@Override
	public String getILaudType() {
		return "0";
	}

	@Override
	public void setILaudNum(String updateNum) {
		// Writes the updated count into the counter that matches the current flag, so the flag
		// must be set first. With like still false, an updated like count of 5 would land in
		// dislikeNum.
		if (getLikeOrDisLike()) {
			setPraiseNum(updateNum);
		} else {
			setDislikeNum(updateNum);
		}
	}

	@Override
	public String getIToUid() {
		return "";
	}

	/**
	 * The author uid is not kept, and getIToUid returns an empty string regardless of what is
	 * passed here.
	 */
	@Override
	public void setIToUid(String authorUid) {

	}
	/**
	 * Reports whether packageName is installed on the device; whether the answer is cached depends
	 * on StoragePaths.cacheModeE.
	 */
	public boolean isinstall(){
		// With a nonzero cacheModeE, DeviceUtil is asked on every call and nothing is
		// stored.
		if(StoragePaths.cacheModeE != 0){
			// 每次都重新检查，不缓存结果
			return DeviceUtil.isAppInstalled(AppApplication.getInstance(), packageName);
		}else{
			// In mode 0, the device check runs only while isInstall is empty. A non-empty value is
			// used unchanged, so an install or uninstall after the first check is not seen by this
			// object.
			if(TextUtils.isEmpty(isInstall)){
				// Stores the answer inverted as a code: installed becomes "0" and not installed
				// becomes "1".
				isInstall = DeviceUtil.isAppInstalled(AppApplication.getInstance(), packageName) ? "0" : "1";
			}
		}
		// Maps the stored code back: "0" gives true, while "1" or any other value gives false.
		return TextUtils.equals(isInstall, "0");
	}
}
