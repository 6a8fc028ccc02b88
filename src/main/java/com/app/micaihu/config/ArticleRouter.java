/*
 * Maps the string codes carried by feed items and other screens to named constants, and routes a
 * tapped NewsEntity to the screen its article type calls for. openArticle is the entry point: it
 * records the item with CollectManager, picks an Activity class by article type, passes the
 * article id and related values as Intent extras under keys such as "parameter1" and "parameter2",
 * and starts that Activity from the caller's Activity. articleTypeLabel and hasVideoPlayable are
 * independent helpers that read the same kind of entity fields. Every field is static and final,
 * so the class keeps no mutable state and needs no instance.
 */
package com.app.micaihu.config;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameRaidersNewsActivity;
import com.app.micaihu.view.main.game.GameRaidersVideoActivity;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.newsdetail.ImageDetailActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.newsdetail.NewsTopicsActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.shop.CommodityDetailActivity;
import com.app.micaihu.view.shop.CommodityPicDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.utils.CollectManager;

/**
 * Only static members; the constants are grouped by name prefix (list, service, share, feed,
 * article type, tab, pay, task and so on), and the same string values repeat across groups, so a
 * value alone cannot tell which group it came from.
 */
public class ArticleRouter {
    public static final String listKindZero = "0";
    public static final String listKindOne = "1";
    public static final String listKindTwo = "2";
    public static final String serviceKindOne = "1";
    public static final String serviceKindTwo = "2";
    public static final String serviceKindThree = "3";
    public static final String serviceKindFour = "4";
    public static final String serviceKindFive = "5";
    public static final String serviceKindSix = "6";
    public static final String serviceKindSeven = "7";
    public static final String shareKindOne = "1";
    public static final String shareKindTwo = "2";
    public static final String shareKindThree = "3";
    public static final String commentKindOne = "1";
    public static final String commentKindTwo = "2";
    public static final String commentKindThree = "3";
    public static final String feedKindOne = "1";
    public static final String feedKindTwo = "2";
    public static final String feedKindThree = "3";
    public static final String feedKindFour = "4";
    public static final String feedKindFive = "5";
    public static final String feedKindSix = "6";
    public static final String feedKindSeven = "7";
    public static final String optionZero = "0";
    public static final String optionOne = "1";
    public static final String optionTwo = "2";
    /**
     * Article-type codes: they hold the values that the switch statements below test as literals,
     * so changing a constant here does not change routing. For example videoType "3" and
     * videoTypeAlt "12" both open VideoDetailActivity in openArticle.
     */
    public static final String newsType = "1";
    public static final String articleKindOne = "1";
    public static final String imageType = "2";
    public static final String videoType = "3";
    public static final String articleKindFifteen = "15";
    public static final String linkType = "16";
    public static final String newsTypeSeventeen = "17";
    public static final String articleKindSeven = "7";
    public static final String staticAdType = "8";
    public static final String nativeAdType = "9";
    public static final String topicType = "10";
    public static final String articleKindEleven = "11";
    public static final String videoTypeAlt = "12";
    public static final String articleKindThirteen = "13";
    public static final String mainActivityType = "14";
    public static final String gameVideoDownloadType = "18";
    public static final String articleKindNineteen = "19";
    public static final String webType = "20";
    public static final String postType = "21";
    public static final String gameGuideType = "24";
    public static final String gameRaidersVideoType = "25";
    public static final String commodityType = "26";
    public static final String commodityPicType = "27";
    public static final String articleKindTwentyEight = "28";
    public static final String dynamicType = "99";
    public static final String articleKindHundred = "100";
    public static final String rankKindOne = "1";
    public static final String rankKindTwo = "2";
    public static final String rankKindThree = "3";
    public static final String rankKindFour = "4";
    /**
     * These modes are ints, unlike the string codes around them, so they are compared with ==
     * rather than equals.
     */
    public static final int modeNone = 0;
    public static final int modeFirst = 1;
    public static final int modeSecond = 2;
    public static final int modeThird = 3;
    public static final String tabKindOne = "1";
    public static final String tabKindTwo = "2";
    public static final String tabKindThree = "3";
    public static final String tabKindFour = "4";
    public static final String tabKindFive = "5";
    public static final String tabKindSix = "6";
    public static final String tabKindSeven = "7";
    public static final String tabKindEight = "8";
    public static final String sortKindOne = "1";
    public static final String sortKindTwo = "2";
    public static final String sortKindThree = "3";
    /**
     * Drawable resource ids taken from the generated R class, stored as int rather than String
     * like the surrounding codes.
     */
    public static final int emptyComIcon = R.drawable.empty_icon_com;
    public static final int emptyCommentIcon = R.drawable.empty_icon_comment;
    public static final int emptyNewsIcon = R.drawable.empty_icon_news;
    public static final int bannedSpeechIcon = R.drawable.user_per_homepage_banspeech;
    public static final String pushKindZero = "0";
    public static final String pushKindOne = "1";
    public static final String pushKindTwo = "2";
    public static final String loginKindOne = "1";
    public static final String loginKindTwo = "2";
    public static final String loginKindThree = "3";
    public static final String accountKindOne = "1";
    public static final String payKindZero = "0";
    public static final String payKindOne = "1";
    public static final String payKindTwo = "2";
    public static final String payKindThree = "3";
    public static final String payKindFour = "4";
    /**
     * The two key constants (this one and pushTypeKey) hold underscore names, while the five
     * values after this one are lowercase words rather than numeric codes.
     */
    public static final String actionTypeKey = "action_type";
    public static final String actionChange = "change";
    public static final String actionRegister = "register";
    public static final String actionBindPhone = "bindphone";
    public static final String actionResetPwd = "resetpwd";
    public static final String actionFindPwd = "findpwd";
    public static final String smsKindOne = "1";
    public static final String smsKindTwo = "2";
    public static final String smsKindThree = "3";
    public static final String smsKindFour = "4";
    public static final String pushTypeKey = "push_type";
    public static final String pushTypeOne = "1";
    public static final String pushTypeTwo = "2";
    public static final String voiceKindOne = "1";
    public static final String voiceKindTwo = "2";
    public static final String inviteKindOne = "1";
    public static final String inviteKindTwo = "1";
    public static final String rewardKindOne = "1";
    public static final String rewardKindTwo = "2";
    public static final String rewardKindThree = "3";
    public static final String rewardKindFour = "4";
    public static final String rewardKindFive = "5";
    public static final String rewardKindSix = "6";
    public static final String levelKindZero = "0";
    public static final String levelKindOne = "1";
    public static final String levelKindTwo = "2";
    public static final String levelKindThree = "3";
    public static final String levelKindFour = "4";
    public static final String levelKindFive = "5";
    public static final String levelKindSix = "6";
    public static final String levelKindSeven = "7";
    public static final String levelKindEight = "8";
    public static final String levelKindNine = "9";
    public static final String levelKindTen = "10";
    public static final String badgeKindOne = "1";
    public static final String badgeKindTwo = "2";
    public static final String taskStateOne = "1";
    public static final String taskKindZero = "0";
    public static final String taskKindOne = "1";
    public static final String taskKindTwo = "2";
    public static final String taskKindThree = "3";
    public static final String taskKindFour = "4";
    public static final String taskKindFive = "5";
    public static final String taskKindSix = "6";
    public static final String taskKindSeven = "7";
    public static final String taskKindEight = "8";
    public static final String taskKindNine = "9";
    public static final String taskKindTen = "10";
    public static final String taskKindEleven = "11";
    public static final String taskKindTwelve = "12";
    public static final String taskKindThirteen = "13";
    public static final String taskKindFourteen = "14";
    public static final String taskKindFifteen = "15";
    /**
     * statusDefault and statusZero both hold "0"; statusOne and statusTwo are the values
     * hasVideoPlayable compares urlStatus against, together with a literal "3".
     */
    public static final String statusDefault = "0";
    public static final String statusZero = "0";
    public static final String statusOne = "1";
    public static final String statusTwo = "2";
    public static final String pageZero = "0";
    public static final String pageOne = "1";
    public static final String sortZero = "0";
    public static final String sortOne = "1";
    public static final String sortTwo = "2";

