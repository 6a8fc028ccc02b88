package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 图片评论列表
 */
public class CommentList1 {

    private List<NormalComment> normalCmtList;

    public List<NormalComment> getNormalCmtList() {
        return normalCmtList;
    }
}
