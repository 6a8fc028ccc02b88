/*
 * Applies the app-control response fetched at launch. On success it hands the start image and
 * channel list to the launch activity and saves the ad data. It then writes every other setting
 * through one SharedPreferences editor, which is committed once at the end. On a network error, or
 * an error or empty body, it only calls loadStartImage with null, so launch goes on without config
 * and no preference changes. Preload entries also create ad loaders as a side effect.
 */
package com.app.micaihu.view.lunch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.ad.baidu.BaiduAdLoader;
import com.app.micaihu.nativead.NativeAdLoader;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.config.AppControl;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.utils.ShareDialogManager;

class AppControlCallback extends ResponseHandler {
    final LunchActivity activity;

    AppControlCallback(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }

    public void onSuccess(Object obj) {
        handleAppControl((DataBean) obj);
    }

    /**
     * A failed request still lets the launch screen proceed, using a null start image.
     */
    public void onError(VolleyError error) {
        this.activity.loadStartImage(null);
    }

    public void handleAppControl(DataBean<AppControl> dataBean) {
        // A server-reported error and a missing payload take the same fallback as a network error.
        if (!dataBean.noError() || dataBean.getData() == null) {
            this.activity.loadStartImage(null);
            return;
        }
        AppControl data = dataBean.getData();
        this.activity.loadStartImage(data.getAppStartImg());
        this.activity.loadNavList(data.getAppChannelData());
        // The ad update time and the ad list serialized to JSON are passed together for the
        // activity to store.
        this.activity.saveAdData(data.getAdUptime(), data.adListToJson());
        SharedPreferences.Editor edit = PreferenceHelper.getInstance().getPreferences().edit();
        edit.putString(PrefKeys.officialInviteCodeKey, data.getOfficialInviteCode());
        edit.putString(PrefKeys.adPlayNumKey, data.getAdPlayNum());
        edit.putString(PrefKeys.selectCateKey, data.getSelectCate());
        edit.putBoolean(PrefKeys.showDetailKey, data.getShowDetail());
        edit.putBoolean(PrefKeys.spreadBottomShowKey, data.getShowBottomImg());
        edit.putString(PrefKeys.spreadAdProbabilityKey, data.getAdRatio());
        edit.putBoolean(PrefKeys.autoPlayKey, data.getAutoPlayVideo());
        PushConfig.firstLaunch = data.getAutoPlayVideo();
        // With no preload entries, the five default ad id keys are overwritten with empty strings,
        // so ids saved on an earlier launch are not kept.
        if (data.getPreloadAdList() == null || data.getPreloadAdList().size() <= 0) {
            edit.putString(PrefKeys.defaultAdSmallIdKey, "");
            edit.putString(PrefKeys.defaultAdBigIdKey, "");
            edit.putString(PrefKeys.defaultAdThreeIdKey, "");
            edit.putString(PrefKeys.defaultGdtAdBigIdKey, "");
            edit.putString(PrefKeys.defaultGdtAdSmallIdKey, "");
        } else {
            // Preload each ad unit once and remember the default ad id per style
            int i = 0;
            while (true) {
                if (i >= data.getPreloadAdList().size()) {
                    break;
                }
                NativeAd nativeAd = (NativeAd) data.getPreloadAdList().get(i);
                // Entries of type "9" go to BaiduAdLoader and entries of type "13" go to
                // NativeAdLoader; null entries and any other type are skipped.
                if (nativeAd != null && TextUtils.equals(nativeAd.getAdType(), "9")) {
                    // A loader is created only when the shared instances map exists and holds no
                    // entry for this ad id, so a repeated id is not loaded twice. If the map is
                    // null nothing is preloaded, but the default id below is still saved.
                    if (BaiduAdLoader.instances != null && BaiduAdLoader.instances.get(nativeAd.getAdId()) == null) {
                        new BaiduAdLoader(this.activity, nativeAd.getAdId());
                    }
                    // When several entries share a style, the last one in the list wins: two style
                    // "2" entries with ids A then B leave B stored. Styles other than "1" to "3"
                    // may be preloaded but are not saved as defaults.
                    if (TextUtils.equals(nativeAd.getStyle(), "1")) {
                        edit.putString(PrefKeys.defaultAdSmallIdKey, nativeAd.getAdId());
                    } else if (TextUtils.equals(nativeAd.getStyle(), "2")) {
                        edit.putString(PrefKeys.defaultAdBigIdKey, nativeAd.getAdId());
                    } else if (TextUtils.equals(nativeAd.getStyle(), "3")) {
                        edit.putString(PrefKeys.defaultAdThreeIdKey, nativeAd.getAdId());
                    }
                } else if (nativeAd != null && TextUtils.equals(nativeAd.getAdType(), "13")) {
                    if (NativeAdLoader.instances != null && NativeAdLoader.instances.get(nativeAd.getAdId()) == null) {
                        new NativeAdLoader(this.activity, nativeAd.getAdId());
                    }
                    // This branch records only styles "1" and "2"; type "13" entries have no
                    // three-image key.
                    if (TextUtils.equals(nativeAd.getStyle(), "1")) {
                        edit.putString(PrefKeys.defaultGdtAdSmallIdKey, nativeAd.getAdId());
                    } else if (TextUtils.equals(nativeAd.getStyle(), "2")) {
                        edit.putString(PrefKeys.defaultGdtAdBigIdKey, nativeAd.getAdId());
                    }
                }
                i++;
            }
        }
        // Share settings are written only when a share config is present; otherwise the earlier
        // stored values stay.
        if (data.getShareConfig() != null) {
            ShareDialogManager.wxAppId = "appid";
            edit.putString(PrefKeys.shareAppIdKey, data.getShareConfig().getAppId());
            edit.putString(PrefKeys.sharePackageNameKey, data.getShareConfig().getSharePackage());
            edit.putString(PrefKeys.shareWayKey, data.getShareConfig().getShareWay());
        }
        edit.putString(PrefKeys.topicExpireTimeKey, data.getTopicExpireTime());
        edit.putString(PrefKeys.pushExpireTimeKey, data.getPushExpireTime());
        edit.putBoolean(PrefKeys.gameShowKey, data.getShowGame());
        edit.putString("main_game_interval_time", data.getHitGap());
        // commit writes synchronously and applies all the puts at once; none of the values above
        // are persisted before this line.
        edit.commit();
    }
}
