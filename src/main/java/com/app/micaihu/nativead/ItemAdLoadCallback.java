/*
 * Forwards a one-off ad load to a list item view, binding only a non-null ad from a successful
 * load.
 */
package com.app.micaihu.nativead;

import com.qq.e.ads.nativ.NativeADDataRef;

class ItemAdLoadCallback implements NativeAdLoader.AdLoadCallback {
	final NativeAdItemView owner;
	ItemAdLoadCallback(NativeAdItemView view){
		this.owner=view;
	}
	
	@Override
	public void onLoaded(NativeADDataRef adItem, boolean sucess) {
		if (adItem != null && sucess) {
			owner.bindAd(adItem);
		}
	}
}
