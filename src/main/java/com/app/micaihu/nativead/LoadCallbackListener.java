/*
 * Adapts the SDK's batch listener to the single-result callback used by loadAd. A non-empty batch
 * yields its first ad with success true, while an error or no-fill reports null with false. Status
 * changes are ignored, and a null or empty batch triggers no callback.
 */
package com.app.micaihu.nativead;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

class LoadCallbackListener implements NativeAD.NativeAdListener{
	final NativeAdLoader loader;
	final NativeAdLoader.AdLoadCallback callback;
	LoadCallbackListener(NativeAdLoader loader,NativeAdLoader.AdLoadCallback callback){
		this.loader=loader;
		this.callback=callback;
	}
	@Override
	public void onADLoaded(List<NativeADDataRef> resultSet) {
		if (resultSet != null && resultSet.size() > 0) {
			NativeADDataRef adItem=resultSet.get(0);
			if(callback!=null){
				callback.onLoaded(adItem, true);
			}
		}
	}
	@Override
	public void onADStatusChanged(NativeADDataRef ad) {
			
	}
	@Override
	public void onADError(NativeADDataRef ad, AdError error) {
			callback.onLoaded(null, false);
	}
	@Override
	public void onNoAD(AdError error) {
		callback.onLoaded(null, false);
			
	}

}
