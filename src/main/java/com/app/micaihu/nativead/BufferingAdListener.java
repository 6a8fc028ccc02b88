/*
 * Receives batch ad results for a loader and appends them to that loader's queue, which pollAd
 * later drains. Errors, no-fill and status changes are ignored.
 */
package com.app.micaihu.nativead;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

class BufferingAdListener implements NativeAD.NativeAdListener{
	final NativeAdLoader loader;
	BufferingAdListener(NativeAdLoader loader){
		this.loader=loader;
	}
	@Override
	public void onADLoaded(List<NativeADDataRef> resultSet) {
		// The shared static flag is raised before the size check, so even an empty batch sets it.
		NativeAdLoader.adLoaded = true;
		if (resultSet != null && resultSet.size() > 0) {
			loader.adList.addAll(resultSet);
		}
	}
	@Override
	public void onADStatusChanged(NativeADDataRef ad) {

	}
	@Override
	public void onADError(NativeADDataRef ad, AdError error) {

	}
	@Override
	public void onNoAD(AdError error) {

	}
	
	
}
