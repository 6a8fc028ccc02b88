/*
 * Holds an image gallery's detail data: title, share and comment counts, the gallery entries, the
 * next article's id and recommended galleries, plus the share fields and defaults it inherits.
 * Fields are set through setters and read back unchanged, except that the collect flag is read as
 * a boolean.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;

import java.util.List;

/**
 * 图集bean
 */
public class ImageDetailBean extends ShareBean {

    private String articleTitle;
    private String shareNum;
    private String commentNum;
    private List<GalleryEntity> galleryList;
    private String isCollect;
    private String nextArticleId;
    private List<RecommendGalleryEntity> recommendGallery;

    /**
     * Gives every instance share type "1" in the inherited protected field, before any setter
     * runs.
     */
    public ImageDetailBean() {
        shareType = "1";
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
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

    public List<GalleryEntity> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryEntity> galleryList) {
        this.galleryList = galleryList;
    }


    /**
     * Anything other than "0" counts as collected, so a null or missing flag reads as true; for
     * example "1" and null both give true, and "0" gives false.
     */
    public boolean getIsCollect() {
        return !TextUtils.equals("0", isCollect);
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }


    public String getNextArticleId() {
        return nextArticleId;
    }

    public void setNextArticleId(String nextArticleId) {
        this.nextArticleId = nextArticleId;
    }

    public List<RecommendGalleryEntity> getRecommendGallery() {
        return recommendGallery;
    }

    public void setRecommendGallery(List<RecommendGalleryEntity> recommendGallery) {
        this.recommendGallery = recommendGallery;
    }

}
