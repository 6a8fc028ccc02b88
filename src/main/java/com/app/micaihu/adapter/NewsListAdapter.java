/*
 * Picks one of several row layouts for each news entry and binds it through one view holder class
 * per layout. Entries carrying a native ad whose type is not "5" are built by AdUtils, which
 * receives the position and the two response maps. Ad type "5" and plain articles go through
 * getItemViewType, which maps articleType, uiType, thumbnail count, showPlayBtn and the ad's type
 * and style to a type constant. createItemView inflates and binds a fresh row, or rebinds the
 * holder stored on a recycled row's tag. Unknown types become a gone placeholder row.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ViewGameVideoSmallImg;
import com.app.micaihu.bean.news.ViewGameVideoThree;
import com.app.micaihu.bean.news.ViewNewsBigImg;
import com.app.micaihu.bean.news.ViewNewsNoImg;
import com.app.micaihu.bean.news.ViewNewsSmallImg;
import com.app.micaihu.bean.news.ViewNewsThreeImg;
import com.app.micaihu.bean.news.ViewVideoSmallImg;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻资讯列表适配器
 *
 */
public class NewsListAdapter extends DataAdapter<NewsEntity> {
    /**
     * The type constants are also ListView view types, so each must stay below getViewTypeCount; 9
     * is the fallback for unmatched entries.
     */
    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_SMALL_IMAGE = 1;
    private static final int TYPE_THREE_IMAGE = 2;
    private static final int TYPE_BIG_IMAGE = 3;
    private static final int TYPE_VIDEO_SMALL = 4;
    /**
     * The ad feed types and the card type are only returned for native ads whose type is not "5".
     * createItemView sends those entries to AdUtils first, so its layout switches have no case for
     * them.
     */
    private static final int TYPE_AD_FEED_SMALL = 5;
    private static final int TYPE_AD_FEED_THREE = 6;
    private static final int TYPE_AD_FEED_BIG = 7;
    private static final int TYPE_AD_FEED_VIDEO = 8;

    private static final int TYPE_AD_CARD = 10;
    private static final int TYPE_GAME_VIDEO_SMALL = 11;
    private static final int TYPE_GAME_VIDEO_THREE = 12;
    private static final int TYPE_THREE_IMAGE_ALT = 13;
    private static final int TYPE_UNKNOWN = 9;

    /**
     * Maps keyed by Integer that are only passed to AdUtils; this class does not read them itself.
     */
    private HashMap<Integer, NativeResponse> nativeResponses = new HashMap<>();
    private HashMap<Integer, NativeADDataRef> nativeDataRefs = new HashMap<>();


