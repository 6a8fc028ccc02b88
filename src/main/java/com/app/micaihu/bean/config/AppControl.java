/*
 * Holds the app-wide control settings as a plain bean, mostly strings kept as delivered, with a
 * few getters that turn flag strings into booleans. The boolean getters differ in their defaults.
 * showDetail, autoPlayVideo and showBottomImg read true only for the exact string "1", while
 * showGame reads true unless its string is exactly "0". adListToJson reduces the first ad in
 * adList to a single-quoted object string. The other fields and preloadAdList are only stored and
 * returned.
 */
package com.app.micaihu.bean.config;

import android.text.TextUtils;

import com.app.micaihu.bean.ad.NativeAd;

import java.util.List;

/**
 * 
 *  @类名:AppControl
 *  @描述: app控制实体类
 */
public class AppControl {
	private String adPlayNum;
	private String selectCate;// 是否直接进入编辑频道界面,0显示首页,1显示全部栏目,2个性栏目
	private String showDetail;// 是否可以跳详情获评论，1可以，0不可以;
	private String officialInviteCode;// 官方邀请码
	private String pushExpireTime;// 推送过期时间，秒为单位
	private String appStartImg;
	private String appChannelData;
	private String adUptime;
	/**
	 * Only the first element is read by adListToJson; any later entries are kept but never
	 * serialized here.
	 */
	private List<NativeAd> adList;
	private String autoPlayVideo;
	private String adRatio;// 广告比例 1：1/2
	private List<NativeAd> preloadAdList;// 预加载信息流数组
	private String preloadAdId;// 预加载开关0关bu1开4 5 7这几个值
	private String topicExpireTime;// 热点策略和游戏攻略的缓存时间 秒
	private String showGame;// 游戏中心入口0隐藏 1显示 默认显示
	private String showBottomImg;// 首页底部滚动轮播图开关0隐藏1显示
	private String hitGap;// 点击间隔
	private ShareConfig shareConfig;//分享配置
	
	public String getAdPlayNum() {
		return adPlayNum;
	}
	public void setAdPlayNum(String adPlayNum) {
		this.adPlayNum = adPlayNum;
	}
	public String getSelectCate() {
		return selectCate;
	}
	public void setSelectCate(String selectCate) {
		this.selectCate = selectCate;
	}
	/**
	 * TextUtils.equals is null-safe, so an unset showDetail yields false instead of throwing.
	 */
	public boolean getShowDetail() {
		return TextUtils.equals(showDetail, "1");
	}
	public void setShowDetail(String showDetail) {
		this.showDetail = showDetail;
	}
	public String getOfficialInviteCode() {
		return officialInviteCode;
	}
	public void setOfficialInviteCode(String officialInviteCode) {
		this.officialInviteCode = officialInviteCode;
	}
	public String getPushExpireTime() {
		return pushExpireTime;
	}
	public void setPushExpireTime(String pushExpireTime) {
		this.pushExpireTime = pushExpireTime;
	}
	public String getAppStartImg() {
		return appStartImg;
	}
	public void setAppStartImg(String appStartImg) {
		this.appStartImg = appStartImg;
	}
	public String getAppChannelData() {
		return appChannelData;
	}
	public void setAppChannelData(String appChannelData) {
		this.appChannelData = appChannelData;
	}
	public String getAdUptime() {
		return adUptime;
	}
	public void setAdUptime(String adUptime) {
		this.adUptime = adUptime;
	}
	public List<NativeAd> getAdList() {
		return adList;
	}
	public void setAdList(List<NativeAd> adList) {
		this.adList = adList;
	}
	
	/**
	 * True only for exactly "1"; null, "0" or any other string turns autoplay off.
	 */
	public boolean getAutoPlayVideo() {
		if(TextUtils.equals("1", autoPlayVideo)){
			return true;
		}
		return false;
	}
	public void setAutoPlayVideo(String autoPlayVideo) {
		this.autoPlayVideo = autoPlayVideo;
	}
	
	//将广告list转json串
	public String adListToJson(){
		String  json ="";
		// Returns "" when the list is null, empty or starts with a null entry, so callers get an
		// empty string rather than an object with no fields.
		if (adList == null  || adList.size() == 0 || adList.get(0) == null) {
			return json;
		}else{
			NativeAd ad = adList.get(0);
			// Only the first thumbnail is emitted; an empty thumb array gives 'thumbList':''.
			String[] thums = ad != null && ad.getThumbList().length > 0 ? ad.getThumbList() : null;
			String thum = thums != null && thums.length > 0 ? thums[0]:"";
		// Values are joined in as-is between single quotes, with no escaping. A null getter result
		// appears as the text null, so a missing title gives 'title':'null'.
		json ="{'adId':'"+ad.getAdId()+"','adPosition':'"+ad.getAdPosition()+"','style':'"+ad.getStyle()
				+"','adType':'"+ad.getAdType()+"','thumbList':'"+thum+"','title':'"+ad.getTitle()
				+"','summary':'"+ad.getSummary()+"','jumpUrl':'"+ad.getJumpUrl()+"','appIcon':'"+ad.getAppIcon()+"','serialId':'"+ad.getSerialId()+"'}";
		}
		return json;
	}
	/**
	 * Only "1" gives true; "0", null and any other value all give false, so the else-if branch
	 * leaves the default unchanged.
	 */
	public boolean getShowBottomImg() {
		boolean isShow = false;
		if ( TextUtils.equals("1", showBottomImg)) {
			isShow = true;
		}else if(TextUtils.equals("0", showBottomImg)){
			isShow = false;
		}
		return isShow;
	}
	public void setShowBottomImg(String showBottomImg) {
		this.showBottomImg = showBottomImg;
	}
	public String getAdRatio() {
		return adRatio;
	}
	public void setAdRatio(String adRatio) {
		this.adRatio = adRatio;
	}
	public String getPreloadAdId() {
		return preloadAdId;
	}
	public void setPreloadAdId(String preloadAdId) {
		this.preloadAdId = preloadAdId;
	}
	public List<NativeAd> getPreloadAdList() {
		return preloadAdList;
	}
	public void setPreloadAdList(List<NativeAd> preloadAdList) {
		this.preloadAdList = preloadAdList;
	}
	public String getTopicExpireTime() {
		return topicExpireTime;
	}
	public void setTopicExpireTime(String topicExpireTime) {
		this.topicExpireTime = topicExpireTime;
	}
	/**
	 * Defaults to true: null, "1" or any value other than exactly "0" keeps the game entry shown,
	 * unlike the other flag getters here, which default to false.
	 */
	public boolean getShowGame() {
		boolean isShow = true;
		if ( TextUtils.equals(showGame, "0")) {
			isShow = false;
		}else if(TextUtils.equals(showGame, "1")){
			isShow = true;
		}
		
		return isShow;
	}
	public void setShowGame(String showGame) {
		this.showGame = showGame;
	}
	public String getHitGap() {
		return hitGap;
	}
	public void setHitGap(String hitGap) {
		this.hitGap = hitGap;
	}
	public ShareConfig getShareConfig() {
		return shareConfig;
	}
	public void setShareConfig(ShareConfig shareConfig) {
		this.shareConfig = shareConfig;
	}
	
}
