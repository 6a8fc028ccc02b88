/*
 * Holds one game strategy list item. The holders in this package read its title, time, comment
 * count, thumbnails and video length to fill a row.
 */
package com.app.micaihu.bean.game;

import java.util.List;

/**
 * 游戏攻略列表项：articleType "24" 为图文，"25" 为视频
 */
public class GameRaidersEntity {

    private String articleId;
    private String gameId;
    private String articleTitle;
    private String articleType;
    /**
     * The one-image and video holders read index 0 and the three-image holder reads indexes 0 to
     * 2, so the list must hold at least as many urls as the row shows.
     */
    private List<String> articleThumb;
    private String uiType;// 视频：0 小图，1/2 大图
    private String publishTime;
    private String commentNum;
    private String period;// 视频时长

    public String getArticleId() {
        return articleId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public List<String> getArticleThumb() {
        return articleThumb;
    }

    public String getUiType() {
        return uiType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPeriod() {
        return period;
    }
}