    public NewsListAdapter(List<NewsEntity> data, Context context) {
        super(data, context);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup viewGroup) {
        NewsEntity bean = data.get(position);
        int type = TYPE_UNKNOWN;
        // A null entry is replaced by an empty one so the checks below run on it; getItemViewType
        // still reports TYPE_UNKNOWN for it, which gives the gone placeholder.
        if (bean == null) {
            bean = new NewsEntity();
        }
        if (bean.getNativeAd() != null && !TextUtils.equals(bean.getNativeAd().getAdType(), "5")) {
            //百度、腾讯等广告
            view = AdUtils.createAdView(context, bean.getNativeAd(), position, view, nativeResponses, nativeDataRefs);
            // A null view from AdUtils, or one without a tag, is swapped for the gone placeholder.
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.item_layout_gone, null);
            }
        } else {
            //正常新闻列表
            type = getItemViewType(position);
            // Fresh rows: the holder constructor receives the row and the entry is bound at once.
            if (view == null) {
                switch (type) {
                    case TYPE_VIDEO_SMALL:
                        view = inflater.inflate(R.layout.item_about_newslist_video_normal, null);
                        new ViewVideoSmallImg(view).loadData(bean);
                        break;
                    case TYPE_NO_IMAGE:
                        view = inflater.inflate(R.layout.item_about_newslist_no_image, null);
                        new ViewNewsNoImg(view).loadData(bean);
                        break;
                    case TYPE_SMALL_IMAGE:
                        view = inflater.inflate(R.layout.item_about_newslist_normal, null);
                        new ViewNewsSmallImg(view).loadData(bean);
                        break;
                    case TYPE_THREE_IMAGE_ALT:
                    case TYPE_THREE_IMAGE:
                        view = inflater.inflate(R.layout.item_about_newslist_three, null);
                        new ViewNewsThreeImg(view).loadData(bean);
                        break;
                    case TYPE_GAME_VIDEO_SMALL:
                        view = inflater.inflate(R.layout.ad_game_video_about_small, null);
                        new ViewGameVideoSmallImg(view).loadData(bean);
                        break;
                    case TYPE_GAME_VIDEO_THREE:
                        view = inflater.inflate(R.layout.ad_game_video_three_about, null);
                        new ViewGameVideoThree(view).loadData(bean);
                        break;
                    case TYPE_BIG_IMAGE:
                        view = inflater.inflate(R.layout.item_about_newslist_big_news_image, null);
                        new ViewNewsBigImg(view).loadData(bean);
                        break;
                    default:
                        view = inflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
            } else {
                // Recycled rows: the tag is cast to the holder class of the current type, so the
                // recycled row must have come from the same type.
                switch (type) {
                    case TYPE_VIDEO_SMALL:
                        ((ViewVideoSmallImg) view.getTag()).loadData(bean);
                        break;
                    case TYPE_THREE_IMAGE_ALT:
                    case TYPE_THREE_IMAGE:
                        ((ViewNewsThreeImg) view.getTag()).loadData(bean);
                        break;
                    case TYPE_BIG_IMAGE:
                        ((ViewNewsBigImg) view.getTag()).loadData(bean);
                        break;
                    case TYPE_NO_IMAGE:
                        ((ViewNewsNoImg) view.getTag()).loadData(bean);
                        break;
                    case TYPE_SMALL_IMAGE:
                        ((ViewNewsSmallImg) view.getTag()).loadData(bean);
                        break;
                    case TYPE_GAME_VIDEO_SMALL:
                        ((ViewGameVideoSmallImg) view.getTag()).loadData(bean);
                        break;
                    case TYPE_GAME_VIDEO_THREE:
                        ((ViewGameVideoThree) view.getTag()).loadData(bean);
                        break;
                    // Unmatched types inflate a fresh placeholder in place of the recycled row.
                    default:
                        view = inflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // The constants span 0 to 13, so 14 types cover every value; a constant above 13 needs
        // this raised.
        return 14;
    }

    @Override
    public int getItemViewType(int position) {
        NewsEntity bean = data.get(position);
        if (bean == null) {
            return TYPE_UNKNOWN;
        }
        String articleType = bean.getArticleType();
        // articleType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (articleType) {
            // Type 26 example: 2 thumbs with uiType "0" give TYPE_SMALL_IMAGE, 4 thumbs give
            // TYPE_THREE_IMAGE, and 2 thumbs with uiType "1" give TYPE_BIG_IMAGE.
            case "26":
                if (bean.getArticleThumb() == null || bean.getArticleThumb().length == 0) {
                    return TYPE_NO_IMAGE;
                }
                if ("0".equals(bean.getUiType())) {
                    if (bean.getArticleThumb().length >= 1 && bean.getArticleThumb().length < 3) {
                        return TYPE_SMALL_IMAGE;
                    }
                    return bean.getArticleThumb().length >= 3 ? TYPE_THREE_IMAGE : TYPE_NO_IMAGE;
                }
                return TYPE_BIG_IMAGE;
            // Type 27 differs from 26: 3 or more thumbs give TYPE_THREE_IMAGE_ALT. A uiType other
            // than "0" or "2" breaks to the shared rules after the switch, which give
            // TYPE_BIG_IMAGE because thumbnails exist.
            case "27":
                if (bean.getArticleThumb() == null || bean.getArticleThumb().length == 0) {
                    return TYPE_NO_IMAGE;
                }
                if ("2".equals(bean.getUiType())) {
                    //大图样式
                    return TYPE_BIG_IMAGE;
                }
                if ("0".equals(bean.getUiType())) {
                    //小图样式,单图
                    if (bean.getArticleThumb().length >= 1 && bean.getArticleThumb().length < 3) {
                        return TYPE_SMALL_IMAGE;
                    }
                    //小图样式，多图
                    if (bean.getArticleThumb().length >= 3) {
                        return TYPE_THREE_IMAGE_ALT;
                    }
                }
                break;
            // These types use only the shared rules after the switch: no thumbnails give
            // TYPE_NO_IMAGE, uiType "0" gives the small layout, and anything else gives the big
            // one.
            case "1":
            case "15":
            case "17":
            case "16":
            case "10":
            case "24":
            case "25":
                break;
            // Cases from here fall through. A uiType outside "0", "1" and "2" misses the same
            // checks again in 3/7 and reaches 18. Example: type "2", one thumb, uiType "3" and
            // showPlayBtn not "0" return TYPE_GAME_VIDEO_THREE. With an empty uiType the entry
            // falls on into 9 and gets TYPE_UNKNOWN unless a native ad is attached.
            case "2":
            case "8":
                if (bean.getArticleThumb() == null || bean.getArticleThumb().length == 0) {
                    return TYPE_NO_IMAGE;
                }
                if ("0".equals(bean.getUiType())) {
                    return TYPE_SMALL_IMAGE;
                }
                if ("1".equals(bean.getUiType())) {
                    return TYPE_BIG_IMAGE;
                }
                if ("2".equals(bean.getUiType())) {
                    return TYPE_BIG_IMAGE;
                }
                // 其余样式继续按下面的规则判断
            case "3":
            case "7":
                if (bean.getArticleThumb() == null || bean.getArticleThumb().length == 0) {
                    return TYPE_NO_IMAGE;
                }
                if ("0".equals(bean.getUiType())) {
                    return TYPE_VIDEO_SMALL;
                }
                if ("1".equals(bean.getUiType())) {
                    return TYPE_BIG_IMAGE;
                }
                if ("2".equals(bean.getUiType())) {
                    return TYPE_BIG_IMAGE;
                }
                // 其余样式继续按下面的规则判断
            case "18":
                // Here a missing thumbnail list gives TYPE_UNKNOWN rather than TYPE_NO_IMAGE, and
                // showPlayBtn "0" takes precedence over uiType.
                if (bean.getArticleThumb() == null || bean.getArticleThumb().length == 0) {
                    return TYPE_UNKNOWN;
                }
                if (TextUtils.equals(bean.getShowPlayBtn(), "0")) {
                    return TYPE_GAME_VIDEO_THREE;
                }
                if (TextUtils.equals(bean.getUiType(), "0")) {
                    return TYPE_GAME_VIDEO_SMALL;
                }
                if (!TextUtils.isEmpty(bean.getUiType()) && !TextUtils.equals(bean.getUiType(), "0")) {
                    return TYPE_GAME_VIDEO_THREE;
                }
                // 样式为空时按广告类型判断
            case "9":
                // Ad entries: type 19 is the card, types 9 and 13 pick a feed layout by style "1"
                // or "2", and any other combination is TYPE_UNKNOWN.
                if (bean.getNativeAd() == null) {
                    return TYPE_UNKNOWN;
                }
                if (TextUtils.equals(bean.getNativeAd().getAdType(), "19")) {
                    return TYPE_AD_CARD;
                }
                if (TextUtils.equals(bean.getNativeAd().getAdType(), "9")
                        && TextUtils.equals(bean.getNativeAd().getStyle(), "1")) {
                    return TYPE_AD_FEED_SMALL;
                }
                if (TextUtils.equals(bean.getNativeAd().getAdType(), "9")
                        && TextUtils.equals(bean.getNativeAd().getStyle(), "2")) {
                    return TYPE_AD_FEED_THREE;
                }
                if (TextUtils.equals(bean.getNativeAd().getAdType(), "13")
                        && TextUtils.equals(bean.getNativeAd().getStyle(), "2")) {
                    return TYPE_AD_FEED_BIG;
                }
                if (TextUtils.equals(bean.getNativeAd().getAdType(), "13")
                        && TextUtils.equals(bean.getNativeAd().getStyle(), "1")) {
                    return TYPE_AD_FEED_VIDEO;
                }
                // For ad type 5, nativeToNews is invoked on the list entry before the thumbnail
                // counts below are read from it, and it runs again each time this position's type
                // is queried.
                if (TextUtils.equals(bean.getNativeAd().getAdType(), "5")) {
                    // 广告数据转为新闻数据后按图片数量判断样式
                    bean.nativeToNews();
                    // Emptiness is judged on the ad's own thumb list, while the counts below come
                    // from the entry's article thumbnails.
                    if (bean.getNativeAd().getThumbList() == null || bean.getNativeAd().getThumbList().length == 0) {
                        return TYPE_NO_IMAGE;
                    }
                    if ("1".equals(bean.getNativeAd().getStyle())) {
                        //小图样式,单图
                        if (bean.getArticleThumb().length >= 1 && bean.getArticleThumb().length < 3) {
                            return TYPE_SMALL_IMAGE;
                        }
                        //小图样式，多图
                        return bean.getArticleThumb().length >= 3 ? TYPE_THREE_IMAGE : TYPE_NO_IMAGE;
                    }
                    if ("2".equals(bean.getNativeAd().getStyle())) {
                        //大图样式
                        return TYPE_BIG_IMAGE;
                    }
                    // Any other style, including null, falls back to the no-image layout.
                    return TYPE_NO_IMAGE;
                }
                return TYPE_UNKNOWN;
            default:
                return TYPE_UNKNOWN;
        }
        //普通新闻列表样式
        if (bean.getArticleThumb() == null || bean.getArticleThumb().length == 0) {
            return TYPE_NO_IMAGE;
        }
        // A non-empty thumbnail list has already passed the check above, so uiType "0" yields
        // TYPE_SMALL_IMAGE here.
        if ("0".equals(bean.getUiType())) {
            //小图样式
            return bean.getArticleThumb().length >= 1 ? TYPE_SMALL_IMAGE : TYPE_NO_IMAGE;
        }
        //大图样式
        return TYPE_BIG_IMAGE;
    }


}