    /**
     * Returns a display label for an article-type code. The isEmpty check must stay first because
     * a switch on a null String throws. Only "18" and "24" produce non-empty text; every other
     * listed case and the default return the same empty result, so adding a label means changing
     * only that case's return.
     */
    public static String articleTypeLabel(String articleType) {
        if (TextUtils.isEmpty(articleType)) {
            return "";
        }
        switch (articleType) {
            case "1":
            case "17":
                return "";
            case "15":
            case "16":
                return "";
            case "2":
                return "";
            case "3":
                return "";
            case "10":
                return "";
            case "21":
                return "";
            case "12":
                return "";
            case "9":
                return "";
            case "18":
                return "游戏视频下载";
            case "24":
                return "游戏图文攻略";
            case "25":
                return "";
            case "26":
                return "";
            case "27":
                return "";
            default:
                return "";
        }
    }

    /**
     * True only when urlStatus is "1", "2" or "3" and at least one of videoCurl or videoUrl is
     * non-empty. For example, urlStatus "2" with an empty videoUrl but a set videoCurl gives true,
     * while urlStatus "0" gives false whatever the URLs. news must not be null, because
     * getUrlStatus is called on it directly.
     */
    public static boolean hasVideoPlayable(NewsEntity news) {
        return !TextUtils.isEmpty(news.getUrlStatus()) && (TextUtils.equals(news.getUrlStatus(), statusOne) || TextUtils.equals(news.getUrlStatus(), statusTwo) || TextUtils.equals(news.getUrlStatus(), "3")) && (!TextUtils.isEmpty(news.getVideoCurl()) || !TextUtils.isEmpty(news.getVideoUrl()));
    }

