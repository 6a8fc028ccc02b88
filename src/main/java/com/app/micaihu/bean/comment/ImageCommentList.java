/*
 * Holds only the newest comments of an image; there is no hot list.
 */
package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 图片评论列表
 */
public class ImageCommentList {

    private List<NormalComment> normalCmtList;

    public List<NormalComment> getNormalCmtList() {
        return normalCmtList;
    }
}
