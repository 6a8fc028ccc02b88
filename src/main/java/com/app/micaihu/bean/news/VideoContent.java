/*
 * Holds a video detail page: title and time, playback addresses, counts, collect state, author
 * rank, series notices, series and related videos, ads, and an inserted video ad. It also
 * implements ILaud. It returns fixed values for the comment, parent comment, target user and type
 * fields, and reads and writes the like count through praiseNum.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.ad.NativeAdVideo;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

/**
 * 视频详情
 */
public class VideoContent extends ShareBean implements ILaud {

    private String articleTitle;
    private String articleTime;
    private String cateId;
    private String videoUrl;// 网页播放地址
    private String videoCurl;
    private String urlStatus;
    private String plotImg;
    private String period;
    private String clickNum;
    private String commentNum;
    private String praiseNum;
    private String shareNum;
    private String isCollect;// 1 已收藏
    private String authorRankName;
    private String authorRankIcon;
    private String setNotice;
    private String updateNotice;
    private List<NewsEntity> setVideo;// 同一剧集的视频
    private List<NewsEntity> relatedVideo;
    private List<NativeAd> adList;
    private NativeAdVideo insertAds;

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public String getCateId() {
        return cateId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public String getPlotImg() {
        return plotImg;
    }

    public String getPeriod() {
        return period;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    /**
     * True only when isCollect is exactly "1". A null value means not collected.
     */
    public boolean getIsCollect() {
        return TextUtils.equals("1", isCollect);
    }

    public String getAuthorRankName() {
        return authorRankName;
    }

    public String getAuthorRankIcon() {
        return authorRankIcon;
    }

    public String getSetNotice() {
        return setNotice;
    }

    public String getUpdateNotice() {
        return updateNotice;
    }

    public List<NewsEntity> getSetVideo() {
        return setVideo;
    }

    public List<NewsEntity> getRelatedVideo() {
        return relatedVideo;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public NativeAdVideo getInsertAds() {
        return insertAds;
    }

    // ILaud: the like of the video page (VideoDetailActivity's laud container) is an article like.
    public String getNewsId() {
        // Uses the article id inherited from ShareBean.
        return getArticleId();
    }

    /**
     * Empty, as is the parent comment id below, because the like targets the video itself rather
     * than a comment.
     */
    public String getICommentId() {
        return "";
    }

    public String getIParentCmtId() {
        return "";
    }

    public String getIType() {
        return "0";
    }

    public String getIToUid() {
        return "";
    }

    public void setIToUid(String uid) {
    }

    public String getILaudOperateType() {
        return "0";
    }

    /**
     * Shares praiseNum with getPraiseNum, so both report the same count.
     */
    public String getILaudNum() {
        return praiseNum;
    }

    public String getILaudType() {
        return "0";
    }

    /**
     * Writes praiseNum directly, so a count updated through ILaud is what getPraiseNum returns
     * afterwards.
     */
    public void setILaudNum(String num) {
        praiseNum = num;
    }
}