    // Starts the screen that matches the article type.
    public static boolean openArticle(NewsEntity newsEntity, Activity activity, String pageSource) {
        // Returns false before any side effect when there is nothing to open; the empty check also
        // keeps null out of the string switch below.
        if (activity == null || newsEntity == null || TextUtils.isEmpty(newsEntity.getArticleType())) {
            return false;
        }
        // Runs before the switch, so the CollectManager call happens even for an unknown type that
        // returns false and for type "8", where nothing is started.
        CollectManager.getInstance().opened(newsEntity);
        // One Intent serves whichever case matches; each case sets its own target class and extras
        // before starting it.
        Intent intent = new Intent();
        switch (newsEntity.getArticleType()) {
            // Plain news codes "1", "17" and "15" share NewsDetailActivity and, like the video
            // case, also forward pageSource as parameter2.
            case "1":
            case "17":
            case "15":
                intent.setClass(activity, NewsDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                intent.putExtra("parameter2", pageSource);
                activity.startActivity(intent);
                return true;
            // Link items hand the jump URL to WebActivity under the "url" extra instead of an
            // article id; type "20" further down does the same.
            case "16":
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", newsEntity.getJumpUrl());
                activity.startActivity(intent);
                return true;
            case "2":
                intent.setClass(activity, ImageDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                activity.startActivity(intent);
                return true;
            // Type "8" starts nothing yet returns true, so callers see it as handled.
            case "8":
                return true;
            case "10":
                intent.setClass(activity, NewsTopicsActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                activity.startActivity(intent);
                return true;
            case "12":
            case "3":
                intent.setClass(activity, VideoDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                intent.putExtra("parameter2", pageSource);
                activity.startActivity(intent);
                return true;
            case "21":
                intent.setClass(activity, PostDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                activity.startActivity(intent);
                return true;
            // Native ads open a web page only when the ad object exists and its ad type is "5"; in
            // that case the ad log is reported with the item's serialId after the start. The
            // method returns true either way, so a tap on any other native ad ends with no screen
            // opened.
            case "9":
                if (newsEntity.getNativeAd() != null && TextUtils.equals(newsEntity.getNativeAd().getAdType(), "5")) {
                    intent.setClass(activity, WebActivity.class);
                    intent.putExtra("url", newsEntity.getNativeAd().getJumpUrl());
                    activity.startActivity(intent);
                    AdUtils.reportAdLog(newsEntity.getSerialId(), "", "");
                }
                return true;
            // MainActivity receives the article type itself as parameter2, which is always "14" in
            // this case.
            case "14":
                intent.setClass(activity, MainActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                intent.putExtra("parameter2", newsEntity.getArticleType());
                activity.startActivity(intent);
                return true;
            // Game video items pass a fixed "1" as parameter2 instead of pageSource, and add
            // serialId as a third extra.
            case "18":
                intent.setClass(activity, GameDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                intent.putExtra("parameter2", "1");
                intent.putExtra("serialId", newsEntity.getSerialId());
                activity.startActivity(intent);
                return true;
            // Here the extras are put before setClass; the order does not matter because the
            // Intent is only read when startActivity runs. Both game guide cases pass the game id
            // as parameter2.
            case "24":
                intent.putExtra("parameter1", newsEntity.getArticleId());
                intent.putExtra("parameter2", newsEntity.getGameId());
                intent.setClass(activity, GameRaidersNewsActivity.class);
                activity.startActivity(intent);
                return true;
            case "25":
                intent.putExtra("parameter1", newsEntity.getArticleId());
                intent.putExtra("parameter2", newsEntity.getGameId());
                intent.setClass(activity, GameRaidersVideoActivity.class);
                activity.startActivity(intent);
                return true;
            case "99":
                intent.setClass(activity, MyHomepageDynamicActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                activity.startActivity(intent);
                return true;
            case "20":
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", newsEntity.getJumpUrl());
                activity.startActivity(intent);
                return true;
            case "26":
                intent.setClass(activity, CommodityDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                activity.startActivity(intent);
                return true;
            case "27":
                intent.setClass(activity, CommodityPicDetailActivity.class);
                intent.putExtra("parameter1", newsEntity.getArticleId());
                activity.startActivity(intent);
                return true;
            // Any unlisted type, such as "7", "11", "13", "19" or "28", returns false with nothing
            // started.
            default:
                return false;
        }
    }
}
