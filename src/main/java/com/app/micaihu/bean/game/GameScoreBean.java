/*
 * Holds a game's rating summary: the overall grade score, the number of raters, and a list of
 * per-star rows, each Grade pairing a label with its share.
 */
package com.app.micaihu.bean.game;

import java.util.List;

/**
 * 游戏评分：总分、评分人数和各星级占比
 */
public class GameScoreBean {

    private String gradeScore;
    private String perStartNum;
    private List<Grade> gradeList;

    public String getGradeScore() {
        return gradeScore;
    }

    public String getPerStartNum() {
        return perStartNum;
    }

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public static class Grade {

        private String title;
        private String ratio;// 占比

        public String getTitle() {
            return title;
        }

        public String getRatio() {
            return ratio;
        }
    }
}
