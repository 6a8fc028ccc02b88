package com.app.micaihu.bean.comment;

/**
 * 图片评论列表
 */
public class CommentList1 {
}
