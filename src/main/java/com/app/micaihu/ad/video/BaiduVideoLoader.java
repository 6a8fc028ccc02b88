/*
 * Keeps a per-placement queue of video ad responses fetched through the ad SDK and hands them out
 * one at a time. Constructing a loader registers it in the static instances map under its
 * placement id and fires a first request at once, and PrefetchListener appends that request's
 * results to responses. takeResponse pops the oldest cached response under lock and requests more
 * whenever the queue is empty or drops below two. requestOnce issues a separate request that
 * reports its first result to a callback and also queues the whole batch.
 */
package com.app.micaihu.ad.video;

import android.content.Context;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.nativevideo.BaiduVideoNative;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * <p>类功能描述:视频广告加载与缓存管理,按广告位保存实例</p>
 */
public class BaiduVideoLoader {

    private String placementId;

    private Context context;

    private BaiduVideoNative videoNative;

    private RequestParameters requestParams;

    /**
     * Static, so every loader shares it. It is set true by PrefetchListener and RefillListener on
     * any load callback and is never reset here.
     */
    public static boolean adLoaded;

    /**
     * Package-private because the listener classes append to it directly from their onAdLoad
     * callbacks.
     */
    LinkedList<BaiduVideoResponse> responses = new LinkedList<>();

    private Object lock = new Object();

    /**
     * Static registry keyed by placement id, so a second loader for the same id replaces the first
     * entry.
     */
    public static HashMap<String, BaiduVideoLoader> instances = new HashMap<>();

    public BaiduVideoLoader(Context context, String placementId) {
        this.context = context;
        // The loader is registered before its first request goes out, so lookups find it while
        // that request is still pending.
        instances.put(placementId, this);
        initNative(this.context, placementId);
    }

    private void initNative(Context context, String placementId) {
        this.placementId = placementId;
        videoNative = new BaiduVideoNative(context, placementId, new PrefetchListener(this));
        requestParams = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        videoNative.makeRequest(requestParams);
    }

    public void requestAd() {
        // The constructor always assigns videoNative, so after construction refills reuse the
        // native object created there, along with its PrefetchListener.
        if(videoNative == null) {
            videoNative = new BaiduVideoNative(context, placementId, new RefillListener(this));
        }
        if(requestParams == null) {
            requestParams = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        }
        videoNative.makeRequest(requestParams);
    }

    public BaiduVideoResponse takeResponse() {
        synchronized (lock) {
            // Example: with 3 cached, a call returns the first and leaves 2, so no request is
            // made. The next call leaves 1, so requestAd fires. With 0 cached the call returns
            // null and requests, so the caller has to try again later.
            if (responses.size() == 0) {
                requestAd();
                return null;
            } else {
                BaiduVideoResponse model = responses.removeFirst();
                if (responses.size() < 2) {
                    requestAd();
                }
                return model;
            }
        }
    }



    public int cachedCount() {
        synchronized (lock) {
            return responses.size();
        }
    }

    public interface LoadCallback {
        void onLoaded(BaiduVideoResponse model, boolean loaded);
    }

    /**
     * A null listener makes this a no-op, and a null context or id reports (null, false) at once.
     * The native object and parameters here are locals, separate from the fields used for the
     * cached queue.
     */
    public void requestOnce(Context context, String placementId, LoadCallback listener) {
        if(listener != null) {
            if(context == null || placementId == null) {
                listener.onLoaded(null, false);
            } else {
                BaiduVideoNative videoNative = new BaiduVideoNative(context, placementId, new SingleRequestListener(this, listener));
                RequestParameters requestParams = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
                videoNative.makeRequest(requestParams);
            }
        }
    }
}
