/*
 * Places ads into a news feed and renders them. insertAds and insertAdsWithKeys walk a news list
 * and splice in an entry with article type "9" wherever the 1-based slot matches a configured ad
 * position. They keep only ads whose type getAdTypeName recognises. createAdViewByType and
 * createAdView pick or reuse a view by ad type and style, then bindAdView fills it. It caches SDK
 * responses in caller-owned maps keyed by ad key, so one slot keeps one ad across rebinds, and
 * draws new responses from static per-ad-id loader registries. reportAdLog posts a signed log
 * request for an ad serial id.
 */
package com.app.micaihu.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.ad.widget.GameAdStyleOneView;
import com.app.micaihu.ad.widget.GameAdStyleThreeView;
import com.app.micaihu.ad.widget.GameAdStyleTwoView;
import com.app.micaihu.ad.widget.GameVideoAdView;
import com.app.micaihu.ad.widget.H5AdView;
import com.app.micaihu.ad.baidu.BaiduAdLoader;
import com.app.micaihu.ad.baidu.BaiduFeedStyleOneView;
import com.app.micaihu.ad.baidu.BaiduFeedStyleTwoView;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.nativead.NativeAdBannerView;
import com.app.micaihu.nativead.NativeAdItemView;
import com.app.micaihu.nativead.NativeAdLoader;
import com.app.micaihu.utils.RequestSigner;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;
import java.util.List;

public class AdUtils {

    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";

    /**
     * Style codes matched against NativeAd.getStyle(); the game branch of createAdViewByType
     * compares its own style argument to the same literals.
     */
    public static final String STYLE_1 = "1";
    public static final String STYLE_2 = "2";
    public static final String STYLE_3 = "3";

    /**
     * Ad type codes matched against NativeAd.getAdType(); only the five that have a case in
     * getAdTypeName can be inserted into a feed.
     */
    public static final String AD_TYPE_BAIDU = "9";
    public static final String AD_TYPE_GDT = "13";
    public static final String AD_TYPE_H5 = "5";
    public static final String AD_TYPE_GAME_VIDEO = "18";
    public static final String AD_TYPE_GAME = "19";
    public static final String AD_TYPE_UNKNOWN = "29";

