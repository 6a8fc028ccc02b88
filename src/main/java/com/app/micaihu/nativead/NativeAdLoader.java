/*
 * Keeps a per-position buffer of ads. Constructing a loader registers it in the static map and
 * requests a batch of 10, which BufferingAdListener appends to adList. pollAd takes ads one at a
 * time and requests 5 more when the buffer runs low. loadAd instead creates a fresh SDK object per
 * call and hands one ad to a callback.
 */
package com.app.micaihu.nativead;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;
import java.util.LinkedList;

public class NativeAdLoader {

	private NativeAD nativeAD;
	


	
	private String posId;

	private Context context;

	LinkedList<NativeADDataRef> adList = new LinkedList<NativeADDataRef>();
	private Object lock = new Object();

	/**
	 * Shared by all views; a later loader with the same id replaces the earlier entry.
	 */
	public static HashMap<String, NativeAdLoader> instances = new HashMap<String, NativeAdLoader>();

	NativeAD.NativeAdListener adListener = new BufferingAdListener(this);

	public NativeAdLoader(Context c, String posId) {
		this.context = c;
		instances.put(posId, this);
		initAd(context, posId);
	}
	
    private void initAd(Context context,String posId) {
    	this.posId = posId;
		this.nativeAD = new NativeAD(context, emptyAppId, posId, adListener);
		nativeAD.setBrowserType(BrowserType.Inner);
		try {
            nativeAD.loadAD(10);
        } catch (Exception e) {
            
        }
	}
    
    public void reloadAd(){
		if(nativeAD == null) {
	    	nativeAD = new NativeAD(context, emptyAppId, posId, adListener);
			nativeAD.setBrowserType(BrowserType.Inner);
	    }
        try {
            nativeAD.loadAD(5);
        } catch (Exception e) {
           
        }
    }


	public NativeADDataRef pollAd() {
		synchronized (lock) {
			NativeADDataRef adItem = null;
			// Example: with 2 buffered ads, one is returned and 1 remains, below 2, so a refill is
			// requested; an empty buffer requests one and returns null.
			if (adList.size() == 0) {
				reloadAd();
				return null;
			}
			adItem = adList.removeFirst();
			if (adList.size() < 2) {
				reloadAd();
			}
			return adItem;
		}
	}


	public int getCachedCount() {
		synchronized (lock) {
			return adList.size();
		}
	}

	public void loadAd(Context ctx, String posId, AdLoadCallback callback) {
		if (callback == null) {
			return;
		}
		// A null context or id is reported as a failure instead of reaching the SDK.
		if (ctx == null || posId == null) {
			callback.onLoaded(null, false);
			return;
		}
		NativeAD nativeAD = new NativeAD(ctx, emptyAppId, posId, new LoadCallbackListener(this, callback));
		nativeAD.setBrowserType(BrowserType.Inner);
		nativeAD.loadAD(1);
	}


	public static boolean adLoaded;
	public static final String emptyAppId = "";
	public static final String emptyText = "";

	public static interface AdLoadCallback {

		public void onLoaded(NativeADDataRef ad, boolean success);
	}

}
