/*
 * Holds an article's detail-page data and lets the shared like/dislike handling drive it through
 * ILaud. A boolean like flag, set with setLike, picks the direction. getILaudOperateType,
 * getILaudNum and setILaudNum all read that flag, so it has to be set before those calls; it
 * decides whether the like count or the dislike count is read and written. The count getters turn
 * empty or "0" into an empty string, so callers get no visible zero. Comment, related-article, ad
 * and shop data are plain fields.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;

import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.shop.ShoInfo;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

/**
 * 资讯内容详情
 */
public class NewsContent extends ShareBean implements ILaud {

    private String articleLaud;
    private String dislikeNum;
    private String articleTitle;
    private String isPraise;
    private String status;
    private String articleTime;
    private String articleType;
    private String shareNum;
    private String articleUrl;
    private String emokoCmt;
    private String articleContent;
    private String commentNum;
    private String authorRankName;
    private String authorRankIcon;
    private String displayComment;
    private String isCollect;
    private List<NewsEntity> aboutList;
    private List<NativeAd> adList;
    private List<NativeAd> topAdInfo;
    private ShoInfo shopInfo;

    public ShoInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShoInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Sets the inherited share type to "1" for every instance.
     */
    public NewsContent() {
        shareType = "1";
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * Returns "" for null, empty or "0", and otherwise the raw text; for example "0" gives "" and
     * "12" gives "12". The stored value is not changed.
     */
    public String getArticleLaud() {
        if (TextUtils.isEmpty(articleLaud) || TextUtils.equals("0", articleLaud)) {
            return "";
        }
        return articleLaud;
    }

    public void setArticleLaud(String articleLaud) {
        this.articleLaud = articleLaud;
    }

    /**
     * Same rule as the like count: null, empty or "0" read as "".
     */
    public String getDislikeNum() {
        if (TextUtils.isEmpty(dislikeNum) || TextUtils.equals("0", dislikeNum)) {
            return "";
        }
        return dislikeNum;
    }

    public void setDislikeNum(String dislikeNum) {
        this.dislikeNum = dislikeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getDisplayComment() {
        return displayComment;
    }

    public void setDisplayComment(String displayComment) {
        this.displayComment = displayComment;
    }

    /**
     * Only the exact text "1" counts as collected; null, "0" or any other value gives false.
     */
    public boolean getIsCollect() {
        return TextUtils.equals("1", isCollect);
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Only "1" reads as praised; null gives false.
     */
    public boolean getIsPraise() {
        return TextUtils.equals("1", isPraise);
    }

    public String getAuthorRankName() {
        return authorRankName;
    }

    public void setAuthorRankName(String authorRankName) {
        this.authorRankName = authorRankName;
    }

    public String getAuthorRankIcon() {
        return authorRankIcon;
    }

    public void setAuthorRankIcon(String authorRankIcon) {
        this.authorRankIcon = authorRankIcon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmokoCmt() {
        return emokoCmt;
    }

    public void setEmokoCmt(String emokoCmt) {
        this.emokoCmt = emokoCmt;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<NewsEntity> getAboutList() {
        return aboutList;
    }

    public void setAboutList(List<NewsEntity> aboutList) {
        this.aboutList = aboutList;
    }


    public List<NativeAd> getAdList() {
        return adList;
    }

    public void setAdList(List<NativeAd> adList) {
        this.adList = adList;
    }

    public List<NativeAd> getTopAdInfo() {
        return topAdInfo;
    }

    public void setTopAdInfo(List<NativeAd> topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    /**
     * Direction flag for the ILaud methods, set only through setLike: true selects the like count,
     * and false (the default for a new object) selects the dislike count.
     */
    private boolean like;

    public boolean getLikeOrDisLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }


    @Override
    public String getILaudOperateType() {
        // Returns "0" when the like flag is set and "2" otherwise, so the operation sent depends
        // on setLike having been called first.
        return getLikeOrDisLike() ? "0" : "2";
    }

    @Override
    public String getNewsId() {
        // The news id is the article id inherited from ShareBean.
        return getArticleId();
    }

    @Override
    public String getICommentId() {
        return "";
    }

    @Override
    public String getIParentCmtId() {
        return "";
    }

    /**
     * The other ILaud id getters return an empty string, but this one returns null.
     */
    @Override
    public String getIType() {
        return null;
    }

    @Override
    public String getIToUid() {
        return "";
    }

    /**
     * Ignores the uid; getIToUid keeps returning an empty string.
     */
    @Override
    public void setIToUid(String uid) {

    }


    @Override
    public String getILaudType() {
        return "0";
    }

    @Override
    public String getILaudNum() {
        // Reads through the zero-hiding getters, so a like count of "0" comes back as "".
        return getLikeOrDisLike() ? getArticleLaud() : getDislikeNum();
    }

    @Override
    public void setILaudNum(String num) {
        // Writes the new count into the field that matches the current flag; with like true,
        // setILaudNum("13") stores "13" as the like count and leaves the dislike count untouched.
        if (getLikeOrDisLike()) {
            setArticleLaud(num);
        } else {
            setDislikeNum(num);
        }
    }
}
