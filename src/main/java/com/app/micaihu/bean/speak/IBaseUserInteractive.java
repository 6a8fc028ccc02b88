/*
 * The ids shared by every like, follow or comment action. Only the target user id can be changed;
 * the other values are read-only through this interface.
 */
package com.app.micaihu.bean.speak;

/**
 * 用户互动（点赞、关注、评论）共有的数据：所属文章、评论、类型和对方用户
 */
public interface IBaseUserInteractive {

    /**
     * 文章或话题id
     */
    public String getNewsId();

    /**
     * 评论id
     */
    public String getICommentId();

    /**
     * 父评论id
     */
    public String getIParentCmtId();

    /**
     * 类型
     */
    public String getIType();

    /**
     * 对方用户id
     */
    public String getIToUid();

    public void setIToUid(String uid);
}