    /**
     * Returns a display name for the recognised types and "" for a null or empty code or any other
     * code. The insert methods treat a non-empty result as the test for whether an ad may be
     * placed.
     */
    public static String getAdTypeName(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return "";
        }
        switch (adType) {
            case AD_TYPE_BAIDU:
                return "百度广告";
            case AD_TYPE_GDT:
                return "广点通";
            case AD_TYPE_H5:
                return "H5广告";
            case AD_TYPE_GAME:
                return "游戏广告";
            case AD_TYPE_GAME_VIDEO:
                return "游戏视频广告";
            default:
                break;
        }
        return "";
    }

    /**
     * Inserts ads into list in place. A slot is i + offset + 1, counted over the growing list, so
     * ads already placed take up slots. adList must end with its largest position, which is read
     * as the end of the configured range. Beyond it, when delta > 0, a slot gets defaultAd, or
     * else a new NativeAd, every delta slots.
     */
    public static void insertAds(List<NewsEntity> list, List<NativeAd> adList, int offset, int delta, NativeAd defaultAd) {


        if (list == null || list.size() == 0) {
            return;
        }

        if (adList == null || adList.size() == 0) {
            return;
        }

        int originSize = list.size();

        for (int i = 0; i < originSize; i++) {
            NewsEntity entity = list.get(i);

            // Existing ad entries are not replaced, but they still occupy a slot because i keeps
            // counting them.
            if (entity != null && entity.getNativeAd() != null) {
                continue;
            }

            NativeAd ad = null;
            boolean hasFind = false;

            // Example: offset 0, positions [3], five items. At i 0 and 1 there is no match. At i 2
            // the slot is 3, so the ad goes in at index 2 and pushes the former item to index 3,
            // which is read next as slot 4.
            int position = i + offset + 1;

            // The scan only runs up to the last configured position, and the first ad whose
            // position matches wins.
            if (position <= adList.get(adList.size() - 1).getAdPosition()) {
                for (int j = 0; j < adList.size(); j++) {
                    if (position == adList.get(j).getAdPosition()) {
                        ad = adList.get(j);
                        hasFind = true;
                        break;
                    }
                }
            }

            // past the last configured position an ad goes in every delta items
            if (!hasFind && position > adList.get(adList.size() - 1).getAdPosition() && delta > 0) {
                // Example: last position 3 and delta 5 make slots 8, 13 and 18 qualify, while
                // slots 4 to 7 do not.
                if ((position - adList.get(adList.size() - 1).getAdPosition()) % delta == 0) {
                    hasFind = true;
                }
            }


            if (hasFind) {
                // Positional matches keep their own ad; only delta slots fall back to defaultAd
                // and then to a fresh NativeAd.
                if (null == ad && defaultAd != null) {
                    ad = defaultAd;
                } else if (null == ad) {
                    ad = new NativeAd();
                }

                String adName = getAdTypeName(ad.getAdType());

                // An ad whose type has no name is dropped, so the slot stays a news item and the
                // next item is tried as the following slot.
                if (!TextUtils.isEmpty(adName)) {
                    NewsEntity item = new NewsEntity();
                    item.setNativeAd(ad);
                    item.setArticleType("9");
                    int _position = i;
                    // Inserting at i shifts the current item forward, and raising originSize keeps
                    // the loop reaching the end of the grown list.
                    list.add(_position, item);
                    originSize++;
                }
            }
        }


        // When the list, after inserts, ends one short of the last configured position, that last
        // ad is appended to fill it. For example, last position 6 and size 5 put it at index 5,
        // which is slot 6. This check uses the size alone, without offset.
        if (originSize == adList.get(adList.size() - 1).getAdPosition() - 1) {
            NewsEntity entity = new NewsEntity();
            if (adList.get(adList.size() - 1) != null) {
                entity.setNativeAd(adList.get(adList.size() - 1));
                entity.setArticleType("9");
                list.add(originSize, entity);
            }
        }

    }

    /**
     * Uses the same slot matching as insertAds, but with no offset and no repeats every delta
     * slots. Each placed ad also gets a negative ad key, which bindAdView prefers over the
     * caller's key, and maxCount sets the base of those keys.
     */
    public static void insertAdsWithKeys(List<NewsEntity> list, List<NativeAd> adList, int maxCount) {

        if (list == null || list.size() == 0) {
            return;
        }

        if (adList == null || adList.size() == 0) {
            return;
        }

        int originSize = list.size();

        for (int i = 0; i < originSize; i++) {
            NewsEntity entity = list.get(i);

            if (entity != null && entity.getNativeAd() != null) {
                continue;
            }

            NativeAd ad = null;
            boolean hasFind = false;

            int position = i + 1;

            if (position <= adList.get(adList.size() - 1).getAdPosition()) {
                for (int j = 0; j < adList.size(); j++) {
                    if (position == adList.get(j).getAdPosition()) {
                        ad = adList.get(j);
                        hasFind = true;
                        break;
                    }
                }
            }

            // A slot with no configured position is left as it is; there is no fallback ad here.
            if (!hasFind) {
                continue;
            }

            String adName = AdUtils.getAdTypeName(ad.getAdType());

            if (!TextUtils.isEmpty(adName)) {
                // Example: maxCount 10, six items, ad at i 2 gives key -(2+2+10) = -14. Loop
                // keys are at most -(maxCount+2), and the key is written onto the adList object
                // itself.
                NewsEntity item = new NewsEntity();
                // negative keys keep these ads apart from position-based keys
                ad.setAdKey(-(i + 2 + maxCount));
                item.setNativeAd(ad);
                item.setArticleType("9");
                // Same shift as insertAds: the current item moves to i + 1 and is read next as the
                // following slot.
                list.add(i, item);
                originSize++;
            }
        }


        // The trailing ad gets key -(maxCount + 1), one above the loop's range, so its key differs
        // from every key set in the loop.
        if (originSize == adList.get(adList.size() - 1).getAdPosition() - 1) {
            NewsEntity entity = new NewsEntity();
            NativeAd nativeAd = adList.get(adList.size() - 1);
            if (nativeAd != null) {
                nativeAd.setAdKey(-(maxCount + 1));
                entity.setNativeAd(nativeAd);
                entity.setArticleType("9");
                list.add(originSize, entity);
            }
        }

    }

    /**
     * Sends one ad log request for serialId with the given type and adType; nothing is sent when
     * serialId is null or empty.
     */
    public static void reportAdLog(String serialId, String type, String adType) {

        if (TextUtils.isEmpty(serialId))
            return;

        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("serialId", serialId);
        // Concatenating with "" turns a null type or adType into the text "null" instead of
        // failing.
        params.putEncoded("type", "" + type);
        params.putEncoded("adType", "" + adType);
        RequestSigner.sign(params);

        // The response type passed is DataBean<String>, captured by StringDataTypeToken.
        RequestSigner.request("http://api.example/sys/adLog", new StringDataTypeToken().getType(), "", params, null);
    }


    /**
     * Chooses a view for ad, reusing convertView when it carries a tag, and binds it through
     * bindAdView. Baidu and GDT views follow ad.getStyle(), while game ads follow the style
     * argument. H5, game video and unmatched codes create nothing, so with no reusable view the
     * result is null.
     */
    public static View createAdViewByType(Context context, String style, NativeAd ad, int adKey, View convertView, HashMap<Integer, NativeResponse> hashMap, HashMap<Integer, NativeADDataRef> adDataRefHashMap) {
        if (null == context || ad == null) {
            return null;
        }

        // views without a tag are not reused
        if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }

        // A kept convertView is not checked against the ad type; bindAdView then binds according
        // to the view's own class.
        if (null == convertView) {
            if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_BAIDU)) {


                // Baidu styles 1 and 3 share the same view.
                if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_1) || TextUtils.equals(ad.getStyle(), AdUtils.STYLE_3)) {
                    convertView = new BaiduFeedStyleOneView(context);
                } else if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_2)) {
                    convertView = new BaiduFeedStyleTwoView(context);
                }
            } else if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_GDT)) {

                if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_1)) {
                    convertView = new NativeAdItemView(context);
                } else if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_2)) {
                    convertView = new NativeAdBannerView(context);
                }
            } else if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_GAME)) {

                if (TextUtils.equals(style, "1")) {
                    convertView = new GameAdStyleOneView(context);
                } else if (TextUtils.equals(style, "3")) {
                    convertView = new GameAdStyleThreeView(context);
                } else if (TextUtils.equals(style, "2")) {
                    convertView = new GameAdStyleTwoView(context);
                }
            }
        }

        bindAdView(context, ad, adKey, convertView, hashMap, adDataRefHashMap);

        return convertView;
    }

    /**
     * Works like createAdViewByType, but it reuses any non-null convertView and passes fixed
     * minimum sizes with true to the Baidu, GDT and game constructors. It also builds H5 and game
     * video views. Game ads always get the style-one view, and an unmatched type or style returns
     * null.
     */
    public static View createAdView(Context context, NativeAd ad, int adKey, View convertView, HashMap<Integer, NativeResponse> hashMap, HashMap<Integer, NativeADDataRef> adDataRefHashMap) {
        if (null == context || ad == null) {
            return null;
        }

        if (null == convertView) {
            if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_BAIDU)) {


                if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_1) || TextUtils.equals(ad.getStyle(), AdUtils.STYLE_3)) {
                    int minWidth = 300;
                    int minHeight = 215;
                    convertView = new BaiduFeedStyleOneView(context, true, minWidth, minHeight);
                } else if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_2)) {
                    int minWidth = 590;
                    int minHeight = 250;
                    convertView = new BaiduFeedStyleTwoView(context, true, minWidth, minHeight);
                }
            } else if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_GDT)) {

                if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_1)) {
                    int minWidth = 324;
                    int minHeight = 232;
                    convertView = new NativeAdItemView(context, true, minWidth, minHeight);
                } else if (TextUtils.equals(ad.getStyle(), AdUtils.STYLE_2)) {
                    int minWidth = 590;
                    int minHeight = 250;
                    convertView = new NativeAdBannerView(context, true, minWidth, minHeight);
                }
            } else if (TextUtils.equals(ad.getAdType(), AD_TYPE_H5)) {

                convertView = new H5AdView(context);
            } else if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_GAME)) {

                int minWidth = 300;
                int minHeight = 215;
                convertView = new GameAdStyleOneView(context, true, minWidth, minHeight);
            } else if (TextUtils.equals(ad.getAdType(), AdUtils.AD_TYPE_GAME_VIDEO)) {

                convertView = new GameVideoAdView(context);
            }
        }

        bindAdView(context, ad, adKey, convertView, hashMap, adDataRefHashMap);

        return convertView;
    }

    /**
     * Fills convertView according to its class. For Baidu and GDT views, a response cached under
     * adKey is rebound, so the same slot shows the same ad. Otherwise a response is polled from
     * the loader registered for the ad id and cached under adKey, and if none is ready the view's
     * showAd is called instead. H5 and game views bind the NativeAd directly. A null convertView
     * matches no branch.
     */
    private static void bindAdView(Context context, NativeAd ad, int adKey, View convertView, HashMap<Integer, NativeResponse> hashMap, HashMap<Integer, NativeADDataRef> adDataRefHashMap) {
        // A key set by insertAdsWithKeys overrides the caller's key, and 0 means none was set.
        // Example: ad key -14 with adKey 5 caches and reads under -14.
        if (ad.getAdKey() != 0) {
            adKey = ad.getAdKey();
        }


        if (convertView instanceof BaiduFeedStyleOneView) {
            NativeResponse nResponse = null;
            if (hashMap != null) {
                // With a null map nothing is cached, so every bind polls a fresh response.
                nResponse = hashMap.get(adKey);
            }

            boolean isSuccess = false;

            if (nResponse == null) {
                // The loader is looked up by ad id in the shared static registry and created when
                // missing.
                BaiduAdLoader adLoader = BaiduAdLoader.instances.get(ad.getAdId());
                if (null == adLoader) {
                    adLoader = new BaiduAdLoader(context, ad.getAdId());
                }

                // A loader with no cached responses, or a poll that returns null, falls through to
                // showAd.
                if (adLoader.getCachedCount() > 0) {
                    nResponse = adLoader.pollAd();
                    if (null != nResponse) {
                        if (hashMap != null) {
                            hashMap.put(adKey, nResponse);
                        }
                        ((BaiduFeedStyleOneView) convertView).bindAd(nResponse);
                        isSuccess = true;
                    }
                }
            } else {
                ((BaiduFeedStyleOneView) convertView).bindAd(nResponse);
                isSuccess = true;
            }

            if (!isSuccess) {
                ((BaiduFeedStyleOneView) convertView).showAd(ad.getAdId(), ad.getStyle());
            }

        } else if (convertView instanceof BaiduFeedStyleTwoView) {
            NativeResponse nResponse = null;
            if (hashMap != null) {
                nResponse = hashMap.get(adKey);
            }

            boolean isSuccess = false;

            // Same flow as the style-one branch, applied to the style-two view.
            if (nResponse == null) {
                BaiduAdLoader adLoader = BaiduAdLoader.instances.get(ad.getAdId());
                if (null == adLoader) {
                    adLoader = new BaiduAdLoader(context, ad.getAdId());
                }

                if (adLoader.getCachedCount() > 0) {
                    nResponse = adLoader.pollAd();
                    if (null != nResponse) {
                        if (hashMap != null) {
                            hashMap.put(adKey, nResponse);
                        }
                        ((BaiduFeedStyleTwoView) convertView).bindAd(nResponse);
                        isSuccess = true;
                    }
                }
            } else {
                ((BaiduFeedStyleTwoView) convertView).bindAd(nResponse);
                isSuccess = true;
            }

            if (!isSuccess) {
                ((BaiduFeedStyleTwoView) convertView).showAd(ad.getAdId(), ad.getStyle());
            }
        } else if (convertView instanceof NativeAdItemView) {
            NativeADDataRef nativeADDataRef = null;
            if (adDataRefHashMap != null) {
                nativeADDataRef = adDataRefHashMap.get(adKey);
            }

            boolean isSuccess = false;

            // GDT views use the second map and NativeAdLoader but keep the same cache, then poll,
            // then showAd order; here showAd takes only the ad id.
            if (nativeADDataRef == null) {
                NativeAdLoader adLoader = NativeAdLoader.instances.get(ad.getAdId());
                if (null == adLoader) {
                    adLoader = new NativeAdLoader(context, ad.getAdId());
                }

                if (adLoader.getCachedCount() > 0) {
                    nativeADDataRef = adLoader.pollAd();
                    if (null != nativeADDataRef) {
                        if (adDataRefHashMap != null) {
                            adDataRefHashMap.put(adKey, nativeADDataRef);
                        }
                        isSuccess = true;
                        ((NativeAdItemView) convertView).bindAd(nativeADDataRef);
                    }
                }
            } else {
                isSuccess = true;
                ((NativeAdItemView) convertView).bindAd(nativeADDataRef);
            }

            if (!isSuccess) {
                ((NativeAdItemView) convertView).showAd(ad.getAdId());
            }

        } else if (convertView instanceof NativeAdBannerView) {
            NativeADDataRef nativeADDataRef = null;
            if (adDataRefHashMap != null) {
                nativeADDataRef = adDataRefHashMap.get(adKey);
            }

            boolean isSuccess = false;

            if (nativeADDataRef == null) {
                NativeAdLoader adLoader = NativeAdLoader.instances.get(ad.getAdId());
                if (null == adLoader) {
                    adLoader = new NativeAdLoader(context, ad.getAdId());
                }

                if (adLoader.getCachedCount() > 0) {
                    nativeADDataRef = adLoader.pollAd();
                    if (null != nativeADDataRef) {
                        if (adDataRefHashMap != null) {
                            adDataRefHashMap.put(adKey, nativeADDataRef);
                        }
                        isSuccess = true;
                        ((NativeAdBannerView) convertView).bindAd(nativeADDataRef);
                    }
                }
            } else {
                isSuccess = true;
                ((NativeAdBannerView) convertView).bindAd(nativeADDataRef);
            }

            if (!isSuccess) {
                ((NativeAdBannerView) convertView).showAd(ad.getAdId());
            }

        } else if (convertView instanceof H5AdView) {
            ((H5AdView) convertView).bindAd(ad);
        } else if (convertView instanceof GameAdStyleOneView) {
            ((GameAdStyleOneView) convertView).bindAd(ad);
        } else if (convertView instanceof GameAdStyleTwoView) {
            ((GameAdStyleTwoView) convertView).bindAd(ad);
        } else if (convertView instanceof GameAdStyleThreeView) {
            ((GameAdStyleThreeView) convertView).bindAd(ad);
        } else if (convertView instanceof GameVideoAdView) {
            ((GameVideoAdView) convertView).bindAd(ad);
        }

        if (convertView != null) {
            // The serial id is stored under R.id.tag_first, a keyed tag separate from the plain
            // tag that createAdViewByType tests.
            convertView.setTag(R.id.tag_first, ad.getSerialId());
        }


    }
}
