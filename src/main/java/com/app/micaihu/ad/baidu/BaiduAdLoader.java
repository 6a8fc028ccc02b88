/*
 * Keeps a queue of Baidu feed ads for one place id, filled by one reused BaiduNative request and
 * drained by pollAd. Each loader registers itself in the static instances map by place id and
 * starts a fetch when constructed. Arriving ads are appended under lock, and pollAd takes them
 * from the front under the same lock. loadAd is a separate one-off fetch whose ad goes straight to
 * its callback and never into the queue.
 */
package com.app.micaihu.ad.baidu;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Baidu feed ads of one ad place, fetched ahead and kept until a list row takes one; one loader
 * per place id.
 */
public class BaiduAdLoader {

    /**
     * A new loader for an existing place id replaces the earlier entry.
     */
    public static HashMap<String, BaiduAdLoader> instances = new HashMap<String, BaiduAdLoader>();

    private final Context context;
    private final String placeId;
    private BaiduNative baiduNative;

    /**
     * Accessed only while holding lock in the shown code. The load callback may run on another
     * thread from pollAd.
     */
    final LinkedList<NativeResponse> adList = new LinkedList<NativeResponse>();
    private final Object lock = new Object();

    public BaiduAdLoader(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
        // Registered before the first fetch starts.
        instances.put(placeId, this);
        reloadAd();
    }

    private void reloadAd() {
        if (baiduNative == null) {
            // Created once and reused, so later calls only send a new request. A failed load adds
            // nothing and leaves the queue as it was.
            baiduNative = new BaiduNative(context, placeId, new BaiduNative.BaiduNativeNetworkListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> ads) {
                    if (ads != null) {
                        synchronized (lock) {
                            adList.addAll(ads);
                        }
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode code) {
                }
            });
        }
        // Errors from makeRequest are printed and ignored, so pollAd never fails because of a
        // fetch.
        try {
            baiduNative.makeRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The next kept ad, or null; fetches more when fewer than two are left. */
    public NativeResponse pollAd() {
        synchronized (lock) {
            // An empty queue returns null at once. The fetch it starts helps only later calls.
            if (adList.size() == 0) {
                reloadAd();
                return null;
            }
            NativeResponse ad = adList.removeFirst();
            // Refills when fewer than two remain after taking one. With 3 kept, one is taken and 2
            // remain, so no fetch. With 2 kept, one remains, so a fetch starts.
            if (adList.size() < 2) {
                reloadAd();
            }
            return ad;
        }
    }

    public int getCachedCount() {
        synchronized (lock) {
            return adList.size();
        }
    }

    /** One ad fetched for a row that found none kept. */
    public void loadAd(final AdLoadCallback callback) {
        // Uses a new BaiduNative each time. Unlike reloadAd, errors from makeRequest reach the
        // caller.
        new BaiduNative(context, placeId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                // Passes on only the first ad, and success is true only when at least one ad
                // arrived. Any further ads are dropped, not queued.
                callback.onLoaded(ads == null || ads.isEmpty() ? null : ads.get(0), ads != null && !ads.isEmpty());
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                callback.onLoaded(null, false);
            }
        }).makeRequest();
    }

    public interface AdLoadCallback {
        void onLoaded(NativeResponse ad, boolean success);
    }
}
