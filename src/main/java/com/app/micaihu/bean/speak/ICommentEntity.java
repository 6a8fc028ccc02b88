/*
 * Declares what a comment list reads from one comment: its text, author display data, time, fan
 * flag, reply count and replies, plus a setter for the reply list. Implementations map these
 * getters onto their own fields and may return null or a fixed value where they hold no such data.
 */
package com.app.micaihu.bean.speak;

import com.app.micaihu.bean.comment.ChildComment;

import java.util.List;

/**
 * 接口的使用，是实现这个接口的类有同样的方法，如 equals,toString方法,可以装在一个容器中。
 * 接口中的方法不能独立执行，必须用类创建实例  接口表明这个类有这样的方法，接口中没有构造器
 **/
public interface ICommentEntity extends ICommentBase {
    /**
     * 内容
     */
    public String getIContent();

    /**
     * 文件，文件名或者图片，视频等
     */
    public String getIFile();

    /**
     * 昵称
     */
    public String getINickName();

    /**
     * 头像
     */
    public String getIHeadPic();

    /**
     * 等级名称
     */
    public String getIRankName();

    /**
     * 等级图标
     */
    public String getIRankIcon();

    /**
     * 发布时间
     */
    public String getIPublishTime();

    /**
     * 标题
     */
    public String getICommentTitle();

    /**
     * 判断是否是粉丝
     */
    public boolean getIIsFans();

    /**
     * PostItemBean, PostDetailEntity and PostCmtSecondaryHeaderBean all return false here.
     */
    public boolean getNewsOrTopic();

    /**
     * 评论下面的回复数量
     */
    public String getIChildNum();

    /**
     * 子节点的列表
     */
    public List<ChildComment> getIChildList();

    /**
     * 子节点的列表
     */
    public void setIChildList(List<ChildComment> childList);
}
