/*
 * Content that can be liked: the operation, like count and target kind, all as strings; only the
 * count can be updated.
 */
package com.app.micaihu.bean.speak;

/**
 * 可点赞（或踩）的内容
 */
public interface ILaud extends IBaseUserInteractive {

    /**
     * 操作类型："0" 点赞，"2" 踩
     */
    public String getILaudOperateType();

    /**
     * 点赞数
     */
    public String getILaudNum();

    /**
     * 点赞对象："0" 文章，"1" 评论
     */
    public String getILaudType();

    public void setILaudNum(String num);
}
