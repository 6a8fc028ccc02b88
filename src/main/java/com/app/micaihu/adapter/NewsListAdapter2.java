/*
 * Backs a news feed list by turning each NewsEntity into one row view. getItemViewType maps an
 * item's article type, UI type and thumbnail count, together with this adapter's listType, to one
 * of the VIEW_TYPE codes. createItemView then inflates or reuses the matching layout and its
 * holder. Native ads whose ad type is not "5" are handed to AdUtils, which draws on two ad maps
 * that live as long as the adapter. A static list of seen news ids is loaded once from the
 * database and shared by every instance through addNewsSee and isNewsSeen.
 */
package com.app.micaihu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ViewGameVideoFour;
import com.app.micaihu.bean.news.ViewGameVideoOne;
import com.app.micaihu.bean.news.ViewGameVideoThree;
import com.app.micaihu.bean.news.ViewGameVideoTwo;
import com.app.micaihu.bean.news.ViewNewsBigImg;
import com.app.micaihu.bean.news.ViewNewsNoImg;
import com.app.micaihu.bean.news.ViewNewsSmallImg;
import com.app.micaihu.bean.news.ViewNewsThreeImg;
import com.app.micaihu.bean.news.ViewNewsTopicBig;
import com.app.micaihu.bean.news.ViewNewsTopicSmall;
import com.app.micaihu.bean.news.ViewPicBigImg;
import com.app.micaihu.bean.news.ViewVideoBigImg;
import com.app.micaihu.bean.news.ViewVideoBigImgOne;
import com.app.micaihu.bean.news.ViewVideoSmallImg;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.view.GameRankItemView;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsListAdapter2 extends DataAdapter<NewsEntity> {

    /**
     * Row kind codes returned by getItemViewType; every value must stay below getViewTypeCount
     * (25), so the highest code, 24, is the limit for new entries.
     */
    private static final int VIEW_TYPE_NO_IMAGE = 0;
    private static final int VIEW_TYPE_SMALL_IMAGE = 1;
    private static final int VIEW_TYPE_THREE_IMAGE = 2;
    private static final int VIEW_TYPE_BIG_IMAGE = 3;
    private static final int VIEW_TYPE_BIG_PIC = 4;
    private static final int VIEW_TYPE_VIDEO_SMALL = 5;
    private static final int VIEW_TYPE_VIDEO_BIG = 6;
    private static final int VIEW_TYPE_VIDEO_BIG_ONE = 7;
    private static final int VIEW_TYPE_AD_ONE = 9;
    private static final int VIEW_TYPE_AD_TWO = 10;
    private static final int VIEW_TYPE_AD_THREE = 11;
    private static final int VIEW_TYPE_AD_FOUR = 12;
    /**
     * Has no case in createItemView, so such rows get the item_layout_gone layout from the default
     * branch.
     */
    private static final int VIEW_TYPE_HIDDEN = 13;
    private static final int VIEW_TYPE_GAME_VIDEO_ONE = 14;
    private static final int VIEW_TYPE_GAME_VIDEO_TWO = 15;
    private static final int VIEW_TYPE_GAME_VIDEO_THREE = 16;
    private static final int VIEW_TYPE_GAME_VIDEO_FOUR = 17;
    private static final int VIEW_TYPE_AD_CHANNEL_ONE = 18;
    private static final int VIEW_TYPE_AD_CHANNEL_TWO = 19;
    private static final int VIEW_TYPE_AD_CHANNEL_THREE = 20;
    private static final int VIEW_TYPE_TOPIC_BIG = 21;//大专题
    private static final int VIEW_TYPE_TOPIC_SMALL = 22;//小专题
    private static final int VIEW_TYPE_THREE_IMAGE_ALT = 23;
    private static final int VIEW_TYPE_GAME_RANK = 24;//游戏排行
    public static final int VIEW_TYPE_FLUSH = 8;
    /**
     * Compared against "1", "2" and "3" when picking layouts, so the same article can get a
     * different row kind in different lists.
     */
    private String listType;
    /**
     * Static, so one copy is shared by every adapter instance and by the static helpers below.
     */
    private static List<String> newsSeeIds;
    /**
     * Stays null when the first constructor is used; rows of article type "18" (in some lists) and
     * "28" then resolve to VIEW_TYPE_HIDDEN.
     */
    private  List<GameCenterEntity> gameCenterList;
    private  String gameRankTitle="";

    /**
     * Runs the news_see query only while the shared list is still null, so later adapters reuse
     * the first result.
     */
    public NewsListAdapter2(List<NewsEntity> datas, Context context, String listType) {
        super(datas, context);
        this.listType = listType;
        if(null == newsSeeIds) {
            newsSeeIds = DatabaseManager.getInstance().query("select * from news_see");
        }

    }

    /**
     * Same as the first constructor, but also supplies the game rank list and its heading used by
     * VIEW_TYPE_GAME_RANK rows.
     */
    public NewsListAdapter2(List<NewsEntity> datas, Context context, String listType,List<GameCenterEntity> list,String gameRankTitle) {
        super(datas, context);
        this.listType = listType;
        gameCenterList=list;
        this.gameRankTitle=gameRankTitle;
        if(null == newsSeeIds) {
            newsSeeIds = DatabaseManager.getInstance().query("select * from news_see");
        }

    }

    /**
     * Row kinds for article types "18" and "28" depend on this list, so rows already laid out keep
     * their old kind until the list rebuilds them.
     */
    public void setGameCenterList(List<GameCenterEntity> list){
        gameCenterList=list;
    }

    //百度的
    private HashMap<Integer,NativeResponse> baiduAdResponses = new HashMap<>();
    //广点通SDK的
    private HashMap<Integer,NativeADDataRef> gdtAdRefs = new HashMap<>();
    /**
     * Builds or refreshes one row: ad rows go through AdUtils, and all other rows inflate a layout
     * per view type or rebind the holder found in the reused view's tag.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        NewsEntity item = data.get(position);
        // A null entry is replaced by an empty NewsEntity so the calls below do not fail;
        // getItemViewType reports such a position as hidden.
        if(item == null) {
            item = new NewsEntity();
        }
        // Applies to any article type that carries a native ad, except ad type "5", which is laid
        // out like a normal article below. The two ad maps are passed on each call, so whatever
        // AdUtils keeps in them lasts across calls.
        if(item.getNativeAd()!=null&&!TextUtils.equals(item.getNativeAd().getAdType(),"5")){
            //处理广告
            convertView = AdUtils.createAdViewByType(context,listType,item.getNativeAd(),position,convertView,baiduAdResponses,gdtAdRefs);
            //不是广告 跳过
            if(convertView == null || convertView.getTag()==null){
                // A null or untagged result from AdUtils is treated as "not an ad here" and
                // replaced by the hidden placeholder layout.
                convertView = inflater.inflate(R.layout.item_layout_gone,null);
            }
        }else {
            // Must run before any holder's loadData, because for ad type "5" getItemViewType calls
            // nativeToNews, which turns the ad into article fields.
            int viewType = this.getItemViewType(position);
            // No view to reuse: inflate the layout for this kind, create its holder and fill it
            // once.
            if (convertView == null) {
                switch (viewType) {
                    case VIEW_TYPE_NO_IMAGE:
                        convertView = inflater.inflate(R.layout.item_newslist_no_image, null);
                        ViewNewsNoImg holder = new ViewNewsNoImg(convertView);
                        holder.loadData(item);
                        break;
                    case VIEW_TYPE_SMALL_IMAGE:
                        convertView = inflater.inflate(R.layout.item_newslist_normal, null);
                        ViewNewsSmallImg holder1 = new ViewNewsSmallImg(convertView);
                        holder1.loadData(item);
                        break;
                    case VIEW_TYPE_THREE_IMAGE:
                        convertView = inflater.inflate(R.layout.item_newslist_three, null);
                        ViewNewsThreeImg holder2 = new ViewNewsThreeImg(convertView);
                        holder2.loadData(item);
                        break;
                    // Uses the same layout and holder as VIEW_TYPE_THREE_IMAGE but has its own
                    // type code, so these rows are recycled separately.
                    case VIEW_TYPE_THREE_IMAGE_ALT:
                        convertView = inflater.inflate(R.layout.item_newslist_three, null);
                        ViewNewsThreeImg holder21 = new ViewNewsThreeImg(convertView);
                        holder21.loadData(item);
                        break;
                    case VIEW_TYPE_BIG_IMAGE:
                        convertView = inflater.inflate(R.layout.item_newslist_big_news_image, null);
                        ViewNewsBigImg holder3 = new ViewNewsBigImg(convertView);
                        holder3.loadData(item);
                        break;
                    case VIEW_TYPE_BIG_PIC:
                        convertView = inflater.inflate(R.layout.item_newslist_big_pic_img, null);
                        ViewPicBigImg holder4 = new ViewPicBigImg(convertView);
                        holder4.loadData(item);
                        break;
                    case VIEW_TYPE_VIDEO_SMALL:
                        convertView = inflater.inflate(R.layout.item_newslist_video_normal, null);
                        ViewVideoSmallImg holder5 = new ViewVideoSmallImg(convertView);
                        holder5.loadData(item);
                        break;
                    case VIEW_TYPE_VIDEO_BIG:
                        convertView = inflater.inflate(R.layout.item_newslist_big_video_img1, null);
                        ViewVideoBigImg holder6 = new ViewVideoBigImg(convertView);
                        holder6.loadData(item);
                        break;
                    case VIEW_TYPE_VIDEO_BIG_ONE:
                        convertView = inflater.inflate(R.layout.item_newslist_big_video_img_one, null);
                        ViewVideoBigImgOne holder7 = new ViewVideoBigImgOne(convertView);
                        holder7.loadData(item);
                        break;
                    // Has no holder and binds no item data; lists "2" and "3" drop the padding and
                    // swap the background.
                    case VIEW_TYPE_FLUSH:
                        convertView = inflater.inflate(R.layout.item_newslist_flush, null);
                        if(TextUtils.equals(listType,"2") || TextUtils.equals(listType,"3")){
                            convertView.setPadding(0,0,0,0);
                            convertView.setBackgroundResource(R.drawable.item_newslist_flush_bg1_selector);
                        }
                        break;
                    case VIEW_TYPE_GAME_VIDEO_ONE:
                        convertView = inflater.inflate(R.layout.ad_game_video_one, null);
                        new ViewGameVideoOne(convertView).loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_TWO:
                        convertView = inflater.inflate(R.layout.ad_game_video_two, null);
                        new ViewGameVideoTwo(convertView).loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_THREE:
                        convertView = inflater.inflate(R.layout.ad_game_video_three, null);
                        new ViewGameVideoThree(convertView).loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_FOUR:
                        convertView = inflater.inflate(R.layout.ad_game_img_picchannel, null);
                        new ViewGameVideoFour(convertView).loadData(item);
                        break;
                    case VIEW_TYPE_TOPIC_BIG:
                        convertView = inflater.inflate(R.layout.item_newslist_topic_big, null);
                        new ViewNewsTopicBig(convertView).loadData(item);
                        break;
                    case VIEW_TYPE_TOPIC_SMALL:
                        convertView = inflater.inflate(R.layout.item_newslist_topic_small, null);
                        new ViewNewsTopicSmall(convertView).loadData(item);
                        break;
                        // The tag is set explicitly here because the reuse branch reads the holder
                        // back from it.
                        case VIEW_TYPE_GAME_RANK:
                            convertView=inflater.inflate(R.layout.layout_game_center_ranklist,null);
                            GameRankHolder holder24=new GameRankHolder(convertView);
                            holder24.bindGameList(gameCenterList);
                            convertView.setTag(holder24);
                        break;
                    default:
                        convertView = inflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
            } else {
                // Reused view: the cast assumes the tag holds a holder of the class created for
                // this same view type; a mismatched tag would throw ClassCastException.
                switch (viewType) {
                    case VIEW_TYPE_NO_IMAGE:
                        ViewNewsNoImg holder = (ViewNewsNoImg) convertView.getTag();
                        holder.loadData(item);
                        break;
                    case VIEW_TYPE_SMALL_IMAGE:
                        ViewNewsSmallImg holder1 = (ViewNewsSmallImg) convertView.getTag();
                        holder1.loadData(item);
                        break;
                    case VIEW_TYPE_THREE_IMAGE:
                        ViewNewsThreeImg holder2 = (ViewNewsThreeImg) convertView.getTag();
                        holder2.loadData(item);
                        break;
                    case VIEW_TYPE_THREE_IMAGE_ALT:
                        ViewNewsThreeImg holder23 = (ViewNewsThreeImg) convertView.getTag();
                        holder23.loadData(item);
                        break;
                    case VIEW_TYPE_BIG_IMAGE:
                        ViewNewsBigImg holder3 = (ViewNewsBigImg) convertView.getTag();
                        holder3.loadData(item);
                        break;
                    case VIEW_TYPE_BIG_PIC:
                        ViewPicBigImg holder4 = (ViewPicBigImg) convertView.getTag();
                        holder4.loadData(item);
                        break;
                    case VIEW_TYPE_VIDEO_SMALL:
                        ViewVideoSmallImg holder5 = (ViewVideoSmallImg) convertView.getTag();
                        holder5.loadData(item);
                        break;
                    case VIEW_TYPE_VIDEO_BIG:
                        ViewVideoBigImg holder6 = (ViewVideoBigImg) convertView.getTag();
                        holder6.loadData(item);
                        break;
                    case VIEW_TYPE_VIDEO_BIG_ONE:
                        ViewVideoBigImgOne holder7 = (ViewVideoBigImgOne) convertView.getTag();
                        holder7.loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_ONE:
                        ViewGameVideoOne holder8 = (ViewGameVideoOne) convertView.getTag();
                        holder8.loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_TWO:
                        ViewGameVideoTwo holder9 = (ViewGameVideoTwo) convertView.getTag();
                        holder9.loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_THREE:
                        ViewGameVideoThree holder10 = (ViewGameVideoThree) convertView.getTag();
                        holder10.loadData(item);
                        break;
                    case VIEW_TYPE_GAME_VIDEO_FOUR:
                        ViewGameVideoFour holder11 = (ViewGameVideoFour) convertView.getTag();
                        holder11.loadData(item);
                        break;
                    case VIEW_TYPE_TOPIC_BIG:
                        ViewNewsTopicBig holder12 = (ViewNewsTopicBig) convertView.getTag();
                        holder12.loadData(item);
                        break;
                    case VIEW_TYPE_TOPIC_SMALL:
                        ViewNewsTopicSmall holder13 = (ViewNewsTopicSmall) convertView.getTag();
                        holder13.loadData(item);
                        break;
                        case VIEW_TYPE_GAME_RANK:
                            GameRankHolder holder24=(GameRankHolder) convertView.getTag();
                            holder24.bindGameList(gameCenterList);
                        break;
                    // Flush, hidden and ad-type rows reach here and are returned unchanged.
                    default:
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Must be larger than the highest type code returned below (24); Android adapters require
     * types in the range 0 to count minus 1.
     */
    @Override
    public int getViewTypeCount() {
        return 25;
    }

    /**
     * Decides the row kind from articleType first, then thumbnail count, uiType and listType. Any
     * unknown or empty article type, or null item, gives VIEW_TYPE_HIDDEN.
     */
    @Override
    public int getItemViewType(int position) {
        NewsEntity item = data.get(position);
        if(item == null) {
            return VIEW_TYPE_HIDDEN;
        }

        String articleType = item.getArticleType();
        if(TextUtils.isEmpty(articleType)) {
            return VIEW_TYPE_HIDDEN;
        }
        switch (articleType) {
            case "1":
            case "16":
            case "10":
            case "15":
            case "24":
            case "25":
            case "17":
                // Plain articles: one or two thumbs give a small image and three or more give
                // three images when uiType is "0". Any other uiType gives the big image; for
                // example, uiType "1" with 2 thumbs gives VIEW_TYPE_BIG_IMAGE.
                if(item.getArticleThumb() == null || item.getArticleThumb().length == 0) {
                    return VIEW_TYPE_NO_IMAGE;
                }
                if("0".equals(item.getUiType())) {
                    if(item.getArticleThumb().length>=1&&item.getArticleThumb().length<3){
                        return VIEW_TYPE_SMALL_IMAGE;
                    }else if(item.getArticleThumb().length>=3){
                        return VIEW_TYPE_THREE_IMAGE;
                    }else {
                        return VIEW_TYPE_NO_IMAGE;
                    }

                } else {
                    return VIEW_TYPE_BIG_IMAGE;
                }
            // uiType "0" gives a small image whatever the thumb count. Otherwise list "2" with
            // uiType "2" gives VIEW_TYPE_BIG_PIC, and every other combination, for example list
            // "1" with uiType "2", gives VIEW_TYPE_BIG_IMAGE.
            case "2":
            case "8":
                if(item.getArticleThumb() == null || item.getArticleThumb().length == 0) {
                    return VIEW_TYPE_NO_IMAGE;
                }
                return "0".equals(item.getUiType())?VIEW_TYPE_SMALL_IMAGE : ("2".equals(listType)&&("2".equals(item.getUiType())))?VIEW_TYPE_BIG_PIC:VIEW_TYPE_BIG_IMAGE;
            // In list "1", a uiType other than "0" or "2" falls out of the switch to the shared
            // tail below. Every other list returns VIEW_TYPE_BIG_PIC.
            case "27":
                if(item.getArticleThumb() == null || item.getArticleThumb().length == 0) {
                    return VIEW_TYPE_NO_IMAGE;
                }
                if("1".equals(listType)) {
                    if("2".equals(item.getUiType())) {
                        return VIEW_TYPE_BIG_IMAGE;
                    }
                    if("0".equals(item.getUiType())&&item.getArticleThumb().length>=1&&item.getArticleThumb().length<3){
                        return VIEW_TYPE_SMALL_IMAGE;
                    }
                    if("0".equals(item.getUiType())){
                        return VIEW_TYPE_THREE_IMAGE_ALT;
                    }
                } else {
                    return VIEW_TYPE_BIG_PIC;
                }
                break;
            // Always resolved by the shared tail after the switch.
            case "26":
                break;
            // Video rows are hidden rather than shown without an image when there is no thumbnail.
            // Big video needs uiType "2" in list "3"; otherwise non-"0" gives
            // VIEW_TYPE_VIDEO_BIG_ONE.
            case "3":
            case "7":
            case "12":
                if(item.getArticleThumb() == null || item.getArticleThumb().length == 0) {
                    return VIEW_TYPE_HIDDEN;
                }
                return "0".equals(item.getUiType())?VIEW_TYPE_VIDEO_SMALL:("2".equals(item.getUiType())&&"3".equals(listType))?VIEW_TYPE_VIDEO_BIG:VIEW_TYPE_VIDEO_BIG_ONE;
            case "100":
                return VIEW_TYPE_FLUSH;
            case "21":
                // uiType "0" gives the small topic, "1" or "2" the big topic, and anything else is
                // hidden.
                return TextUtils.equals(item.getUiType(),"0")?VIEW_TYPE_TOPIC_SMALL:((TextUtils.equals(item.getUiType(),"1")||TextUtils.equals(item.getUiType(),"2"))?VIEW_TYPE_TOPIC_BIG:VIEW_TYPE_HIDDEN);
            case "9":
                // native ad entries, laid out by ad type and style
                if(item.getNativeAd() != null) {
                    // Ad type "19" skips this block and is placed by listType below. Ad types "9"
                    // and "13" pick one of four ad rows by style, "5" becomes an article row, and
                    // any other type is hidden.
                    if(!TextUtils.equals(item.getNativeAd().getAdType(),"19")) {
                        if(TextUtils.equals(item.getNativeAd().getAdType(),"9")&&TextUtils.equals(item.getNativeAd().getStyle(),"1")) {
                            return VIEW_TYPE_AD_ONE;
                        }
                        if(TextUtils.equals(item.getNativeAd().getAdType(),"9")&&TextUtils.equals(item.getNativeAd().getStyle(),"2")) {
                            return VIEW_TYPE_AD_TWO;
                        }
                        if(TextUtils.equals(item.getNativeAd().getAdType(),"13")&&TextUtils.equals(item.getNativeAd().getStyle(),"2")) {
                            return VIEW_TYPE_AD_THREE;
                        }
                        if(TextUtils.equals(item.getNativeAd().getAdType(),"13")&&TextUtils.equals(item.getNativeAd().getStyle(),"1")) {
                            return VIEW_TYPE_AD_FOUR;
                        }
                        // This mutates the item as a side effect of computing the view type. The
                        // thumb counts read afterwards are the article thumbs filled by
                        // nativeToNews, while the emptiness test uses the ad's own thumb list.
                        if(TextUtils.equals(item.getNativeAd().getAdType(),"5")) {
                            // shown like a regular article
                            item.nativeToNews();
                            if(item.getNativeAd().getThumbList() == null || item.getNativeAd().getThumbList().length == 0) {
                                return TextUtils.isEmpty(item.getArticleTitle())?VIEW_TYPE_HIDDEN:VIEW_TYPE_NO_IMAGE;
                            }
                            if("1".equals(item.getNativeAd().getStyle())) {
                                // Styles "1" and "3" are treated alike: for example 2 article
                                // thumbs give VIEW_TYPE_SMALL_IMAGE and 4 give
                                // VIEW_TYPE_THREE_IMAGE.
                                return item.getArticleThumb().length>=1&&item.getArticleThumb().length<3?VIEW_TYPE_SMALL_IMAGE:item.getArticleThumb().length>=3?VIEW_TYPE_THREE_IMAGE:VIEW_TYPE_NO_IMAGE;
                            }
                            if("2".equals(item.getNativeAd().getStyle())) {
                                return VIEW_TYPE_BIG_IMAGE;
                            }
                            if("3".equals(item.getNativeAd().getStyle())) {
                                return item.getArticleThumb().length>=1&&item.getArticleThumb().length<3?VIEW_TYPE_SMALL_IMAGE:item.getArticleThumb().length>=3?VIEW_TYPE_THREE_IMAGE:VIEW_TYPE_NO_IMAGE;
                            }
                            return VIEW_TYPE_HIDDEN;
                        }
                        return VIEW_TYPE_HIDDEN;
                    }
                    // Channel ad rows exist only for lists "1", "2" and "3"; any other list hides
                    // the ad.
                    if(TextUtils.equals(listType,"1")) {
                        return VIEW_TYPE_AD_CHANNEL_ONE;
                    }
                    if(TextUtils.equals(listType,"2")) {
                        return VIEW_TYPE_AD_CHANNEL_TWO;
                    }
                    if(TextUtils.equals(listType,"3")) {
                        return VIEW_TYPE_AD_CHANNEL_THREE;
                    }
                }
                return VIEW_TYPE_HIDDEN;
            // Game items: showPlayBtn "0" picks per list ("3" two, "2" four, "1" three) and falls
            // back to the game rank row in other lists. Any other showPlayBtn uses variant one
            // outside lists "2" and "3".
            case "18":
                if(item.getArticleThumb() == null || item.getArticleThumb().length == 0) {
                    return VIEW_TYPE_HIDDEN;
                }
                if(TextUtils.equals(item.getShowPlayBtn(),"0")){
                    if("3".equals(listType)) {
                        return VIEW_TYPE_GAME_VIDEO_TWO;
                    }else if("2".equals(listType)) {
                        return VIEW_TYPE_GAME_VIDEO_FOUR;
                    }else if("1".equals(listType)) {
                        return VIEW_TYPE_GAME_VIDEO_THREE;
                    }else {
                        // The rank row needs a non-empty gameCenterList; otherwise the row is
                        // hidden.
                        return gameCenterList!=null&&gameCenterList.size()>0?VIEW_TYPE_GAME_RANK:VIEW_TYPE_HIDDEN;
                    }
                }else {
                    if ("3".equals(listType)) {
                        return VIEW_TYPE_GAME_VIDEO_TWO;
                    }
                    if ("2".equals(listType)) {
                        return VIEW_TYPE_GAME_VIDEO_FOUR;
                    }
                    return VIEW_TYPE_GAME_VIDEO_ONE;
                }
            // Shows the game rank block only when gameCenterList has entries.
            case "28":
                return gameCenterList!=null&&gameCenterList.size()>0?VIEW_TYPE_GAME_RANK:VIEW_TYPE_HIDDEN;

            default:
                return VIEW_TYPE_HIDDEN;
        }
        // article types "26" and "27" that were not resolved above
        if(item.getArticleThumb() == null || item.getArticleThumb().length == 0) {
            return VIEW_TYPE_NO_IMAGE;
        } else {
            if ("1".equals(listType)) {
                if("0".equals(item.getUiType())&&item.getArticleThumb().length>=1&&item.getArticleThumb().length<3){
                    return VIEW_TYPE_SMALL_IMAGE;
                }
                if("0".equals(item.getUiType())){
                    return VIEW_TYPE_THREE_IMAGE;
                }
            }

        }
        // Shared tail for types "26" and "27": in list "1", uiType "0" means small or three
        // images. Otherwise the video rules apply; for example type "26" in list "2" with uiType
        // "2" gives VIEW_TYPE_VIDEO_BIG_ONE, because big video also needs list "3".
        return "0".equals(item.getUiType())?VIEW_TYPE_VIDEO_SMALL : ("2".equals(item.getUiType())&&"3".equals(listType))?VIEW_TYPE_VIDEO_BIG:VIEW_TYPE_VIDEO_BIG_ONE;
    }

    /**
     * Records an id in the shared in-memory list only; nothing here writes to the news_see table.
     * Empty ids and duplicates are ignored. If called before any adapter exists, the list created
     * here is non-null, so constructors then skip the database load.
     */
    public static void addNewsSee(String newsId){
        if(newsSeeIds == null){
            newsSeeIds = new ArrayList<>();
        }
        if(!TextUtils.isEmpty(newsId)) {
            if(!newsSeeIds.contains(newsId)) {
                newsSeeIds.add(newsId);
            }
        }
    }

    /**
     * Returns false whenever the shared list has not been created yet, even if the id is stored in
     * the database.
     */
    public static boolean isNewsSeen(String newsId){
        if(newsSeeIds != null && newsSeeIds.contains(newsId)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the game rank block. Its game rows and its two header texts all send clicks to
     * onClick, which opens the game detail screen for the clicked view's tag.
     */
    private class GameRankHolder implements View.OnClickListener{
        LinearLayout gameLayout;

        TextView rankListText,rankMoreText;
        View divider;

        public GameRankHolder(View view){
            gameLayout=view.findViewById(R.id.ll_gamelayout);
            divider=view.findViewById(R.id.driver2);
            rankListText=view.findViewById(R.id.rank_list);
            rankMoreText=view.findViewById(R.id.rank_more);

            // The divider is forced visible whenever a holder is created, whatever the layout
            // declares.
            divider.setVisibility(View.VISIBLE);

            // These header views get no tag here; onClick returns early for any view without a
            // tag.
            view.findViewById(R.id.rank_more).setOnClickListener(this);
            view.findViewById(R.id.rank_list).setOnClickListener(this);
        }

        /**
         * A non-empty list shows the block, sets the heading and hides the "more" text. A null or
         * empty list hides the game rows.
         */
        public void bindGameList(List<GameCenterEntity> list){
            if (list!=null&&list.size()>0){
                // Rows are built only when the layout is currently GONE; while it stays visible,
                // repeated binds leave the existing rows as they are.
                if (gameLayout.getVisibility()==View.GONE){
                    gameLayout.setVisibility(View.VISIBLE);
                    GameCenterEntity  aa;
                    GameRankItemView view;
                    for (int i = 0; i < list.size(); i++) {
                        aa = list.get(i);
                        view = new GameRankItemView(context, aa, i);
                        // The article id stored as the tag is what onClick passes on to
                        // GameDetailActivity.
                        view.setTag(aa.getArticleId());
                        view.setOnClickListener(this);
                        gameLayout.addView(view);
                    }
                }
                if (!TextUtils.isEmpty(gameRankTitle)){
                    rankListText.setText(gameRankTitle);
                }else {
                    rankListText.setText("");
                }
                // The "more" entry is hidden whenever games are shown.
                rankMoreText.setVisibility(View.GONE);
            }else {
                // Only hides the container; the rows already added stay inside it.
                if (gameLayout.getVisibility()==View.VISIBLE){
                    gameLayout.setVisibility(View.GONE);
                }

            }

        }

        /**
         * Opens GameDetailActivity with the clicked view's tag as a string, using the adapter's
         * context. It returns early if the view, the context or the tag is null.
         */
        @Override
        public void onClick(View view) {
            if (view==null||context==null||view.getTag()==null){
                return;
            }
            Intent intent = new Intent();
            // For game rows this is the entity's article id, stored under the key "parameter1".
            intent.putExtra("parameter1", view.getTag().toString());
            intent.setClass(context, GameDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
