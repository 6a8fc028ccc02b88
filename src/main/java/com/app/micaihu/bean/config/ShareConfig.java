/*
 * Plain bean for share settings: an app id, a target package name and a share mode, each a string
 * stored and returned unchanged with no checks or defaults.
 */
package com.app.micaihu.bean.config;

/**
 * 
 *  @描述: App分享配置类
 */
public class ShareConfig {
	private String appId;//appId 
	private String sharePackage;//跳转包名
	private String shareWay;// 跳转方式
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getSharePackage() {
		return sharePackage;
	}
	public void setSharePackage(String sharePackage) {
		this.sharePackage = sharePackage;
	}
	public String getShareWay() {
		return shareWay;
	}
	public void setShareWay(String shareWay) {
		this.shareWay = shareWay;
	}
	
	
}
