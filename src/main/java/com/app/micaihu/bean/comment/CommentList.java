/*
 * Holds the hot and newest comment lists and merges them into one list for display, with a title
 * row before each non-empty group.
 */
package com.app.micaihu.bean.comment;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：热门评论与最新评论
 */
public class CommentList {

    private List<NewsComment> hotCmtList;
    private List<NewsComment> normalCmtList;

    public List<NewsComment> getHotCmtList() {
        return hotCmtList;
    }

    public List<NewsComment> getNormalCmtList() {
        return normalCmtList;
    }

    /**
     * The first page as the list shows it: a title row and the hot comments, then a title row and
     * the newest (so the newest start at hot size + 2, or at 1 without hot ones).
     */
    public List<NewsComment> getAllCommentList() {
        List<NewsComment> all = new ArrayList<NewsComment>();
        // Null and empty groups are both skipped along with their title, so no title row stands
        // alone; both empty gives an empty list.
        if (hotCmtList != null && hotCmtList.size() > 0) {
            all.add(title(R.string.speak_title_hot));
            all.addAll(hotCmtList);
        }
        if (normalCmtList != null && normalCmtList.size() > 0) {
            all.add(title(R.string.speak_title_new));
            all.addAll(normalCmtList);
        }
        return all;
    }

    /**
     * A title row is a bare NewsComment holding only the group name read from resources.
     */
    private static NewsComment title(int text) {
        NewsComment title = new NewsComment();
        title.setCommentTypeName(AppApplication.getInstance().getString(text));
        return title;
    }
}
