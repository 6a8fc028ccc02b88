/*
 * Groups everything one feed page response carries: the article list, carousel lists, videos and
 * video channels, ad configuration, ad articles, and a ranking block with its name, list and
 * position. Every accessor is a plain get or set with no defaults or copying. Getters hand back
 * the stored list itself, which may be null, and edits to that list change this object.
 */
package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.game.GameCenterEntity;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsList {

    /**
     * Ranking block: a name, an int position that reads as 0 when it is never set, and its game
     * entries.
     */
    private String rankName;
    private int rankListPosition;
    private List<GameCenterEntity> rankList;

    /**
     * Ad data comes in four fields: this list; randAdConfig, which is also a NativeAd list; the
     * single circleAdConfig; and adArcList, whose ads are already NewsEntity items.
     */
    private List<NativeAd> adConfig;
    private List<NewsEntity> newsList;
    private List<NewsEntity> carouselList;
    private List<VideoEntity> videoList;
    private List<VideoChannel> columnCateList;
    /**
     * Plain int, so a missing value reads as 0.
     */
    private int circleNum;
    /**
     * Kept as raw text; no boolean reading is done here, so callers compare the string themselves.
     */
    private String isTopCarousel;
    private List<NativeAd> randAdConfig;
    private NativeAd circleAdConfig;
    private List<NewsEntity> adArcList;
    /**
     * Game carousel items share the NewsEntity type with the article lists.
     */
    private List<NewsEntity> gameCarouselList;


    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getRankListPosition() {
        return rankListPosition;
    }

    public void setRankListPosition(int rankListPosition) {
        this.rankListPosition = rankListPosition;
    }

    public List<GameCenterEntity> getRankList() {
        return rankList;
    }

    public void setRankList(List<GameCenterEntity> rankList) {
        this.rankList = rankList;
    }

    public List<NewsEntity> getGameCarouselList() {
        return gameCarouselList;
    }

    public void setGameCarouselList(List<NewsEntity> gameCarouselList) {
        this.gameCarouselList = gameCarouselList;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsEntity> newsList) {
        this.newsList = newsList;
    }

    public List<NativeAd> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(List<NativeAd> adConfig) {
        this.adConfig = adConfig;
    }


    public List<NewsEntity> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<NewsEntity> carouselList) {
        this.carouselList = carouselList;
    }

    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoEntity> videoList) {
        this.videoList = videoList;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public String getIsTopCarousel() {
        return isTopCarousel;
    }

    public void setIsTopCarousel(String isTopCarousel) {
        this.isTopCarousel = isTopCarousel;
    }

    public List<NativeAd> getRandAdConfig() {
        return randAdConfig;
    }

    public void setRandAdConfig(List<NativeAd> randAdConfig) {
        this.randAdConfig = randAdConfig;
    }

    public NativeAd getCircleAdConfig() {
        return circleAdConfig;
    }

    public void setCircleAdConfig(NativeAd circleAdConfig) {
        this.circleAdConfig = circleAdConfig;
    }

    public List<NewsEntity> getAdArcList() {
        return adArcList;
    }

    public void setAdArcList(List<NewsEntity> adArcList) {
        this.adArcList = adArcList;
    }

    public List<VideoChannel> getColumnCateList() {
        return columnCateList;
    }

    public void setColumnCateList(List<VideoChannel> columnCateList) {
        this.columnCateList = columnCateList;
    }
}
