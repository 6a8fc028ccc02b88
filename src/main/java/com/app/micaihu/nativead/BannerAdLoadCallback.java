/*
 * Forwards a one-off ad load to a banner view, binding only a non-null ad from a successful load.
 */
package com.app.micaihu.nativead;

import com.qq.e.ads.nativ.NativeADDataRef;

class BannerAdLoadCallback implements NativeAdLoader.AdLoadCallback{

	final NativeAdBannerView owner;
	
	BannerAdLoadCallback(NativeAdBannerView owner){
		this.owner=owner;
	}
	
	@Override
	public void onLoaded(NativeADDataRef adItem, boolean sucess) {
		if (adItem != null && sucess) {
			owner.bindAd(adItem);
		}
	}
	
}
