package com.app.micaihu.bean.speak;

/**
 * 评论的基础接口
 */
public interface ICommentBase extends IBaseUserInteractive {
}
